package galmetia;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;

/**
 * touched on a press, untouched on its release, and clicked when the release is over the actor.
 */
public abstract class TouchListener extends InputListener {
    private InputEvent event;

    public void touched() {
    }

    public void untouched() {
    }

    public void clicked() {
    }

    /**
     * The event being handled.
     */
    public InputEvent getEvent() {
        return event;
    }

    @Override
    public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
        this.event = event;
        touched();
        return true;
    }

    @Override
    public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
        this.event = event;
        untouched();
        final Actor actor = event.getListenerActor();
        if (x >= 0 && y >= 0 && x < actor.getWidth() && y < actor.getHeight()) {
            clicked();
        }
    }
}
