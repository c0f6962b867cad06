/*
 * Draws a circle region at a highlight point, with rectangle strips covering the rest of the
 * group, and blocks touches everywhere except a clickable rectangle centered on that point.
 * setSize places up to four invisible child actors around the clickable rectangle and removes any
 * that would have no room. Each setter re-runs setSize with the current size, so the blocks follow
 * every change. setWidth and setHeight throw, so sizing has to go through setSize.
 */
package garvalin.screens.gamescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import galmetia.ActorExt;
import galmetia.GroupExt;
import galmetia.resources.TextureRegionExt;

public final class Highlighter extends GroupExt {

    /**
     * Empty actors used only as hit areas. A touch on one stops at it, while a touch in the gap
     * finds no child and passes to actors below.
     */
    private ActorExt left, right, bottom, top; // Blocks.

    /**
     * Local coordinates: the highlight is the center of the clickable rectangle and of the drawn
     * circle.
     */
    private float clickableWidth, clickableHeight;
    private float highlightX, highlightY;

    private TextureRegionExt circleRegion, rectangleRegion;

    public Highlighter(TextureRegionExt circleRegion, TextureRegionExt rectangleRegion) {
        this.left = new ActorExt();
        this.right = new ActorExt();
        this.bottom = new ActorExt();
        this.top = new ActorExt();
        this.circleRegion = circleRegion;
        this.rectangleRegion = rectangleRegion;

        setTransform(false);
        setTouchable(Touchable.childrenOnly);

        // Click targets.
        addActor(left);
        addActor(right);
        addActor(bottom);
        addActor(top);
    }

    public void setHighlightPosition(float x, float y) {
        this.highlightX = x;
        this.highlightY = y;
        setSize(getWidth(), getHeight());
    }

    public void setHighlightX(float x) {
        highlightX = x;
        setSize(getWidth(), getHeight());
    }

    public float getHighlightX() {
        return highlightX;
    }

    public void setHighlightY(float y) {
        highlightY = y;
        setSize(getWidth(), getHeight());
    }

    public float getHighlightY() {
        return highlightY;
    }

    public void setClickableSize(float width, float height) {
        clickableWidth = width;
        clickableHeight = height;
        setSize(getWidth(), getHeight());
    }

    /**
     * Blocked so that every resize goes through setSize, which rebuilds the blocks.
     */
    @Override
    public void setWidth(float width) {
        throw new UnsupportedOperationException("setWidth is unsupported");
    }

    @Override
    public void setHeight(float height) {
        throw new UnsupportedOperationException("setHeight is unsupported");
    }

    /**
     * The side blocks span the full height, and the bottom and top blocks span only the clickable
     * width, so the four never overlap. E.g. a 400x300 group with the highlight at (100, 150) and
     * a 60x60 clickable area gives left width 70, right from x 130, bottom height 120, and top
     * from y 180.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        float clickableX = highlightX - clickableWidth / 2.0F;
        float clickableY = highlightY - clickableHeight / 2.0F;

        if (clickableX > 0.0F) {
            // Re-adding a child that is already here re-attaches it, so repeated setSize calls
            // keep a single copy of each block.
            addActor(left);
            left.setBounds(0.0F, 0.0F, clickableX, height);
        } else {
            left.remove();
        }

        if ((clickableX + clickableWidth) < width) {
            float blockWidth = width - (clickableX + clickableWidth);
            right.setBounds(clickableX + clickableWidth, 0.0F, blockWidth, height);
            addActor(right);
        } else {
            right.remove();
        }

        if (clickableY > 0.0F) {
            bottom.setBounds(clickableX, 0.0F, clickableWidth, clickableY);
            addActor(bottom);
        } else {
            bottom.remove();
        }

        if ((clickableY + clickableHeight) < height) {
            float blockHeight = height - (clickableY + clickableHeight);
            top.setBounds(clickableX, clickableY + clickableHeight, clickableWidth, blockHeight);
            addActor(top);
        } else {
            top.remove();
        }
    }

    /**
     * Draws in parent coordinates by offsetting the highlight with the group's position. The
     * circle uses its region's own size rather than the clickable size, and the strips mirror the
     * block layout. Children are not drawn, because the blocks only catch touches.
     */
    @Override
    public void draw(Batch batch, float parentAlpha) {
        float x = getX();
        float y = getY();
        float width = getWidth();
        float height = getHeight();

        float circleWidth = circleRegion.getWidth();
        float circleHeight = circleRegion.getHeight();
        float circleX = highlightX + x - circleWidth / 2.0F;
        float circleY = highlightY + y - circleHeight / 2.0F;

        Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
        batch.draw(circleRegion, circleX, circleY, circleWidth, circleHeight);

        if (circleX > x) {
            float blockWidth = (circleX - x);
            batch.draw(rectangleRegion, x, y, blockWidth, height);
        }

        if ((circleX + circleWidth) < (x + width)) {
            float blockWidth = (x + width) - (circleX + circleWidth);
            batch.draw(rectangleRegion, circleX + circleWidth, y, blockWidth, height);
        }

        if (circleY > y) {
            float blockHeight = (circleY - y);
            batch.draw(rectangleRegion, circleX, y, circleWidth, blockHeight);
        }

        if ((circleY + circleHeight) < (y + height)) {
            float blockHeight = (y + height) - (circleY + circleHeight);
            batch.draw(rectangleRegion, circleX, circleY + circleHeight, circleWidth, blockHeight);
        }
    }
}
