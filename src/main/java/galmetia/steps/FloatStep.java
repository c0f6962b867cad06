/*
 * Runs for its duration on an actor like any scene2d temporal action, and the interpolation shapes
 * the percent before update turns it into a value.
 */
package galmetia.steps;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

/**
 * Moves a value from one number to another, telling the listener each change.
 */
public final class FloatStep extends TemporalAction {
    public interface Listener {
        void onChange(FloatStep floatStep, float value);
    }

    private final float from;
    private final float to;
    private final Listener listener;

    FloatStep(float from, float to, float duration, Interpolation interpolation, Listener listener) {
        super(duration, interpolation);
        this.from = from;
        this.to = to;
        this.listener = listener;
    }

    @Override
    protected void update(float percent) {
        // The value is a linear blend on the eased percent: from 10 to 20 at percent 0.25 gives
        // 12.5.
        listener.onChange(this, from + (to - from) * percent);
    }
}
