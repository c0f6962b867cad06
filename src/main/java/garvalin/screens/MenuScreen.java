/*
 * Builds the main menu: a logo, a pulsing play button, and a translucent bar holding a rate button
 * and an audio toggle. The constructor assigns regions, attaches touch listeners and adds the
 * actors. setSize then positions everything relative to the screen size and to the bar. The play
 * button opens level 0 directly for a player whose saved max level is 0, and the level selection
 * screen otherwise.
 */
package garvalin.screens;

import garvalin.App;
import garvalin.Config;

import com.badlogic.gdx.Gdx;

import galmetia.Log;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

public final class MenuScreen extends BaseScreen {
    private final SpriteActor logo = new SpriteActor();
    private final SpriteActor playButton = new SpriteActor();
    private final SpriteActor rateButton = new SpriteActor();
    private final SpriteActor audioButton = new SpriteActor();
    private final SpriteActor buttonBox = new SpriteActor();

    public MenuScreen(final App app) {
        super(app);

        logo.setRegion(app.assets().logoRegion);
        playButton.setRegion(app.assets().startButtonRegion);
        rateButton.setRegion(app.assets().rateButtonRegion);
        audioButton.setRegion(app.assets().audioButtonRegion);
        buttonBox.setRegion(app.assets().blockRegion);
        // Makes the bar as tall as the taller of the two bar buttons plus a margin, so both fit
        // inside it vertically.
        buttonBox.setHeight(Math.max(rateButton.getHeight(), audioButton.getHeight()) + Space.width(10));
        buttonBox.setColor(0, 0, 0, 0.4f);
        // Shows the saved sound setting as opacity: full when enabled, half when disabled. The
        // audio listener below applies the same rule after each toggle.
        audioButton.getColor().a = app.userData().isSoundsEnabled() ? 1 : 0.5f;

        // Animate the play button.
        playButton.addStep(Steps.repeat(
                Steps.sequence(
                        ActorSteps.scaleTo(1.15f, 1.15f, 1.5f),
                        ActorSteps.scaleTo(1, 1, 1.5f))));
        // Centers the origin so the repeating scale animation pulses around the button's middle
        // rather than around a corner.
        playButton.setOrigin(playButton.getWidth() / 2, playButton.getHeight() / 2);

        // Set the button listeners.
        rateButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                Log.trace("Rate url: " + Config.rateUrl());
                app.assets().buttonSound.play();
                Gdx.net.openURI(Config.rateUrl());
            }
        });
        audioButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().buttonSound.play();
                // Flips the stored setting and saves it, then applies it to the audio stream and
                // refreshes the button's opacity.
                app.userData().setSoundsEnabled(!app.userData().isSoundsEnabled());
                app.userData().save();
                app.assets().audioStream.setEnabled(app.userData().isSoundsEnabled());
                audioButton.getColor().a = app.userData().isSoundsEnabled() ? 1 : 0.5f;
            }
        });
        playButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                app.assets().buttonSound.play();
                if (app.userData().getMaxLevel() == 0)
                    app.screenManager().beginChangeTo(GameScreen.class, 0);
                else
                    app.screenManager().beginChangeTo(LevelSelectionScreen.class);
            }
        });

        // In scene2d, later children draw on top, so the bar is added first and its buttons draw
        // over it.
        addActor(buttonBox);
        addActor(rateButton);
        addActor(audioButton);
        addActor(logo);
        addActor(playButton);
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        logo.setPosition(width / 2 - logo.getWidth() / 2, height - logo.getHeight() - Space.width(5));

        buttonBox.setWidth(width);
        // Centers the bar vertically on 20% of the screen height. The rate and audio buttons are
        // then centered at one quarter and three quarters of the width, e.g. x = 200 and x = 600
        // for a width of 800, and centered vertically inside the bar.
        buttonBox.setPosition(0, height * 0.2f - buttonBox.getHeight() / 2);
        rateButton.setPosition(width / 4 - rateButton.getWidth() / 2, buttonBox.getY() + buttonBox.getHeight() / 2 - rateButton.getHeight() / 2);
        audioButton.setPosition(width / 4 * 3 - audioButton.getWidth() / 2, buttonBox.getY() + buttonBox.getHeight() / 2 - audioButton.getHeight() / 2);
        // Places the play button just above the bar's top edge, centered horizontally.
        playButton.setPosition(width / 2 - playButton.getWidth() / 2, buttonBox.getTop() + Space.width(5));
    }
}
