/*
 * Draws ten sprites that fall across the actor's area while rotating, each using a region picked
 * at random from the given array. Every slot keeps a normalized x, a fall progress, a start
 * rotation and a region index in parallel arrays. act advances each progress, and re-randomizes
 * the slot when it wraps past 1. draw maps the progress to a y running from the top edge down to
 * just below the bottom.
 */
package garvalin.screens.basescreen;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.math.MathUtils;

import galmetia.ActorExt;
import galmetia.resources.TextureRegionExt;

public final class MoneyBackground extends ActorExt {
    /**
     * The length of this array sets the slot count for all four parallel arrays.
     */
    private final float[] xs = new float[10];
    private final float[] percents = new float[xs.length];
    private final float[] startRotation = new float[xs.length];
    private final int[] graphicIndexes = new int[xs.length];

    /**
     * Must hold at least one region, since libGDX's MathUtils.random(0, length - 1) throws on an
     * empty array.
     */
    private final TextureRegionExt[] graphics;

    public MoneyBackground(TextureRegionExt[] graphics) {
        this.graphics = graphics;

        final int count = percents.length;
        for (int i = 0; i < count; i++) {
            xs[i] = MathUtils.random(0f, 1f);
            // A random starting progress spreads the sprites over the height, so they do not all
            // begin at the top together.
            percents[i] = MathUtils.random(0f, 1f);
            startRotation[i] = MathUtils.random(0f, 1f);
            graphicIndexes[i] = MathUtils.random(0, graphics.length - 1);
        }
    }

    @Override
    public void act(float delta) {
        super.act(delta);

        // A full fall takes 5 seconds of delta. For example, a delta of 0.016 advances each sprite
        // by 0.0032.
        final float change = delta / 5;

        final int count = percents.length;
        for (int i = 0; i < count; i++) {
            percents[i] += change;
            if (percents[i] >= 1) {
                // Subtracts whole units to keep the remainder even for a large delta, e.g. 0.9 +
                // 2.4 = 3.3 wraps to 0.3. The slot then gets a new x, rotation and region.
                while (percents[i] >= 1)
                    percents[i] = percents[i] - 1;
                xs[i] = MathUtils.random(0f, 1f);
                startRotation[i] = MathUtils.random(0f, 1f);
                graphicIndexes[i] = MathUtils.random(0, graphics.length - 1);
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        final float width = getWidth();
        final float height = getHeight();
        final Color color = getColor();
        batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);

        final int count = percents.length;
        for (int i = 0; i < count; i++) {
            // Inverts the progress so that 0 means the top. With a height of 800 and a sprite
            // height of 50, a progress of 0.25 gives y = -50 + 850 * 0.75 = 587.5. Progress near 1
            // puts the sprite fully below the bottom edge.
            final float percent = 1 - percents[i];
            final float coinWidth = graphics[graphicIndexes[i]].getWidth();
            final float coinHeight = graphics[graphicIndexes[i]].getHeight();
            final float coinX = xs[i] * width - coinWidth / 2;
            final float coinY = -coinHeight + (height + coinHeight) * percent;
            // Rotates around the sprite's center, starting from a random angle and turning a
            // further half turn over each fall.
            batch.draw(graphics[graphicIndexes[i]],
                    coinX, coinY,
                    coinWidth / 2, coinHeight / 2,
                    coinWidth, coinHeight,
                    1, 1,
                    180 * percent + 360 * startRotation[i]);
        }
    }
}
