/*
 * Draws a horizontal fill bar from three regions centered on one box: a background, an overlay
 * cropped from the left to the progress fraction, and an icon on top. The box is as wide and as
 * tall as the largest of the three regions and is fixed in the constructor.
 */
package garvalin.screens.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;

import galmetia.ActorExt;
import galmetia.resources.TextureRegionExt;

public final class ProgressBar extends ActorExt {

    private float progress;

    private TextureRegionExt background;
    private TextureRegionExt overlay;
    private TextureRegionExt icon;

    /**
     * Both start at zero, so the constructor's comparisons leave the largest region width and
     * height.
     */
    private float width;
    private float height;

    public ProgressBar(
            TextureRegionExt background,
            TextureRegionExt overlay,
            TextureRegionExt icon) {
        this.background = background;
        this.overlay = overlay;
        this.icon = icon;

        if (background.getWidth() > width) {
            width = background.getWidth();
        }
        if (overlay.getWidth() > width) {
            width = overlay.getWidth();
        }
        if (icon.getWidth() > width) {
            width = icon.getWidth();
        }
        if (background.getHeight() > height) {
            height = background.getHeight();
        }
        if (overlay.getHeight() > height) {
            height = overlay.getHeight();
        }
        if (icon.getHeight() > height) {
            height = icon.getHeight();
        }

        setSize(width, height);
    }

    /**
     * Read as a fraction of the overlay's width, e.g. 0.5 draws its left half; the value is used
     * as given.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        float x = getX();
        float y = getY();

        // Centering uses the size fixed in the constructor, not the actor's current size.
        batch.draw(background,
                width / 2.0F + x - background.getWidth() / 2.0F,
                height / 2.0F + y - background.getHeight() / 2.0F,
                background.getWidth(),
                background.getHeight());

        float overlayX = width / 2.0F + x - overlay.getWidth() / 2.0F;
        float overlayY = height / 2.0F + y - overlay.getHeight() / 2.0F;
        // The drawn width and the source rectangle both scale by progress, so the overlay is
        // cropped rather than squeezed; e.g. at 0.25 a 200-wide overlay draws 50 units taken from
        // the left quarter of its region.
        batch.draw(overlay.getTexture(), overlayX, overlayY, progress * overlay.getWidth(), overlay.getHeight(),
                overlay.getRegionX(), overlay.getRegionY(),
                (int) (overlay.getRegionWidth() * progress), overlay.getRegionHeight(),
                false, false);

        batch.draw(icon,
                width / 2.0F + x - icon.getWidth() / 2.0F,
                height / 2.0F + y - icon.getHeight() / 2.0F,
                icon.getWidth(), icon.getHeight());
    }
}
