package galmetia.thirdparty;

/**
 * The ad network's full-screen ad.
 */
public interface InterstitialInterface {
    void load();

    void show();

    /**
     * Loads the ad whenever asked, and shows it on every interval-th show().
     */
    final class IntervalHandler {
        private final InterstitialInterface interstitial;
        private final int interval;
        private int shows;

        public IntervalHandler(InterstitialInterface interstitial, int interval) {
            this.interstitial = interstitial;
            this.interval = interval;
        }

        public void load() {
            interstitial.load();
        }

        public void show() {
            if (++shows % interval == 0) {
                interstitial.show();
            }
        }
    }
}
