package galmetia;

import galmetia.thirdparty.ConsoleInterstitial;
import galmetia.thirdparty.InterstitialInterface;

/**
 * The platform's services that BaseApp takes. On the desktop the ad network is the console
 * stand-in from stubs/.
 */
public class Backend {
    final InterstitialInterface interstitial = new ConsoleInterstitial();
}
