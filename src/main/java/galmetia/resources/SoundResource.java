/*
 * Plays a loaded sound at its fixed volume, but only while the shared AudioStream is enabled. A
 * skipped play is not kept for later.
 */
package galmetia.resources;

import com.badlogic.gdx.audio.Sound;

public final class SoundResource {
    private final Sound sound;
    private final float volume;
    private final AudioStream audioStream;

    SoundResource(Sound sound, float volume, AudioStream audioStream) {
        this.sound = sound;
        this.volume = volume;
        this.audioStream = audioStream;
    }

    public void play() {
        if (audioStream.enabled) {
            sound.play(volume);
        }
    }
}
