package galmetia;

public abstract class BaseConfig {
    private static String androidPackageName;

    public static void init(String androidPackageName) {
        BaseConfig.androidPackageName = androidPackageName;
    }

    /**
     * The store page of the package given to init.
     */
    public static String rateUrl() {
        return "https://play.google.com/store/apps/details?id=" + androidPackageName;
    }
}
