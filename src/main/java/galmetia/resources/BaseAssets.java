/*
 * Builds each kind of resource from a folder and an extension, and keeps the disposable ones so
 * that dispose frees them together. Streamed audio is also registered with the shared AudioStream,
 * so switching audio off mutes it, and sounds read the same switch when they play. Skeletons and
 * particle effects are scaled from the density they were drawn for to this app's density.
 */
package galmetia.resources;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;

/**
 * Loads resources by name from the classpath. A name's part after its first dot only describes it,
 * so "button.volume(0.3f)" is the file audio/button.wav.
 */
public abstract class BaseAssets implements Disposable {
    public final AudioStream audioStream = new AudioStream();

    private final Resolution resolution;
    private final Array<Disposable> disposables = new Array<Disposable>();

    public BaseAssets(Resolution resolution) {
        this.resolution = resolution;
    }

    protected AtlasResource loadAtlas(String name) {
        return own(new AtlasResource(file("atlases/", name, ".atlas")));
    }

    protected FontResource loadFont(String name, String regionName, AtlasResource atlas) {
        return own(new FontResource(file("fonts/", name, ".fnt"), atlas.findRegion(regionName)));
    }

    protected SoundResource loadSound(String name) {
        return loadSound(name, 1);
    }

    protected SoundResource loadSound(String name, float volume) {
        return new SoundResource(own(Gdx.audio.newSound(file("audio/", name, ".wav"))), volume, audioStream);
    }

    protected StreamedAudioResource loadMusic(String name, float volume) {
        return loadStream(name, volume, true);
    }

    protected StreamedAudioResource loadStreamedSound(String name) {
        return loadStream(name, 1, false);
    }

    /**
     * The skeleton's sizes are for the resolution given, and are scaled to the app's.
     */
    protected SkeletonResource loadSkeleton(String name, AtlasResource atlas, Resolution resolution) {
        // The scale is a ratio of densities: art made for XHDPI (2) and loaded in an MDPI app (1)
        // gets 1 / 2 = 0.5.
        return new SkeletonResource(file("skeletons/", name, ".json"), atlas, this.resolution.scale / resolution.scale);
    }

    protected ParticleEffectResource loadParticleEffect(String name, AtlasResource atlas, Resolution resolution) {
        return new ParticleEffectResource(file("particles/", name, ".p"), atlas, this.resolution.scale / resolution.scale);
    }

    @Override
    public void dispose() {
        // Clearing after disposing keeps a second dispose call from freeing the same objects
        // again.
        for (Disposable disposable : disposables) {
            disposable.dispose();
        }
        disposables.clear();
    }

    private StreamedAudioResource loadStream(String name, float volume, boolean looping) {
        final StreamedAudioResource stream = new StreamedAudioResource(own(Gdx.audio.newMusic(file("audio/", name, ".wav"))), volume, looping, audioStream);
        audioStream.streams.add(stream);
        return stream;
    }

    /**
     * Returns its argument, so a load can wrap the construction in one expression.
     */
    private <T extends Disposable> T own(T disposable) {
        disposables.add(disposable);
        return disposable;
    }

    private static FileHandle file(String folder, String name, String extension) {
        // With no dot the whole name is used. A name that starts with a dot leaves an empty base,
        // giving a path such as audio/.wav.
        final int dot = name.indexOf('.');
        return Gdx.files.internal(folder + (dot < 0 ? name : name.substring(0, dot)) + extension);
    }
}
