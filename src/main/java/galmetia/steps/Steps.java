/*
 * Gives short names to the scene2d action factories, so game code builds its animations from
 * sequences, parallels, delays, runnables and float steps. Each method returns what Actions
 * returns, apart from _float, which makes a FloatStep.
 */
package galmetia.steps;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Steps are scene2d actions.
 */
public final class Steps {
    private Steps() {
    }

    public static Action sequence(Action... steps) {
        return Actions.sequence(steps);
    }

    public static Action parallel(Action... steps) {
        return Actions.parallel(steps);
    }

    public static Action delay(float duration) {
        return Actions.delay(duration);
    }

    /**
     * Waits the duration, then runs the step.
     */
    public static Action delay(float duration, Action step) {
        return Actions.delay(duration, step);
    }

    public static Action run(Runnable runnable) {
        return Actions.run(runnable);
    }

    /**
     * Repeats the step forever.
     */
    public static Action repeat(Action step) {
        return Actions.forever(step);
    }

    /**
     * The FloatStep constructor is package-private, so this is the way to make one.
     */
    public static FloatStep _float(float from, float to, float duration, Interpolation interpolation, FloatStep.Listener listener) {
        return new FloatStep(from, to, duration, interpolation, listener);
    }

    /**
     * The action that Stage.addAction takes.
     */
    public static Action action(Action step) {
        return step;
    }
}
