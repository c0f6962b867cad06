package galmetia.resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * A bitmap font whose page is a region of an atlas.
 */
public final class FontResource extends BitmapFont {
    FontResource(FileHandle file, TextureRegion page) {
        super(file, page);
    }
}
