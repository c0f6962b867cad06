/*
 * Loads a particle effect once, taking its images from the atlas and scaling it by the factor,
 * then hands out copies so that each player keeps its own emitter state.
 */
package galmetia.resources;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public final class ParticleEffectResource {
    private final ParticleEffect effect = new ParticleEffect();

    ParticleEffectResource(FileHandle file, TextureAtlas atlas, float scale) {
        effect.load(file, atlas);
        effect.scaleEffect(scale);
    }

    /**
     * A new copy of the effect, sharing its images.
     */
    public ParticleEffect getInstance() {
        return new ParticleEffect(effect);
    }
}
