/*
 * Draws one atlas region stretched to the actor's size, rotated and scaled about its origin, and
 * tinted by the actor's colour with the parent's alpha folded in.
 */
package galmetia;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import galmetia.resources.TextureRegionExt;

public class SpriteActor extends ActorExt {
    private TextureRegionExt region;

    /**
     * Also takes the region's size.
     */
    public void setRegion(TextureRegionExt region) {
        this.region = region;
        setSize(region.getWidth(), region.getHeight());
    }

    public TextureRegionExt getRegion() {
        return region;
    }

    /**
     * The scale is against the region's own size, so 0.5 on a 64x32 region gives 32x16. A region
     * must be set first.
     */
    public void setSizeScale(float scale) {
        setSize(region.getWidth() * scale, region.getHeight() * scale);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        final Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(region, getX(), getY(), getOriginX(), getOriginY(), getWidth(), getHeight(), getScaleX(), getScaleY(), getRotation());
    }
}
