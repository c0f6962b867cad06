/*
 * Copies an atlas region and reports its pixel size as floats, for use as actor sizes.
 */
package galmetia.resources;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

public class TextureRegionExt extends TextureRegion {
    public TextureRegionExt(TextureRegion region) {
        super(region);
    }

    public float getWidth() {
        return getRegionWidth();
    }

    public float getHeight() {
        return getRegionHeight();
    }
}
