package galmetia.thirdparty;

/**
 * Stand-in for the ad network, which can't be had here: it shows no ad and prints each load and
 * show on the console.
 */
public final class ConsoleInterstitial implements InterstitialInterface {
    @Override
    public void load() {
        System.out.println("Interstitial: load");
    }

    @Override
    public void show() {
        System.out.println("Interstitial: show");
    }
}
