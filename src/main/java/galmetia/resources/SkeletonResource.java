/*
 * Reads Spine skeleton data from JSON once, with attachments from the atlas and all lengths
 * multiplied by the scale. New skeletons are made from that data, and each has its own pose over
 * the shared data.
 */
package galmetia.resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonData;
import com.esotericsoftware.spine.SkeletonJson;

public final class SkeletonResource {
    private final SkeletonData data;

    SkeletonResource(FileHandle file, TextureAtlas atlas, float scale) {
        final SkeletonJson json = new SkeletonJson(atlas);
        json.setScale(scale);
        data = json.readSkeletonData(file);
    }

    public Skeleton getInstance() {
        return new Skeleton(data);
    }

    public Animation findAnimation(String name) {
        return data.findAnimation(name);
    }
}
