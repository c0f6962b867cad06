package galmetia.resources;

import com.badlogic.gdx.audio.Music;

/**
 * Music or a long sound, streamed from its file. While the audio stream is off it plays muted.
 */
public final class StreamedAudioResource {
    private final Music music;
    private final float volume;
    private final AudioStream audioStream;

    StreamedAudioResource(Music music, float volume, boolean looping, AudioStream audioStream) {
        this.music = music;
        this.volume = volume;
        this.audioStream = audioStream;
        music.setLooping(looping);
        updateVolume();
    }

    public void play() {
        music.play();
    }

    public void stop() {
        music.stop();
    }

    void updateVolume() {
        music.setVolume(audioStream.enabled ? volume : 0);
    }
}
