package galmetia.resources;

import com.badlogic.gdx.utils.Array;

/**
 * Turns all of the assets' audio on or off: while off, sounds are skipped and streams play muted.
 */
public final class AudioStream {
    final Array<StreamedAudioResource> streams = new Array<StreamedAudioResource>();
    boolean enabled = true;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
        for (StreamedAudioResource stream : streams) {
            stream.updateVolume();
        }
    }
}
