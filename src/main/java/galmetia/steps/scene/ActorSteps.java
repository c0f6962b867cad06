/*
 * Wraps the scene2d Actions factories that change the running actor's alpha, scale, position,
 * colour, visibility and touchability. The overloads without a duration act at once on the next
 * act call. Those with a duration tween from the actor's value at the step's start to the target.
 */
package galmetia.steps.scene;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;

/**
 * Steps on the actor that runs them.
 */
public final class ActorSteps {
    private ActorSteps() {
    }

    public static Action alphaTo(float alpha, float duration) {
        // Alpha is the alpha channel of the actor's colour, from 0 for invisible to 1 for opaque.
        // Without an interpolation the change is linear.
        return Actions.alpha(alpha, duration);
    }

    public static Action alphaTo(float alpha, float duration, Interpolation interpolation) {
        return Actions.alpha(alpha, duration, interpolation);
    }

    public static Action scaleTo(float x, float y, float duration) {
        return Actions.scaleTo(x, y, duration);
    }

    public static Action scaleTo(float x, float y, float duration, Interpolation interpolation) {
        return Actions.scaleTo(x, y, duration, interpolation);
    }

    public static Action moveTo(float x, float y) {
        return Actions.moveTo(x, y);
    }

    public static Action moveTo(float x, float y, float duration, Interpolation interpolation) {
        return Actions.moveTo(x, y, duration, interpolation);
    }

    public static Action colorTo(Color color) {
        return Actions.color(color);
    }

    public static Action visible(boolean visible) {
        return Actions.visible(visible);
    }

    public static Action touchable(Touchable touchable) {
        return Actions.touchable(touchable);
    }
}
