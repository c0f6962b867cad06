package galmetia;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.esotericsoftware.spine.Skeleton;
import com.esotericsoftware.spine.SkeletonRenderer;

/**
 * Draws a skeleton with its bounding box's lower left corner at the actor's position, and plays
 * its animation.
 */
public class SkeletonActor extends ActorExt {
    private final SkeletonRenderer renderer = new SkeletonRenderer();
    private Skeleton skeleton;
    private SkeletonAnimation animation;
    private SkeletonBoundingBox boundingBox;

    public void setSkeleton(Skeleton skeleton) {
        this.skeleton = skeleton;
    }

    public void setAnimation(SkeletonAnimation animation) {
        this.animation = animation;
    }

    public SkeletonAnimation getAnimation() {
        return animation;
    }

    public void setBoundingBox(SkeletonBoundingBox boundingBox) {
        this.boundingBox = boundingBox;
    }

    /**
     * Takes the size of the bounding box around the skeleton's setup pose.
     */
    public void updateSize() {
        skeleton.setPosition(0, 0);
        skeleton.updateWorldTransform();
        boundingBox.update(skeleton);
        setSize(boundingBox.size.x, boundingBox.size.y);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        animation.apply(skeleton, delta);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        skeleton.getColor().set(getColor()).a *= parentAlpha;
        skeleton.setPosition(getX() - boundingBox.offset.x, getY() - boundingBox.offset.y);
        skeleton.updateWorldTransform();
        renderer.draw(batch, skeleton);
    }
}
