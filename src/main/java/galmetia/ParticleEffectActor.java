package galmetia;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Pools;

/**
 * Plays its effect at its centre; when the effect completes it leaves its parent and goes back to
 * the pool.
 */
public final class ParticleEffectActor extends ActorExt implements Pool.Poolable {
    public static final Pool<ParticleEffectActor> Pooled = Pools.get(ParticleEffectActor.class);

    private ParticleEffect effect;

    public void setEffect(ParticleEffect effect) {
        this.effect = effect;
        effect.start();
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        effect.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
        effect.update(delta);
        if (effect.isComplete()) {
            remove();
            Pooled.free(this);
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        effect.draw(batch);
    }

    @Override
    public void reset() {
        effect = null;
    }
}
