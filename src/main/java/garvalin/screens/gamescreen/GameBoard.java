/*
 * Runs a square grid puzzle in which touching a tile flips its coin and the coins of its four
 * orthogonal neighbours. init returns the previous tiles to a pool, builds levelData.size by
 * levelData.size tiles, switches on the coins listed by the level's toggles, and lays the tiles
 * out. Each touch goes through the shared tile listener to makeMove. makeMove spends one move and
 * reports to the Listener: a win when no coin is left on, and a loss when the moves run out first.
 * Layout fits the background region inside the group and centers a square grid, slightly smaller
 * than the background, over it.
 */
package garvalin.screens.gamescreen;

import garvalin.App;
import garvalin.Config;
import garvalin.GameData;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.Scaling;

import galmetia.ActorAlign;
import galmetia.GroupExt;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;
import galmetia.resources.TextureRegionExt;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

public final class GameBoard extends GroupExt {

    private final SpriteActor background;

    /**
     * Filled column by column in init, so the tile at (x, y) sits at index boardWidth * x + y,
     * which getTile relies on.
     */
    private final Array<Tile> tiles;
    /**
     * Recycles Tile instances across init calls; new ones are built with the app so they can load
     * the tile region.
     */
    private final Pool<Tile> tilePool;

    private final App app;
    private final Listener listener;

    private int boardWidth;
    private int boardHeight;
    /**
     * Decremented once per touch; if tiles are still touched after it reaches zero it goes
     * negative, and each such move reports a loss.
     */
    private int movesLeft;

    public GameBoard(App app, Listener listener) {
        this.background = new SpriteActor();

        this.tiles = new Array<Tile>(100);
        this.tilePool = new Pool<Tile>() {
            @Override
            protected Tile newObject() {
                return new Tile(app);
            }
        };

        this.app = app;
        this.listener = listener;

        // Children are drawn without this group's transform matrix, so rotation and scale set on
        // the board are not applied to the tiles.
        setTransform(false);
        background.setRegion(app.assets().gameBoardRegion);
        addActor(background);
    }

    public void init(GameData.LevelData levelData, TextureRegionExt coinRegion) {
        boardWidth = levelData.size;
        boardHeight = levelData.size;
        // The move budget is Config.AdditionalGameMoves more than the level's moves value.
        movesLeft = levelData.moves + Config.AdditionalGameMoves;

        // Pool.free calls the tile's reset, which clears its listeners, so a reused tile gets the
        // touch listener added only once.
        for (Tile tile : tiles) {
            tile.remove();
            tilePool.free(tile);
        }
        tiles.clear();

        for (int ix = 0; ix < boardWidth; ++ix) {
            for (int iy = 0; iy < boardHeight; ++iy) {
                Tile tile = tilePool.obtain();
                tile.addListener(tileTouchListener);
                tile.init(ix, iy, coinRegion);
                tiles.add(tile);
                addActor(tile);
            }
        }

        // Only the listed positions start with a visible coin; enable(true) shows each one at
        // once, without the pop-in animation.
        for (int i = 0; i < levelData.getToggleCount(); ++i) {
            GameData.ToggleData toggleData = levelData.getToggle(i);
            getTile(toggleData.x, toggleData.y).getCoin().enable(true);
        }

        // Sizes and places the new tiles for the group's current size; later resizes reach layout
        // through sizeChanged.
        layout();
    }

    /**
     * True when no tile's coin is enabled, and also for a board with no tiles.
     */
    private boolean isEmpty() {
        // Mini win condition check.
        for (Tile tile : tiles) {
            if (tile.getCoin().isEnabled()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Positions off the board are skipped, so a corner touch flips three coins and an edge touch
     * flips four, against five in the interior.
     */
    private void toggle(int x, int y) {
        if (!isValidPosition(x, y)) {
            return;
        }

        getTile(x, y).getCoin().toggle(false);
    }

    /**
     * Flips the touched coin and its neighbours with animation, then spends a move and reports the
     * new count before checking the outcome.
     */
    private void makeMove(Tile tile) {
        int x = tile.getBoardPositionX();
        int y = tile.getBoardPositionY();

        toggle(x, y);

        toggle(x + 1, y);
        toggle(x - 1, y);

        toggle(x, y + 1);
        toggle(x, y - 1);

        --movesLeft;
        listener.onGameMove(movesLeft);

        // At exactly zero moves a cleared board wins with 0 left and anything else loses.
        // Otherwise a cleared board wins with the remaining count; e.g. a budget of 5 cleared on
        // the third touch reports onGameMove(2), then onGameWon(2).
        if (movesLeft == 0) {
            if (isEmpty()) {
                listener.onGameWon(0);
            } else {
                listener.onGameLost();
            }
        } else if (movesLeft < 0) {
            listener.onGameLost();
        } else if (isEmpty()) {
            listener.onGameWon(movesLeft);
        }
    }

    public int getBoardWidth() {
        return boardWidth;
    }

    public int getBoardHeight() {
        return boardHeight;
    }

    public int getMovesLeft() {
        return movesLeft;
    }

    public Tile getTile(int x, int y) {
        // Column-major lookup: on a 4x4 board, (2, 3) is index 4 * 2 + 3 = 11. No bounds check is
        // done here; toggle checks with isValidPosition first.
        return tiles.get(boardWidth * x + y);
    }

    public float getTileWidth() {
        // Every tile gets the same size in layout, so the first one stands for all; the result is
        // zero before any tiles exist.
        return tiles.size == 0 ? 0.0F : tiles.get(0).getWidth();
    }

    public float getTileHeight() {
        return tiles.size == 0 ? 0.0F : tiles.get(0).getHeight();
    }

    private boolean isValidPosition(int x, int y) {
        return x >= 0 && x < boardWidth && y >= 0 && y < boardHeight;
    }

    @Override
    protected void sizeChanged() {
        layout();
    }

    /**
     * Sizes the group to the background's current size; a size change reaches sizeChanged and so
     * runs layout.
     */
    public void pack() {
        setSize(background.getWidth(), background.getHeight());
    }

    /**
     * Fits the background region's aspect ratio into the group's bounds, centers it, then sizes
     * and places every tile.
     */
    private void layout() {
        float width = getWidth();
        float height = getHeight();

        Vector2 size = Scaling.fit.apply(
                background.getRegion().getWidth(),
                background.getRegion().getHeight(),
                width, height);

        float backgroundWidth = size.x;
        float backgroundHeight = size.y;

        background.setSize(backgroundWidth, backgroundHeight);
        ActorAlign.alignToCenter(this, background);

        // The grid is a square on the fitted background's shorter side minus Space.width(5) of
        // margin; e.g. a fitted 600x500 background gives 500 minus that margin.
        float boardSize = backgroundWidth > backgroundHeight
                ? backgroundHeight
                : backgroundWidth;
        boardSize = boardSize - Space.width(5.0F);

        // The grid is centered on the group, as the background is, so it lies inside the
        // background.
        float boardX = width / 2.0F - boardSize / 2.0F;
        float boardY = height / 2.0F - boardSize / 2.0F;

        // Split evenly; e.g. a boardSize of 480 on a 6x6 board gives 80-unit tiles.
        float tileWidth = boardSize / boardWidth;
        float tileHeight = boardSize / boardHeight;

        for (int ix = 0; ix < boardWidth; ++ix) {
            for (int iy = 0; iy < boardHeight; ++iy) {
                Tile tile = getTile(ix, iy);
                tile.setSize(tileWidth, tileHeight);
                tile.setPosition(
                        ix * tileWidth + boardX,
                        iy * tileHeight + boardY);
            }
        }
    }

    /**
     * One grid cell: a background sprite with a coin on top, both refitted and recentered whenever
     * the cell is resized. It also keeps the cell's board coordinates for makeMove.
     */
    public static final class Tile extends GroupExt implements Pool.Poolable {

        private final Coin coin;
        private final SpriteActor background;

        private int boardPositionX;
        private int boardPositionY;

        public Tile(App app) {
            this.background = new SpriteActor();
            this.coin = new Coin();

            setTransform(false);

            background.setRegion(app.assets().gameTileRegion);
            addActor(background);
            addActor(coin);
        }

        public void init(int boardPositionX, int boardPositionY, TextureRegionExt coinRegion) {
            this.boardPositionX = boardPositionX;
            this.boardPositionY = boardPositionY;

            coin.setRegion(coinRegion);
            // Hidden instantly so a coin left on from an earlier level does not carry over into
            // the new one.
            coin.disable(true);
        }

        public Coin getCoin() {
            return coin;
        }

        public int getBoardPositionX() {
            return boardPositionX;
        }

        public int getBoardPositionY() {
            return boardPositionY;
        }

        @Override
        public void setSize(float width, float height) {
            super.setSize(width, height);

            Vector2 size = Scaling.fit.apply(
                    background.getRegion().getWidth(),
                    background.getRegion().getHeight(),
                    width, height);
            background.setSize(size.x, size.y);

            // The coin is fitted into 75% of the cell in each direction, leaving a border of tile
            // background around it.
            size = Scaling.fit.apply(
                    coin.getRegion().getWidth(),
                    coin.getRegion().getHeight(),
                    width * 0.75F, 0.75F * height);
            coin.setSize(size.x, size.y);

            ActorAlign.alignToCenter(this, background);
            ActorAlign.alignToCenter(this, coin);
        }

        /**
         * Called by the pool on free; drops the board's touch listener so init can add it anew.
         */
        @Override
        public void reset() {
            clearListeners();
        }
    }

    /**
     * The on/off flag changes at once while the scale and fade play out over 0.3 s, so win checks
     * see the new state immediately.
     */
    private static final class Coin extends SpriteActor {

        private boolean enabled;

        private void toggle(boolean instant) {
            if (enabled) {
                disable(instant);
            } else {
                enable(instant);
            }
        }

        private void enable(boolean instant) {
            enabled = true;
            // Cancels a running animation so a quick second toggle starts from a fixed scale and
            // alpha instead of mixing two animations.
            clearActions();

            if (instant) {
                setScale(1.0F);
                getColor().a = 1.0F;
            } else {
                setScale(0.0F);
                getColor().a = 0.0F;
                addStep(Steps.parallel(
                        ActorSteps.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.swingOut),
                        ActorSteps.alphaTo(1.0F, 0.3F, Interpolation.circleOut)));
            }
        }

        private void disable(boolean instant) {
            enabled = false;
            clearActions();

            if (instant) {
                setScale(0.0F);
                getColor().a = 0.0F;
            } else {
                setScale(1.0F);
                getColor().a = 1.0F;
                addStep(Steps.parallel(
                        ActorSteps.scaleTo(0.0F, 0.0F, 0.3F, Interpolation.circleOut),
                        ActorSteps.alphaTo(0.0F, 0.3F, Interpolation.circleOut)));
            }
        }

        private boolean isEnabled() {
            return enabled;
        }

        @Override
        protected void sizeChanged() {
            super.sizeChanged();
            // Centering the origin makes the scale animations grow and shrink the coin around its
            // middle.
            setOrigin(getWidth() / 2.0F, getHeight() / 2.0F);
        }
    }

    public interface Listener {
        void onGameLost();

        void onGameMove(int movesLeft);

        void onGameWon(int movesLeft);
    }

    /**
     * Added to every tile. The event's listener actor is the tile the listener was added to, so
     * the cast to Tile holds.
     */
    private final TouchListener tileTouchListener = new TouchListener() {
        @Override
        public void touched() {
            app.assets().toggleSound.play();
            makeMove((Tile) getEvent().getListenerActor());
        }
    };
}
