package galmetia;

import com.badlogic.gdx.Gdx;

public final class Space {
    private Space() {
    }

    /**
     * That many hundredths of the screen width.
     */
    public static float width(float hundredths) {
        return Gdx.graphics.getWidth() * hundredths / 100;
    }
}
