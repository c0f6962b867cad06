/*
 * Gives actors addStep, another name for adding a scene2d action.
 */
package galmetia;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ActorExt extends Actor {
    public void addStep(Action step) {
        addAction(step);
    }
}
