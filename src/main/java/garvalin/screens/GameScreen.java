/*
 * Runs one level from its first show to a win or a loss. onShow takes the level index as an
 * Integer parameter, loads it through initLevel and keeps input off until the bunny's opening
 * comment ends. The board reports moves, wins and losses through gameBoardListener, while act
 * counts down any time limit. A loss reloads the same level through initLevel, and a win scores
 * stars and moves on to the result screen. On level 0 each board touch moves a highlight and a tap
 * arrow along a fixed list of tiles. The playing flag gates the countdown and decides whether
 * tutorial hints fade in at once.
 */
package garvalin.screens;

import garvalin.App;
import garvalin.Config;
import garvalin.GameData;
import garvalin.screens.gamescreen.GameBoard;
import garvalin.screens.gamescreen.Highlighter;
import garvalin.screens.gamescreen.ProgressBar;
import garvalin.screens.gamescreen.TalkingBunny;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.Align;

import galmetia.ActorAlign;
import galmetia.LabelExt;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;
import galmetia.steps.FloatStep;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;
import galmetia.thirdparty.InterstitialInterface;

public final class GameScreen extends BaseScreen {
    /**
     * Loaded on each show; its show is called 1.85 s after a win starts the change to the result
     * screen.
     */
    private final InterstitialInterface.IntervalHandler interstitialIntervalHandler;

    /**
     * Routes board events: a loss goes to levelFailed with retry text, each move updates the moves
     * label, and a win goes to levelFinished with the board's move count.
     */
    private final GameBoard.Listener gameBoardListener = new GameBoard.Listener() {
        @Override
        public void onGameLost() {
            levelFailed("Try Again!");
        }

        @Override
        public void onGameMove(int movesLeft) {
            updateMovesLabel(movesLeft);
        }

        @Override
        public void onGameWon(int moves) {
            levelFinished(moves);
        }
    };

    private final TalkingBunny talkingBunny;
    private final GameBoard gameBoard;
    private final Highlighter tutorialHighlighter;
    private final ProgressBar timerBar;
    private final LabelExt levelLabel;
    private final LabelExt movesLabel;
    private final SpriteActor replayButton = new SpriteActor();
    private final SpriteActor backButton = new SpriteActor();
    private final SpriteActor movesTutorial = new SpriteActor();
    private final SpriteActor tapTutorial = new SpriteActor();
    /**
     * Current level, read again on replay and retry and passed to the result data.
     */
    private int levelIndex;
    private GameData.LevelData levelData;
    /**
     * Seconds spent in the current timed level; reset to zero by initLevel.
     */
    private float stateTime;
    /**
     * Guards the tick sound so it starts and stops only once per countdown, not on every frame.
     */
    private boolean timerPlaying;
    /**
     * True only while the level accepts play; act counts time only then, and initLevel reads it to
     * pick how the tutorial hints appear.
     */
    private boolean playing;
    private boolean isTutorial;
    private boolean movesTutorialVisible;
    /**
     * Index into TutorialHighlightCoordinates; it runs from 0 up to the last entry.
     */
    private int currentTutorialStep;

    public GameScreen(final App app) {
        super(app);
        interstitialIntervalHandler = new InterstitialInterface.IntervalHandler(app.interstitial, Config.InterstitialShowInterval);
        talkingBunny = new TalkingBunny(app);
        gameBoard = new GameBoard(app, gameBoardListener);
        tutorialHighlighter = new Highlighter(app.assets().highlightRegion, app.assets().blockRegion);
        timerBar = new ProgressBar(app.assets().timeBarBackgroundRegion, app.assets().timeBarFillRegion, app.assets().timeIconRegion);

        movesTutorial.setRegion(app.assets().tutorialMovesLeftArrowRegion);
        tapTutorial.setRegion(app.assets().tutorialTapArrowRegion);

        backButton.setRegion(app.assets().backButtonRegion);
        replayButton.setRegion(app.assets().replayButtonRegion);
        levelLabel = new LabelExt("", new Label.LabelStyle(app.assets().mediumFont, new Color(1, 1, 1, 1)));
        movesLabel = new LabelExt("", new Label.LabelStyle(app.assets().mediumFont, new Color(1, 1, 1, 1)));

        levelLabel.setAlignment(Align.left | Align.bottom);
        movesLabel.setAlignment(Align.left | Align.bottom);

        backButton.setSizeScale(0.75f);

        // Pivot at the top centre, so the press and release scaling grows and shrinks from the
        // button's top edge.
        replayButton.setOrigin(replayButton.getWidth() / 2, replayButton.getHeight());

        tutorialHighlighter.setColor(0, 0, 0, 0.7f);
        tapTutorial.setTouchable(Touchable.disabled);

        // Touches only matter on level 0. The first touch fades in the moves arrow, and each touch
        // moves the highlight on by one step until the last entry.
        gameBoard.addListener(new TouchListener() {
            @Override
            public void touched() {
                if (isTutorial) {
                    if (!movesTutorialVisible) {
                        movesTutorialVisible = true;
                        movesTutorial.addAction(Actions.fadeIn(1));
                    }

                    // With five entries the step stops at 4, so later touches never index past the
                    // array.
                    if (currentTutorialStep < TutorialHighlightCoordinates.length - 1) {
                        currentTutorialStep++;
                        moveTutorialHighlight();
                    }
                }
            }
        });


        replayButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                replayButton.clearActions();
                // Clearing first stops a half-finished release animation from fighting the press
                // animation.
                replayButton.addStep(ActorSteps.scaleTo(1.3f, 1.3f, 0.3f, Interpolation.swingOut));
            }

            @Override
            public void untouched() {
                replayButton.clearActions();
                replayButton.addStep(ActorSteps.scaleTo(1f, 1f, 0.3f, Interpolation.circleOut));
            }

            @Override
            public void clicked() {
                app.assets().buttonSound.play();
                // Restarts the level in place and leaves playing unchanged, so during play the
                // tutorial hints fade straight back in.
                initLevel(levelIndex);
            }
        });

        backButton.addListener(new TouchListener() {
            @Override
            public void touched() {
                // Acts on press, not click. Clearing playing stops the countdown while the screen
                // transition runs.
                playing = false;
                app.assets().buttonSound.play();
                app.screenManager().beginChangeTo(LevelSelectionScreen.class);
            }
        });

        addActor(gameBoard);
        addActor(replayButton);
        addActor(timerBar);
        addActor(tutorialHighlighter);
        addActor(backButton);
        addActor(talkingBunny);
        addActor(levelLabel);
        addActor(movesLabel);
    }

    @Override
    protected void onShow(Object params) {
        super.onShow(params);
        playing = false;
        setTouchable(Touchable.disabled);
        interstitialIntervalHandler.load();
        initLevel((Integer) params);

        // Waits out the screen transition. Then the tutorial gets a "Tutorial" comment followed by
        // a highlight fade to 0.6 and then the tap arrow. A timed level gets "Go!" so the clock
        // starts only after the comment. An untimed level starts at once.
        addStep(Steps.delay(Config.ScreenTransitionSpeed, Steps.run(new Runnable() {
            @Override
            public void run() {
                app.assets().levelBeginSound.play();

                if (isTutorial) {
                    talkingBunny.comment("Tutorial", new Runnable() {
                        @Override
                        public void run() {
                            setTouchable(Touchable.enabled);
                            playing = true;
                            tutorialHighlighter.clearActions();
                            tutorialHighlighter.addStep(Steps.sequence(
                                    ActorSteps.alphaTo(0.6f, 0.3f, Interpolation.circleOut),
                                    Steps.run(new Runnable() {
                                        @Override
                                        public void run() {
                                            tapTutorial.addStep(ActorSteps.alphaTo(1, 0.3f, Interpolation.circleOut));
                                        }
                                    })
                            ));
                        }
                    });
                } else if (levelData.time > 0) {
                    talkingBunny.comment("Go!", new Runnable() {
                        @Override
                        public void run() {
                            playing = true;
                            setTouchable(Touchable.enabled);
                        }
                    });
                } else {
                    playing = true;
                    setTouchable(Touchable.enabled);
                }
            }
        })));
    }

    @Override
    protected void onHide() {
        super.onHide();
        // Silences a low-time tick that is still running when the screen leaves.
        stopTimerTick();
    }

    /**
     * Resets all per-level state and rebuilds the board; used by the first show, by replay and by
     * retry after a loss.
     */
    private void initLevel(int levelIndex) {
        this.levelIndex = levelIndex;
        levelData = app.gameData().getLevelData(levelIndex);
        stopTimerTick();
        tutorialHighlighter.setVisible(false);
        // Alpha zero, so the later fade to 0.6 starts from invisible.
        tutorialHighlighter.getColor().a = 0;
        isTutorial = false;
        movesTutorialVisible = false;
        currentTutorialStep = 0;
        stateTime = 0;
        timerBar.setVisible(false);
        timerBar.setProgress(1f);
        // Both arrows leave the screen here and are added back only for level 0, so other levels
        // never show them.
        movesTutorial.remove();
        tapTutorial.remove();
        movesTutorial.getColor().a = 0;
        tapTutorial.getColor().a = 0;

        // Maps the level to 0..1 to pick a coin image. For example, with 10 levels and 5 coins,
        // level 4 gives 4/9 ≈ 0.444, and (int)(4 × 0.444) = 1 picks the second coin; the last
        // level always picks the last coin.
        final float gameProgress = (float) levelIndex / (app.gameData().getLevelCount() - 1);
        gameBoard.init(levelData, app.assets().coins[(int) ((app.assets().coins.length - 1) * gameProgress)]);

        if (levelData.time > 0) {
            timerBar.setVisible(true);
        }

        if (levelIndex == 0) {
            // Tutorial
            isTutorial = true;

            addActor(movesTutorial);
            addActor(tapTutorial);
            tutorialHighlighter.setVisible(true);
            final Vector2 highlightTarget = getCurrentHighlightTarget();
            // Starts the highlight on the tile of step 0, board coordinates (1, 2).
            tutorialHighlighter.setHighlightPosition(highlightTarget.x, highlightTarget.y);

            // Centres the arrow horizontally on the highlight, with its bottom edge at the
            // highlight's centre.
            tapTutorial.setPosition(tutorialHighlighter.getHighlightX() - tapTutorial.getWidth() / 2,
                    tutorialHighlighter.getHighlightY());

            // A replay or a retry after a loss is already in play, so the tutorial fades back in
            // at once; the first show fades it in after the opening comment.
            if (playing) {
                tutorialHighlighter.addStep(ActorSteps.alphaTo(0.6f, 0.3f, Interpolation.circleOut));
                tapTutorial.addStep(ActorSteps.alphaTo(1, 0.3f, Interpolation.circleOut));
            }
        }

        updateMovesLabel(gameBoard.getMovesLeft());
        levelLabel.setText("Level: " + (levelIndex + 1));
        levelLabel.pack();
        // Runs setSize again at the current size, because the label sizes and board contents have
        // just changed.
        setSize(getWidth(), getHeight());
    }

    private void updateMovesLabel(int movesLeft) {
        movesLabel.setText("Moves: " + movesLeft);
        movesLabel.pack();
    }

    private void startTimerTick() {
        if (!timerPlaying) {
            timerPlaying = true;
            app.assets().timerSound.play();
        }
    }

    private void stopTimerTick() {
        if (timerPlaying) {
            timerPlaying = false;
            app.assets().timerSound.stop();
        }
    }

    /**
     * Counts down only during play on a timed level. For example, with time 20 and stateTime 15,
     * percent is 0.25, which is below 0.3, so the tick starts and the bar shows a quarter left.
     */
    @Override
    public void act(float delta) {
        super.act(delta);
        if (playing && levelData.time > 0) {
            stateTime += delta;

            if (stateTime >= levelData.time) {
                // levelFailed clears playing, so this branch fires once per countdown and not on
                // every later frame.
                levelFailed("Time's Up");
                timerBar.setProgress(0);
                app.assets().levelFailedSound.play();
                stopTimerTick();
            } else {
                final float percent = (levelData.time - stateTime) / levelData.time;
                if (percent < 0.3f) {
                    startTimerTick();
                }
                timerBar.setProgress(percent);
            }
        }
    }

    /**
     * Returns the centre of the current step's tile in screen coordinates: board position plus
     * tile position plus half the tile size. The result is the shared static vector, so read it
     * before the next call.
     */
    private Vector2 getCurrentHighlightTarget() {
        final GameBoard.Tile tile = gameBoard.getTile(TutorialHighlightCoordinates[currentTutorialStep][0], TutorialHighlightCoordinates[currentTutorialStep][1]);
        tmpHighlightTarget.set(gameBoard.getX() + tile.getX() + tile.getWidth() / 2, gameBoard.getY() + tile.getY() + tile.getHeight() / 2);
        return tmpHighlightTarget;
    }

    /**
     * The arrow fades out over 0.5 s, waits 0.3 s, jumps to the new spot and fades in. The
     * highlight waits 0.5 s and then slides x and y in parallel over 0.3 s so both arrive
     * together.
     */
    private void moveTutorialHighlight() {
        final Vector2 target = getCurrentHighlightTarget();

        tapTutorial.clearActions();
        tapTutorial.addStep(Steps.sequence(
                ActorSteps.alphaTo(0.0f, 0.5f),
                Steps.delay(0.3f),
                ActorSteps.moveTo(target.x - tapTutorial.getWidth() / 2, target.y),
                ActorSteps.alphaTo(1f, 0.3f)));

        // While enabled, touches inside the highlighter's screen-sized bounds land on it and not
        // on the board; childrenOnly at the end of the slide lets them through again.
        tutorialHighlighter.setTouchable(Touchable.enabled);
        tutorialHighlighter.addStep(Steps.sequence(
                Steps.delay(0.5f),
                Steps.parallel(
                        Steps._float(tutorialHighlighter.getHighlightX(), target.x, 0.3f, Interpolation.circleOut, new FloatStep.Listener() {
                            @Override
                            public void onChange(FloatStep floatStep, float value) {
                                tutorialHighlighter.setHighlightX(value);
                            }
                        }),
                        Steps._float(tutorialHighlighter.getHighlightY(), target.y, 0.3f, Interpolation.circleOut, new FloatStep.Listener() {
                            @Override
                            public void onChange(FloatStep floatStep, float value) {
                                tutorialHighlighter.setHighlightY(value);
                            }
                        })),
                ActorSteps.touchable(Touchable.childrenOnly)));
    }

    /**
     * Labels sit top left and replay top right. The board takes 95 % of the width and is centred.
     * The timer sits below the board on the right, and the back button is centred in the strip
     * under the board.
     */
    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);
        tutorialHighlighter.setSize(width, height);

        levelLabel.setPosition(Space.width(5), height - Space.width(4) - levelLabel.getHeight());
        movesLabel.setPosition(Space.width(5), levelLabel.getY() - movesLabel.getHeight() - Space.width(2.5f));
        replayButton.setPosition(width - Space.width(5) - replayButton.getWidth(), height - replayButton.getHeight());
        gameBoard.setSize(0.95f * width, height);
        gameBoard.pack();
        ActorAlign.alignToCenter(this, gameBoard);
        timerBar.setPosition(width - timerBar.getWidth() - Space.width(5), gameBoard.getY() - timerBar.getHeight() - Space.width(5));

        // The highlighter's clickable area is one board tile.
        tutorialHighlighter.setClickableSize(gameBoard.getTileWidth(), gameBoard.getTileHeight());
        movesTutorial.setPosition(movesLabel.getRight(), movesLabel.getY() + movesLabel.getHeight() / 2 - movesTutorial.getHeight() / 2);
        backButton.setPosition(Space.width(10), gameBoard.getY() / 2 - backButton.getHeight() / 2);
    }

    /**
     * Input and timer stop at once. Higher move counts earn more stars, checked against the
     * three-star threshold first and then the two-star one, with 1 star as the floor. A random
     * praise line plays before the result screen.
     */
    private void levelFinished(int moves) {
        playing = false;
        setTouchable(Touchable.disabled);
        stopTimerTick();
        app.assets().levelCompleteSound.play();

        if (isTutorial) {
            tapTutorial.addAction(Actions.fadeOut(0.3f));
        }

        final int earnedStars;

        if (moves >= Config.ThreeStarsRequirement) {
            earnedStars = 3;
        } else if (moves >= Config.TwoStarsRequirement) {
            earnedStars = 2;
        } else {
            earnedStars = 1;
        }

        talkingBunny.comment(ThingsBunnySays[MathUtils.random(0, ThingsBunnySays.length - 1)], new Runnable() {
            @Override
            public void run() {
                app.screenManager().beginChangeTo(ResultScreen.class, new ResultScreen.ResultData(earnedStars, levelIndex));

                // Queued on the stage and not on this screen, so the interstitial does not depend
                // on this screen still acting once the change has begun.
                app.stage().addAction(Steps.action(
                        Steps.delay(1.85f, Steps.run(new Runnable() {
                            @Override
                            public void run() {
                                interstitialIntervalHandler.show();
                            }
                        }))));
            }
        });
    }

    private void levelFailed(String text) {
        playing = false;
        setTouchable(Touchable.disabled);

        talkingBunny.comment(text, new Runnable() {
            @Override
            public void run() {
                // Sets playing back to true before initLevel, so the tutorial hints fade in at
                // once and a timed level restarts its clock from zero.
                playing = true;
                setTouchable(Touchable.enabled);
                initLevel(levelIndex);
            }
        });
    }

    /**
     * Board tile coordinates for each tutorial step, in order, passed to getTile.
     */
    private static final int[][] TutorialHighlightCoordinates = {
            {1, 2}, {0, 1}, {1, 0}, {2, 1}, {1, 1}
    };

    /**
     * Praise lines; one is picked at random on each win.
     */
    private static final String[] ThingsBunnySays = {
            "Great!", "Super!", "Nice!"
    };

    /**
     * Scratch vector shared by every getCurrentHighlightTarget call.
     */
    private static final Vector2 tmpHighlightTarget = new Vector2();
}
