package galmetia.resources;

/**
 * A screen density and its scale against the medium one.
 */
public enum Resolution {
    MDPI(1),
    XHDPI(2);

    final float scale;

    Resolution(float scale) {
        this.scale = scale;
    }
}
