/*
 * Plays the game headlessly as a player would. Each test starts an App, taps sprites and actors
 * found on the current screen, moves time forward with act, and then checks labels, colours, the
 * shown screen's class, the platform calls recorded in calls and the text printed to the console.
 * Many tests first set progress through userData or jump to a screen with beginChangeTo, so play
 * begins from a known state. Because calls is a static list on Headless, some checks clear it
 * first or compare the positions of entries.
 */
package garvalin;

import static garvalin.Headless.act;
import static garvalin.Headless.calls;
import static garvalin.Headless.find;
import static garvalin.Headless.label;
import static garvalin.Headless.printed;
import static garvalin.Headless.screen;
import static garvalin.Headless.sprite;
import static garvalin.Headless.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.scenes.scene2d.Actor;

import garvalin.screens.GameScreen;
import garvalin.screens.LevelSelectionScreen;
import garvalin.screens.LevelSelectionScreen.LevelButton;
import garvalin.screens.MenuScreen;
import garvalin.screens.ResultScreen;
import garvalin.screens.gamescreen.GameBoard;

import galmetia.ParticleEffectActor;

/**
 * Each of the game's features, played through its screens as a player would.
 */
final class PlayThroughTest
{
	/**
	 * Taps as {x, y} that win level 0, the tutorial. The interstitial test replays them to win it
	 * twice.
	 */
	private static final int[][] TutorialTaps = {{1, 2}, {0, 1}, {1, 0}, {2, 1}, {1, 1}};

	@Test
	void playOpensLevelOneFirstThenTheLevelSelection()
	{
		final App app = Headless.start();
		// With no progress yet, Start goes straight into a game, and its label counts levels from
		// 1.
		tap(app, sprite(screen(app), app.assets().startButtonRegion, 0));
		assertEquals("Level: 1", label(screen(app), "Level:"));

		// Once max level is 1, the same Start button leads to the level selection instead.
		app.userData().setMaxLevel(1);
		app.screenManager().changeTo(MenuScreen.class);
		tap(app, sprite(screen(app), app.assets().startButtonRegion, 0));
		assertInstanceOf(LevelSelectionScreen.class, screen(app));
	}

	@Test
	void rateOpensTheStorePageOfThePackage()
	{
		final App app = Headless.start();
		final String url = "https://play.google.com/store/apps/details?id=com.example.garvalin";
		// The printed URL and the recorded open call are both checked, so the text shown and the
		// page opened must agree.
		assertEquals("Rate url: " + url, printed(() -> tap(app, sprite(screen(app), app.assets().rateButtonRegion, 0))).trim());
		assertTrue(calls.contains("open " + url));
	}

	@Test
	void soundSettingIsSavedSilencesAudioAndHoldsAtTheNextStart()
	{
		final App app = Headless.start();
		final Actor audioButton = sprite(screen(app), app.assets().audioButtonRegion, 0);
		tap(app, audioButton);
		// A muted audio button is drawn at half alpha and the main volume drops to 0. A fresh
		// UserData read from storage already sees sound off, so the setting is saved at the tap.
		assertEquals(0.5f, audioButton.getColor().a);
		assertTrue(calls.contains("volume main 0.0"));
		assertFalse(new UserData(app.gameData()).isSoundsEnabled());

		// Clearing drops sounds from earlier taps, so the check below proves that a tap made while
		// muted plays no button sound.
		calls.clear();
		tap(app, sprite(screen(app), app.assets().rateButtonRegion, 0));
		assertFalse(calls.contains("play button"));
		// Unmuting restores volume 0.7, and the second tap mutes again, so the restart finds sound
		// off.
		tap(app, audioButton);
		assertTrue(calls.contains("volume main 0.7"));
		tap(app, audioButton);

		Headless.restart();
		// After the restart, the saved setting must set volume 0 before the main music plays. The
		// next line shows that the last 0.0 came after the last 0.7.
		assertTrue(calls.lastIndexOf("volume main 0.0") < calls.indexOf("play main"));
		assertTrue(calls.lastIndexOf("volume main 0.7") < calls.lastIndexOf("volume main 0.0"));
	}

	@Test
	void levelSelectionDimsLockedLevelsAndLightsEarnedStars()
	{
		final App app = Headless.start();
		app.userData().setMaxLevel(1);
		// Level 0 gets 2 stars, so star icons 0 and 1 are white and icon 2 stays tinted.
		app.userData().getGameState().getLevelState(0).setStars(2);
		app.screenManager().changeTo(LevelSelectionScreen.class);

		final LevelButton first = find(screen(app), LevelButton.class, 0);
		assertEquals(Color.WHITE, sprite(first, app.assets().startIconRegion, 1).getColor());
		assertNotEquals(Color.WHITE, sprite(first, app.assets().startIconRegion, 2).getColor());
		final LevelButton third = find(screen(app), LevelButton.class, 2);
		// Level index 2 lies beyond max level 1: its stars are hidden, its button is tinted, and
		// tapping it leaves the selection screen in place.
		assertFalse(sprite(third, app.assets().startIconRegion, 0).isVisible());
		assertNotEquals(Color.WHITE, sprite(third, app.assets().levelButtonRegion, 0).getColor());
		tap(app, third);
		assertInstanceOf(LevelSelectionScreen.class, screen(app));

		// Index 1 is open and leads to the game labelled Level: 2.
		tap(app, find(screen(app), LevelButton.class, 1));
		assertEquals("Level: 2", label(screen(app), "Level:"));
	}

	@Test
	void aWinOpensTheResultAndRunningOutOfMovesStartsTheLevelAgain()
	{
		final App app = Headless.start();
		// GameScreen takes the level index as its data. A second of act passes before the board is
		// read and tapped.
		app.screenManager().beginChangeTo(GameScreen.class, 1);
		act(app, 1);
		final GameBoard board = find(screen(app), GameBoard.class, 0);
		final int budget = board.getMovesLeft();
		// Spending every move on tile (0,0) runs out of moves. That shows Try Again, and two
		// seconds later the level starts again with the full budget.
		for(int i = 0; i < budget; i++)
		{
			tap(app, board.getTile(0, 0));
		}
		assertEquals("Try Again!", label(screen(app), "Try"));
		act(app, 2);
		assertEquals("Moves: " + budget, label(screen(app), "Moves:"));

		// The same board object is played again after the restart, and the winning taps lead to
		// ResultScreen within two seconds.
		for(int[] move : Headless.solution(app.gameData().getLevelData(1)))
		{
			tap(app, board.getTile(move[0], move[1]));
		}
		act(app, 2);
		assertInstanceOf(ResultScreen.class, screen(app));
	}

	@Test
	void tutorialTapsOutsideTheHoleDoNotReachTheBoard()
	{
		final App app = Headless.start();
		app.screenManager().beginChangeTo(GameScreen.class, 0);
		// Level 0 starts with 9 moves. Three seconds in, the board's taps are checked against the
		// hole.
		act(app, 3);
		final GameBoard board = find(screen(app), GameBoard.class, 0);
		// (0,0) lies outside the hole, so the count stays at 9.
		tap(app, board.getTile(0, 0));
		assertEquals("Moves: 9", label(screen(app), "Moves:"));
		// This tap and the one-second wait both come before the tap on (1,2) that lowers the count
		// to 8. The next step, (0,1), then counts as well.
		tap(app, board.getTile(1, 2));
		act(app, 1);
		tap(app, board.getTile(1, 2));
		assertEquals("Moves: 8", label(screen(app), "Moves:"));
		tap(app, board.getTile(0, 1));
		assertEquals("Moves: 7", label(screen(app), "Moves:"));
	}

	@Test
	void aTimedLevelTicksAndStartsAgainWhenTimeRunsOut()
	{
		final App app = Headless.start();
		int level = 0;
		// Finds the first level with a positive time limit.
		while(app.gameData().getLevelData(level).time <= 0)
		{
			level++;
		}
		final float time = app.gameData().getLevelData(level).time;
		app.screenManager().beginChangeTo(GameScreen.class, level);
		act(app, 0.5f);
		assertEquals("Go!", label(screen(app), "Go"));
		act(app, 2);
		final GameBoard board = find(screen(app), GameBoard.class, 0);
		final int budget = board.getMovesLeft();
		// One move is spent so that the later Moves label proves the restart gave the full budget
		// back.
		tap(app, board.getTile(0, 0));

		// The timer sound starts between 65% and 75% of the limit. By 105%, Time's Up is shown and
		// the timer sound has stopped.
		act(app, time * 0.65f);
		assertFalse(calls.contains("play timer"));
		act(app, time * 0.1f);
		assertTrue(calls.contains("play timer"));
		act(app, time * 0.3f);
		assertEquals("Time's Up", label(screen(app), "Time"));
		assertTrue(calls.contains("stop timer"));
		act(app, 2);
		assertEquals("Moves: " + budget, label(screen(app), "Moves:"));
	}

	@Test
	void resultStoresBetterStarsUnlocksTheNextLevelAndLeadsOn()
	{
		final App app = Headless.start();
		// ResultData here is 2 stars on level index 0: star icons 0 and 1 are white, and a second
		// particle effect exists after 0.75 seconds.
		app.screenManager().beginChangeTo(ResultScreen.class, new ResultScreen.ResultData(2, 0));
		act(app, 0.75f);
		assertEquals(Color.WHITE, sprite(screen(app), app.assets().startIconRegion, 1).getColor());
		assertNotEquals(Color.WHITE, sprite(screen(app), app.assets().startIconRegion, 2).getColor());
		assertNotNull(find(screen(app), ParticleEffectActor.class, 1));
		// A worse result of 1 star on the same level must not lower the stored 2. The saved max
		// level becomes 1.
		app.screenManager().beginChangeTo(ResultScreen.class, new ResultScreen.ResultData(1, 0));
		final UserData saved = new UserData(app.gameData());
		assertEquals(2, saved.getGameState().getLevelState(0).getStars());
		assertEquals(1, saved.getMaxLevel());

		act(app, 1);
		// Next leads to the following level, labelled Level: 2.
		tap(app, sprite(screen(app), app.assets().nextButtonRegion, 0));
		assertEquals("Level: 2", label(screen(app), "Level:"));

		// The last level has no level after it, so Next returns to the level selection.
		app.screenManager().beginChangeTo(ResultScreen.class, new ResultScreen.ResultData(3, app.gameData().getLevelCount() - 1));
		act(app, 1);
		tap(app, sprite(screen(app), app.assets().nextButtonRegion, 0));
		assertInstanceOf(LevelSelectionScreen.class, screen(app));
	}

	@Test
	void anInterstitialShowsOnEverySecondWin()
	{
		final App app = Headless.start();
		// printed captures console output, so the ad lines and the win markers come out in one
		// ordered list.
		final String printed = printed(() ->
		{
			for(int win = 0; win < 2; win++)
			{
				app.screenManager().beginChangeTo(GameScreen.class, 0);
				act(app, 3);
				final GameBoard board = find(screen(app), GameBoard.class, 0);
				for(int[] move : TutorialTaps)
				{
					tap(app, board.getTile(move[0], move[1]));
					act(app, 1);
				}
				act(app, 4);
				System.out.println("win");
			}
		});
		// An interstitial loads during each win but shows only during the second one.
		assertEquals(List.of("Interstitial: load", "win", "Interstitial: load", "Interstitial: show", "win"), List.of(printed.trim().split("\\R")));
	}

	@Test
	void progressSurvivesANewUserData()
	{
		final App app = Headless.start();
		app.userData().setMaxLevel(3);
		app.userData().setSoundsEnabled(false);
		app.userData().getGameState().getLevelState(0).setStars(3);
		app.userData().getGameState().getLevelState(2).setStars(1);
		// After save, a new UserData built from storage must read back the same max level, sound
		// setting and stars.
		app.userData().save();

		final UserData loaded = new UserData(app.gameData());
		assertEquals(3, loaded.getMaxLevel());
		assertFalse(loaded.isSoundsEnabled());
		// The loaded state holds one level entry for each level in the game data, and levels with
		// no stars set read 0.
		assertEquals(app.gameData().getLevelCount(), loaded.getGameState().getLevelStateCount());
		assertEquals(3, loaded.getGameState().getLevelState(0).getStars());
		assertEquals(0, loaded.getGameState().getLevelState(1).getStars());
		assertEquals(1, loaded.getGameState().getLevelState(2).getStars());

		Headless.start();
		// Saving user data built against a one-level file must not shrink the level states that
		// are later read against the full game data.
		new UserData(new GameData("<game><level size='3' moves='1'/></game>")).save();
		assertEquals(app.gameData().getLevelCount(), new UserData(app.gameData()).getGameState().getLevelStateCount());
	}
}
