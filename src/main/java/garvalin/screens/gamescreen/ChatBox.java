/*
 * Draws a non-touchable speech bubble: a sprite background with a centered black label on top, and
 * the group sized to the background. setText places the label so it is centered horizontally and
 * its middle sits at sixty percent of the group's height.
 */
package garvalin.screens.gamescreen;

import garvalin.App;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import galmetia.GroupExt;
import galmetia.LabelExt;
import galmetia.SpriteActor;

public final class ChatBox extends GroupExt {

    private final SpriteActor background;
    private final LabelExt text;

    public ChatBox(App app) {
        background = new SpriteActor();
        background.setRegion(app.assets().chatBubbleRegion);

        text = new LabelExt("Hello!", new Label.LabelStyle(app.assets().largeFont, Color.BLACK));
        text.setAlignment(Align.center);

        setSize(background.getWidth(), background.getHeight());
        setTouchable(Touchable.disabled);

        addActor(background);
        addActor(text);
    }

    public void setText(String textStr) {
        text.setText(textStr);
        // Pack first so the position below uses the new text's size; e.g. a 200x100 bubble with an
        // 80x20 label puts the label at (60, 50).
        text.pack();
        text.setPosition(
                getWidth() / 2.0F - text.getWidth() / 2.0F,
                getHeight() * 0.6F - text.getHeight() / 2.0F);
    }
}
