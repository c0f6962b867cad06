package galmetia;

import com.badlogic.gdx.scenes.scene2d.Actor;

public final class ActorAlign {
    private ActorAlign() {
    }

    /**
     * Centres actor on target: in target's own space when actor is its child, else in the space
     * that target stands in.
     */
    public static void alignToCenter(Actor target, Actor actor) {
        float x = target.getWidth() / 2 - actor.getWidth() / 2;
        float y = target.getHeight() / 2 - actor.getHeight() / 2;
        if (actor.getParent() != target) {
            x += target.getX();
            y += target.getY();
        }
        actor.setPosition(x, y);
    }
}
