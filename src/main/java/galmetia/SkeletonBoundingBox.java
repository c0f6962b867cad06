package galmetia;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.FloatArray;
import com.esotericsoftware.spine.Skeleton;

/**
 * The box around a skeleton's attachments: offset is its lower left corner from the skeleton's
 * position.
 */
public final class SkeletonBoundingBox {
    final Vector2 offset = new Vector2();
    final Vector2 size = new Vector2();
    private final FloatArray vertices = new FloatArray();

    void update(Skeleton skeleton) {
        skeleton.getBounds(offset, size, vertices);
    }
}
