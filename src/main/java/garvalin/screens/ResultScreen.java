/*
 * Shows the outcome of a finished level: up to three stars, a looping bunny animation, and back,
 * replay and next buttons. onShow receives a ResultData and stores its level index, which the
 * replay and next listeners read when touched. It then resets the stars to a dark tint and
 * schedules each earned star to turn white with a particle burst. It also records progress,
 * unlocking the next level and keeping the best star count, and saves. setSize lays the actors out
 * around the center star.
 */
package garvalin.screens;

import garvalin.App;
import garvalin.UserData;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import galmetia.ActorAlign;
import galmetia.ParticleEffectActor;
import galmetia.SkeletonActor;
import galmetia.SkeletonAnimation;
import galmetia.SkeletonBoundingBox;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

public final class ResultScreen extends BaseScreen {
    /**
     * Tint for stars that are not yet lit. Earned stars animate from this color to white.
     */
    private static final Color StarDarkenColor = new Color(0.7f, 0.7f, 0.7f, 1);

    /**
     * Result handed to onShow. The star count is clamped to 0..3, so 5 becomes 3 and -1 becomes 0.
     * The level index is stored unchecked.
     */
    public static final class ResultData {
        public final int stars;
        public final int levelIndex;

        public ResultData(int stars, int levelIndex) {
            this.stars = MathUtils.clamp(stars, 0, 3);
            this.levelIndex = levelIndex;
        }
    }

    /**
     * Set on every onShow. The button listeners read it at touch time, so they always act on the
     * most recently shown result.
     */
    private int levelIndex;
    private final SpriteActor resultText = new SpriteActor();
    private final SpriteActor backButton = new SpriteActor();
    private final SpriteActor replayButton = new SpriteActor();
    private final SpriteActor nextLevelButton = new SpriteActor();
    private final SpriteActor starLeft = new SpriteActor();
    private final SpriteActor starCenter = new SpriteActor();
    private final SpriteActor starRight = new SpriteActor();
    private final SkeletonActor bunny = new SkeletonActor();

    public ResultScreen(final App app) {
        super(app);

        // Bunny init.
        bunny.setSkeleton(app.assets().bunnySkeleton.getInstance());
        bunny.setAnimation(new SkeletonAnimation(app.assets().bunny_animationAnimation));
        bunny.setBoundingBox(new SkeletonBoundingBox());
        // Runs after the skeleton, animation and bounding box are assigned, so the size is
        // computed from them.
        bunny.updateSize();
        bunny.getAnimation().getPlayback().addLoop();
        // Keeps the decorative bunny from receiving touch events.
        bunny.setTouchable(Touchable.disabled);

        resultText.setRegion(app.assets().resultLabelRegion);
        replayButton.setRegion(app.assets().resultRetryButtonRegion);
        nextLevelButton.setRegion(app.assets().nextButtonRegion);
        backButton.setRegion(app.assets().backButtonRegion);
        starLeft.setRegion(app.assets().startIconRegion);
        // The side stars are drawn at 0.75 scale and the center star at full size. Each horizontal
        // origin is set to the star's middle so the scaling stays centered on the x axis.
        starLeft.setScale(0.75f);
        starLeft.setOriginX(starLeft.getWidth() / 2);
        starCenter.setRegion(app.assets().startIconRegion);
        starCenter.setScale(1);
        starCenter.setOriginX(starCenter.getWidth() / 2);
        starRight.setRegion(app.assets().startIconRegion);
        starRight.setScale(0.75f);
        starRight.setOriginX(starRight.getWidth() / 2);

        backButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().buttonSound.play();
                app.screenManager().beginChangeTo(LevelSelectionScreen.class);
            }
        });
        replayButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().buttonSound.play();
                app.screenManager().beginChangeTo(GameScreen.class, levelIndex);
            }
        });
        nextLevelButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().buttonSound.play();
                nextLevel();
            }
        });

        addActor(resultText);
        addActor(replayButton);
        addActor(nextLevelButton);
        addActor(backButton);
        addActor(starLeft);
        addActor(starCenter);
        addActor(starRight);
        addActor(bunny);
    }

    /**
     * Advances to the next level, or returns to level selection after the last one. For example,
     * with 10 levels, index 9 goes to selection and index 4 opens GameScreen with 5.
     */
    private void nextLevel() {
        if (levelIndex >= app.gameData().getLevelCount() - 1)
            app.screenManager().beginChangeTo(LevelSelectionScreen.class);
        else
            app.screenManager().beginChangeTo(GameScreen.class, levelIndex + 1);
    }

    @Override
    protected void onShow(Object arg) {
        super.onShow(arg);

        // The argument must be a ResultData. Any other type throws ClassCastException, and null
        // fails on the next line.
        final ResultData resultData = (ResultData) arg;
        levelIndex = resultData.levelIndex;

        // Resets the stars from any earlier showing so that each result starts with all three
        // darkened.
        starLeft.clearActions();
        starCenter.clearActions();
        starRight.clearActions();
        starLeft.setColor(StarDarkenColor);
        starCenter.setColor(StarDarkenColor);
        starRight.setColor(StarDarkenColor);

        // Each star lights when the count reaches its threshold, e.g. 2 stars lights the left and
        // center and leaves the right dark. All earned stars share the same 0.7 delay, so they
        // light together, each whitening and spawning its effect in parallel.
        if (resultData.stars >= 1) {
            starLeft.addStep(Steps.delay(0.7f,
                            Steps.parallel(
                                    ActorSteps.colorTo(Color.WHITE),
                                    Steps.run(new StarLightRunnable(starLeft)))
                    )
            );
        }
        if (resultData.stars >= 2) {
            starCenter.addStep(Steps.delay(0.7f,
                            Steps.parallel(
                                    ActorSteps.colorTo(Color.WHITE),
                                    Steps.run(new StarLightRunnable(starCenter)))
                    )
            );
        }
        if (resultData.stars >= 3) {
            starRight.addStep(Steps.delay(0.7f,
                            Steps.parallel(
                                    ActorSteps.colorTo(Color.WHITE),
                                    Steps.run(new StarLightRunnable(starRight)))
                    )
            );
        }

        // Star sound.
        addStep(Steps.delay(0.7f, Steps.run(new Runnable() {
            @Override
            public void run() {
                app.assets().starSound.play();
            }
        })));

        // Update player data.
        if (levelIndex == app.userData().getMaxLevel() && levelIndex < app.gameData().getLevelCount() - 1)
            app.userData().setMaxLevel(levelIndex + 1);
        final UserData.GameState.LevelState levelState = app.userData().getGameState().getLevelState(levelIndex);
        // Only raises the stored stars, so a stored 2 survives a later 1-star result.
        if (resultData.stars > levelState.getStars())
            levelState.setStars(resultData.stars);
        // Persists both the unlock and the star update.
        app.userData().save();
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        resultText.setPosition(width / 2 - resultText.getWidth() / 2, height - Space.width(5) - resultText.getHeight());
        // The center star sits at 65% of the height. The side stars flank it with a small gap, and
        // the next button sits below it.
        starCenter.setPosition(width / 2 - starCenter.getWidth() / 2, height * 0.65f - starCenter.getHeight() / 2);
        starLeft.setPosition(starCenter.getX() - starLeft.getWidth() - Space.width(2.5f), starCenter.getY());
        starRight.setPosition(starCenter.getRight() + Space.width(2.5f), starCenter.getY());
        nextLevelButton.setPosition(width * 0.5f - nextLevelButton.getWidth() / 2, starCenter.getY() - nextLevelButton.getHeight() - Space.width(2.5f));

        // Back sits in the bottom-left corner, replay in the bottom-right, and the bunny stands
        // centered on the bottom edge.
        backButton.setPosition(Space.width(5), Space.width(5));
        replayButton.setPosition(width - replayButton.getWidth() - Space.width(5), Space.width(5));

        bunny.setPosition(width / 2 - bunny.getWidth() / 2, 0);
    }

    /**
     * Fired when an earned star starts whitening. It takes a pooled particle actor, gives it a
     * fresh star effect instance, centers it on the star and adds it to the screen.
     */
    private final class StarLightRunnable implements Runnable {
        private final SpriteActor star;

        public StarLightRunnable(SpriteActor star) {
            this.star = star;
        }

        @Override
        public void run() {
            final ParticleEffectActor effect = ParticleEffectActor.Pooled.obtain();
            effect.setEffect(app.assets().starEffect.getInstance());
            ActorAlign.alignToCenter(star, effect);
            addActor(effect);
        }
    }
}
