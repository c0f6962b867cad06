/*
 * Loads the game's images, fonts, sounds, music, a skeleton animation and a particle effect
 * through the BaseAssets loader methods, and exposes each as a public final field. All the loading
 * happens in instance field initializers, which Java runs top to bottom just after the BaseAssets
 * constructor returns from super(resolution). The atlases are protected and are read by the fields
 * below them, so each atlas field must stay above every field that uses it. Because the class is
 * abstract, only a subclass instance holds the loaded set.
 */
package galmetia.resources;

import com.esotericsoftware.spine.Animation;

/**
 * Resource constants.
 */
public abstract class RAssets extends BaseAssets {
    /**
     * Each atlas field is assigned before the region fields under it run find on it; moving a find
     * above its atlas would call it on a field still null and throw a NullPointerException during
     * construction.
     */
    protected final AtlasResource BackgroundsAtlas = loadAtlas("Backgrounds");
    public final TextureRegionExt backgroundRegion = BackgroundsAtlas.find("background");

    protected final AtlasResource BlocksAtlas = loadAtlas("Blocks");
    public final TextureRegionExt blockRegion = BlocksAtlas.find("block");

    protected final AtlasResource BoardAtlas = loadAtlas("Board");
    /**
     * The coin fields follow string sort order (coin1, coin10 to coin14, then coin2 to coin9), but
     * field order has no effect on lookups here because every region name is distinct.
     */
    public final TextureRegionExt coin1Region = BoardAtlas.find("coin1");
    public final TextureRegionExt coin10Region = BoardAtlas.find("coin10");
    public final TextureRegionExt coin11Region = BoardAtlas.find("coin11");
    public final TextureRegionExt coin12Region = BoardAtlas.find("coin12");
    public final TextureRegionExt coin13Region = BoardAtlas.find("coin13");
    public final TextureRegionExt coin14Region = BoardAtlas.find("coin14");
    public final TextureRegionExt coin2Region = BoardAtlas.find("coin2");
    public final TextureRegionExt coin3Region = BoardAtlas.find("coin3");
    public final TextureRegionExt coin4Region = BoardAtlas.find("coin4");
    public final TextureRegionExt coin5Region = BoardAtlas.find("coin5");
    public final TextureRegionExt coin6Region = BoardAtlas.find("coin6");
    public final TextureRegionExt coin7Region = BoardAtlas.find("coin7");
    public final TextureRegionExt coin8Region = BoardAtlas.find("coin8");
    public final TextureRegionExt coin9Region = BoardAtlas.find("coin9");
    public final TextureRegionExt gameBoardRegion = BoardAtlas.find("gameBoard");
    public final TextureRegionExt gameTileRegion = BoardAtlas.find("gameTile");

    /**
     * GameAtlas backs the most resources: the UI regions below, both fonts, the bunny skeleton and
     * the star particle effect all receive or search it.
     */
    protected final AtlasResource GameAtlas = loadAtlas("Game");
    public final TextureRegionExt akisRegion = GameAtlas.find("Akis");
    public final TextureRegionExt ausisRegion = GameAtlas.find("Ausis");
    public final TextureRegionExt blingRegion = GameAtlas.find("Bling");
    public final TextureRegionExt burnaRegion = GameAtlas.find("Burna");
    public final TextureRegionExt dantisRegion = GameAtlas.find("Dantis");
    public final TextureRegionExt glassesRegion = GameAtlas.find("Glasses");
    public final TextureRegionExt kunasRegion = GameAtlas.find("Kunas");
    public final TextureRegionExt nosisRegion = GameAtlas.find("Nosis");
    public final TextureRegionExt particle1Region = GameAtlas.find("Particle1");
    public final TextureRegionExt audioButtonRegion = GameAtlas.find("audioButton");
    public final TextureRegionExt backButtonRegion = GameAtlas.find("backButton");
    public final TextureRegionExt chatBubbleRegion = GameAtlas.find("chatBubble");
    public final TextureRegionExt highlightRegion = GameAtlas.find("highlight");
    public final TextureRegionExt largeRegion = GameAtlas.find("large");
    public final TextureRegionExt levelButtonRegion = GameAtlas.find("levelButton");
    public final TextureRegionExt levelsLabelRegion = GameAtlas.find("levelsLabel");
    public final TextureRegionExt logoRegion = GameAtlas.find("logo");
    public final TextureRegionExt mediumRegion = GameAtlas.find("medium");
    public final TextureRegionExt nextButtonRegion = GameAtlas.find("nextButton");
    public final TextureRegionExt rateButtonRegion = GameAtlas.find("rateButton");
    public final TextureRegionExt replayButtonRegion = GameAtlas.find("replayButton");
    public final TextureRegionExt resultLabelRegion = GameAtlas.find("resultLabel");
    public final TextureRegionExt resultRetryButtonRegion = GameAtlas.find("resultRetryButton");
    public final TextureRegionExt startButtonRegion = GameAtlas.find("startButton");
    public final TextureRegionExt startIconRegion = GameAtlas.find("startIcon");
    public final TextureRegionExt timeBarBackgroundRegion = GameAtlas.find("timeBarBackground");
    public final TextureRegionExt timeBarFillRegion = GameAtlas.find("timeBarFill");
    public final TextureRegionExt timeIconRegion = GameAtlas.find("timeIcon");
    public final TextureRegionExt tutorialMovesLeftArrowRegion = GameAtlas.find("tutorialMovesLeftArrow");
    public final TextureRegionExt tutorialTapArrowRegion = GameAtlas.find("tutorialTapArrow");

    public final FontResource largeFont = loadFont("large.atlas(Game)", "large", GameAtlas);
    public final FontResource mediumFont = loadFont("medium.atlas(Game)", "medium", GameAtlas);

    /**
     * The volume appears twice, inside the name string and as the float argument; the two copies
     * are not linked, so changing the volume means editing both.
     */
    public final SoundResource buttonSound = loadSound("button.volume(0.3f)", 0.3f);
    public final SoundResource chatBubbleSound = loadSound("chatBubble");
    public final SoundResource levelBeginSound = loadSound("levelBegin");
    public final SoundResource levelCompleteSound = loadSound("levelComplete");
    public final SoundResource levelFailedSound = loadSound("levelFailed.volume(0.5f)", 0.5f);
    public final SoundResource starSound = loadSound("star");
    public final SoundResource toggleSound = loadSound("toggle");

    /**
     * Music uses loadMusic while the timer uses loadStreamedSound, so the two come from different
     * loaders even though both return StreamedAudioResource.
     */
    public final StreamedAudioResource mainMusic = loadMusic("main.volume(0.7f)", 0.7f);
    public final StreamedAudioResource timerSound = loadStreamedSound("timer.sound");

    /**
     * The skeleton is loaded with a fixed Resolution.XHDPI rather than the resolution given to the
     * constructor, and it also depends on GameAtlas.
     */
    public final SkeletonResource bunnySkeleton = loadSkeleton("bunny.atlas(Game).res(Resolution.XHDPI)", GameAtlas, Resolution.XHDPI);
    /**
     * The animation is looked up during construction, so bunnySkeleton must be declared and loaded
     * above this line.
     */
    public final Animation bunny_animationAnimation = bunnySkeleton.findAnimation("animation");

    /**
     * The particle effect uses a fixed Resolution.MDPI, unlike the XHDPI used for the skeleton.
     */
    public final ParticleEffectResource starEffect = loadParticleEffect("star.atlas(Game).res(Resolution.MDPI)", GameAtlas, Resolution.MDPI);

    /**
     * The resolution goes only to BaseAssets; every field initializer above runs after this super
     * call returns.
     */
    public RAssets(Resolution resolution) {
        super(resolution);
    }
}
