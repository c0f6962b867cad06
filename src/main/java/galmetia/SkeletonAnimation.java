/*
 * Plays one Spine animation on a skeleton with its own clock. Each apply adds delta to time and
 * applies the animation from the previous time to the new one, from the setup pose at full weight.
 * Looping is off until addLoop, and once on it wraps time past the animation's end.
 */
package galmetia;

import com.esotericsoftware.spine.Animation;
import com.esotericsoftware.spine.Animation.MixBlend;
import com.esotericsoftware.spine.Animation.MixDirection;
import com.esotericsoftware.spine.Skeleton;

public final class SkeletonAnimation {
    public static final class Playback {
        private boolean looping;

        /**
         * Keeps the animation playing past its end, from its start again.
         */
        public void addLoop() {
            looping = true;
        }
    }

    private final Animation animation;
    private final Playback playback = new Playback();
    private float time;

    public SkeletonAnimation(Animation animation) {
        this.animation = animation;
    }

    public Playback getPlayback() {
        return playback;
    }

    void apply(Skeleton skeleton, float delta) {
        final float lastTime = time;
        time += delta;
        animation.apply(skeleton, lastTime, time, playback.looping, null, 1, MixBlend.setup, MixDirection.in);
    }
}
