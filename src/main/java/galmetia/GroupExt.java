/*
 * Gives groups addStep, another name for adding a scene2d action.
 */
package galmetia;

import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;

public class GroupExt extends Group {
    public void addStep(Action step) {
        addAction(step);
    }
}
