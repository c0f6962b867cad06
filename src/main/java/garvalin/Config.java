/*
 * Holds tuning constants for transitions, extra moves, interstitial frequency and star thresholds,
 * and passes the package name to BaseConfig once, when the class is first initialized.
 */
package garvalin;

import galmetia.BaseConfig;

public abstract class Config extends BaseConfig
{
	public static final String AdmobInterstitialIdAndroid = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	private static final String AndroidPackageName = "com.example.garvalin";

	public static final float ScreenTransitionSpeed = 0.4f;
	public static final int AdditionalGameMoves = 4;
	public static final int InterstitialShowInterval = 2;
	public static final int TwoStarsRequirement = 2;
	public static final int ThreeStarsRequirement = 4;

	static
	{
		// Compile-time constants such as ScreenTransitionSpeed are inlined and do not trigger this
		// block, which is why rateUrl below exists.
		BaseConfig.init(Config.AndroidPackageName);
	}

	private Config()
	{
	}

	/**
	 * Hides BaseConfig.rateUrl, so a call through Config initializes it and runs the block above.
	 */
	public static String rateUrl()
	{
		return BaseConfig.rateUrl();
	}
}
