package galmetia;

import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.ObjectMap;

/**
 * Keeps the registered screens and shows one at a time on the stage, sized to it. A change shows
 * the new screen over the old one, which leaves at endChange; input is off in between.
 */
public final class ScreenManager {
    public abstract static class Screen extends GroupExt {
        protected void onShow(Object data) {
        }

        protected void onHide() {
        }
    }

    private final ObjectMap<Class<? extends Screen>, Screen> screens = new ObjectMap<Class<? extends Screen>, Screen>();
    private final Stage stage;
    private Screen current;
    private Screen previous;

    ScreenManager(Stage stage) {
        this.stage = stage;
    }

    public void registerScreen(Screen screen) {
        screens.put(screen.getClass(), screen);
    }

    /**
     * Shows the screen at once.
     */
    public void changeTo(Class<? extends Screen> type) {
        beginChangeTo(type);
        endChange();
    }

    public void beginChangeTo(Class<? extends Screen> type) {
        beginChangeTo(type, null);
    }

    public void beginChangeTo(Class<? extends Screen> type, Object data) {
        endChange();
        previous = current;
        current = screens.get(type);
        stage.getRoot().setTouchable(Touchable.disabled);
        stage.addActor(current);
        resize();
        current.onShow(data);
    }

    public void endChange() {
        if (previous != null && previous != current) {
            previous.remove();
            previous.onHide();
        }
        previous = null;
        stage.getRoot().setTouchable(Touchable.enabled);
    }

    void resize() {
        current.setSize(stage.getWidth(), stage.getHeight());
    }
}
