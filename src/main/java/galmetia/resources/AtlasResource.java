/*
 * Loads a texture atlas and hands out its named regions as copies with float sizes.
 */
package galmetia.resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class AtlasResource extends TextureAtlas {
    AtlasResource(FileHandle file) {
        super(file);
    }

    public TextureRegionExt find(String name) {
        return new TextureRegionExt(findRegion(name));
    }
}
