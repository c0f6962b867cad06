/*
 * Shows the levels as a vertically scrolling grid of buttons, three per row, below a back button
 * and a title. The constructor makes one LevelButton per level. onShow refreshes each button's
 * lock state and stars from user data. setSize lays the grid out bottom-up inside a container
 * sized to its content and fits the scroll pane around it. Buttons past the user's max level are
 * greyed and ignore clicks; the others open the game screen with their level index.
 */
package garvalin.screens;

import garvalin.App;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.utils.Array;

import galmetia.GroupExt;
import galmetia.LabelExt;
import galmetia.Space;
import galmetia.SpriteActor;
import galmetia.TouchListener;

public final class LevelSelectionScreen extends BaseScreen {
    private final SpriteActor title = new SpriteActor();
    private final SpriteActor backButton = new SpriteActor();
    /**
     * In level order, so index i is level i and gives the row (i / 3) and the column (i % 3).
     */
    private final Array<LevelButton> levelButtons = new Array<LevelButton>(0);

    private final GroupExt scrollContainer = new GroupExt();
    private final ScrollPane scrollPane = new ScrollPane(scrollContainer);

    public LevelSelectionScreen(final App app) {
        super(app);

        title.setRegion(app.assets().levelsLabelRegion);
        backButton.setRegion(app.assets().backButtonRegion);
        backButton.setSizeScale(0.5f);
        scrollContainer.setTransform(false);

        scrollPane.setOverscroll(false, false);
        // Scrolling runs vertically only.
        scrollPane.setScrollingDisabled(true, false);

        backButton.addListener(new TouchListener() {
            @Override
            public void clicked() {
                app.assets().buttonSound.play();
                app.screenManager().beginChangeTo(MenuScreen.class);
            }
        });


        scrollContainer.addActor(backButton);
        scrollContainer.addActor(title);

        for (int i = 0; i < app.gameData().getLevelCount(); i++) {
            final LevelButton levelButton = new LevelButton(i);
            levelButtons.add(levelButton);
            scrollContainer.addActor(levelButton);
        }

        addActor(scrollPane);
    }

    @Override
    protected void onShow(Object params) {
        super.onShow(params);
        // Refreshed on each show, so stars and unlocks earned in a game appear on return.
        for (final LevelButton levelButton : levelButtons) {
            levelButton.update();
        }
    }

    @Override
    public void setSize(float width, float height) {
        super.setSize(width, height);

        final float actualWidth = width - Space.width(20);
        // Rounds up: 10 levels give 3 + 1 = 4 rows.
        final int rows = levelButtons.size / 3 + (levelButtons.size % 3 != 0 ? 1 : 0);
        final float space = Space.width(5);
        final float buttonHeight = levelButtons.first().getHeight();
        final float buttonTopItemsHeight = Math.max(title.getHeight(), backButton.getHeight());
        // Button rows, the gaps between them, a space above and below the grid, the top strip and
        // a top margin. For example, 4 rows of height 100 with space 10 and a top strip of 80 give
        // 400 + 30 + 20 + 80 + 10 = 540.
        final float scrollContainerActualHeight = rows * buttonHeight + (rows - 1) * space + space * 2 + buttonTopItemsHeight + space;

        for (int r = 0; r < rows; r++) {
            final LevelButton buttonLeft = levelButtons.get(r * 3);
            // The last row may be only partly filled
            final LevelButton buttonCenter = r * 3 + 1 < levelButtons.size ? levelButtons.get(r * 3 + 1) : null;
            final LevelButton buttonRight = r * 3 + 2 < levelButtons.size ? levelButtons.get(r * 3 + 2) : null;

            // Rows are counted from the bottom, so levels 1 to 3 sit in the top row. With 4 rows,
            // r = 0 gives row 3 and rowY = 300 + 10 + 30 = 340.
            final int row = rows - r - 1;
            final float rowY = row * buttonHeight + space + row * space;

            // The three columns sit at the left edge, the centre and the right edge of the inner
            // width.
            buttonLeft.setPosition(0, rowY);
            if (buttonCenter != null) {
                buttonCenter.setPosition(actualWidth / 2 - buttonCenter.getWidth() / 2, rowY);
            }
            if (buttonRight != null) {
                buttonRight.setPosition(actualWidth - buttonRight.getWidth(), rowY);
            }
        }

        // The back button and the title are centred vertically within the top strip, one space
        // below the container top.
        backButton.setPosition(
                0,
                scrollContainerActualHeight - space - buttonTopItemsHeight / 2 - backButton.getHeight() / 2);

        title.setPosition(actualWidth / 2 - title.getWidth() / 2,
                scrollContainerActualHeight - space - buttonTopItemsHeight / 2 - title.getHeight() / 2);

        scrollContainer.setSize(actualWidth, scrollContainerActualHeight);
        scrollContainer.setPosition(0, width / 2 - scrollContainer.getWidth() / 2);
        // The pane's height is capped at the screen height and the pane is pinned to the top edge;
        // a taller container scrolls.
        scrollPane.setSize(actualWidth, Math.min(scrollContainerActualHeight, height));
        scrollPane.setPosition(width / 2 - scrollPane.getWidth() / 2, height - scrollPane.getHeight());

        scrollPane.setWidget(scrollContainer);
    }

    /**
     * One level's button: a background, the 1-based level number and three stars showing the best
     * result.
     */
    public final class LevelButton extends GroupExt {
        private final SpriteActor background = new SpriteActor();
        private final SpriteActor starLeft = new SpriteActor();
        private final SpriteActor starCenter = new SpriteActor();
        private final SpriteActor starRight = new SpriteActor();
        private final int levelIndex;
        private final LabelExt levelNumber;

        public LevelButton(final int level) {
            levelIndex = level;

            setTransform(false);
            background.setRegion(app.assets().levelButtonRegion);
            starLeft.setRegion(app.assets().startIconRegion);
            starLeft.setSizeScale(0.26f);
            starCenter.setRegion(app.assets().startIconRegion);
            starCenter.setSizeScale(0.26f);
            starRight.setRegion(app.assets().startIconRegion);
            starRight.setSizeScale(0.26f);

            levelNumber = new LabelExt("" + (level + 1), new Label.LabelStyle(app.assets().largeFont, Color.valueOf("00354d")));
            levelNumber.setIncludeDescent(false);
            levelNumber.pack();

            setSize(background.getWidth(), background.getHeight());
            // The origin sits at the centre, so any scaling happens around the middle of the
            // button.
            setOrigin(getWidth() / 2, getHeight() / 2);

            levelNumber.setPosition(getWidth() / 2 - levelNumber.getWidth() / 2, getHeight() * 0.65f - levelNumber.getHeight() / 2);
            // The centre star sits below the number at 0.6 of the number's y; the left and right
            // stars touch it on either side.
            starCenter.setPosition(getWidth() / 2 - starCenter.getWidth() / 2, levelNumber.getY() * 0.6f - starCenter.getHeight() / 2);
            starLeft.setPosition(starCenter.getX() - starLeft.getWidth(), starCenter.getY());
            starRight.setPosition(starCenter.getRight(), starCenter.getY());

            addListener(new TouchListener() {
                @Override
                public void clicked() {
                    // Levels past the highest reached are locked.
                    if (app.userData().getMaxLevel() < levelIndex) {
                        return;
                    }

                    app.assets().buttonSound.play();
                    app.screenManager().beginChangeTo(GameScreen.class, level);
                }
            });

            addActor(background);
            addActor(levelNumber);
            addActor(starLeft);
            addActor(starCenter);
            addActor(starRight);
        }

        /**
         * A locked button hides its stars and greys out. An unlocked one first greys all three
         * stars so a refresh shows none left over, then whitens one per star earned; for example,
         * 2 stars turn the left and centre stars white and leave the right one grey.
         */
        public void update() {
            if (app.userData().getMaxLevel() < levelIndex) {
                starLeft.setVisible(false);
                starCenter.setVisible(false);
                starRight.setVisible(false);
                background.setColor(LockedColor);
                levelNumber.setColor(LockedColor);
            } else {
                final int stars = app.userData().getGameState().getLevelState(levelIndex).getStars();

                starLeft.setColor(LockedColor);
                starLeft.setVisible(true);
                starCenter.setColor(LockedColor);
                starCenter.setVisible(true);
                starRight.setColor(LockedColor);
                starRight.setVisible(true);

                if (stars >= 1) {
                    starLeft.setColor(Color.WHITE);
                }

                if (stars >= 2) {
                    starCenter.setColor(Color.WHITE);
                }

                if (stars >= 3) {
                    starRight.setColor(Color.WHITE);
                }

                background.setColor(Color.WHITE);
                levelNumber.setColor(Color.WHITE);
            }
        }
    }

    /**
     * Grey tint for locked buttons and unearned stars.
     */
    private static final Color LockedColor = new Color(0.5f, 0.5f, 0.5f, 1f);
}
