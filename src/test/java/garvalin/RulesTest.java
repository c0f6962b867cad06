/*
 * Checks the rules that play rests on. These are the cross-shaped flip of a tap, winning or losing
 * on the last move, stars from moves left, the refusal of bad level files, encrypted preferences,
 * the screen manager's two-step change, and step sequences. Boards are built from inline level
 * XML, with a listener that appends each callback to events, and the screen manager and step tests
 * write to the same list so their order can be compared.
 */
package garvalin;

import static garvalin.Headless.act;
import static garvalin.Headless.find;
import static garvalin.Headless.screen;
import static garvalin.Headless.tap;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Actor;

import garvalin.screens.GameScreen;
import garvalin.screens.gamescreen.GameBoard;

import galmetia.ScreenManager;
import galmetia.SecurePreferences;
import galmetia.steps.Steps;

/**
 * The rules that play rests on.
 */
final class RulesTest
{
	/**
	 * JUnit makes a new instance for each test method, so the list starts empty in every test.
	 */
	private final List<String> events = new ArrayList<String>();

	@Test
	void aTapFlipsItsCrossAndSkipsNeighboursOffTheBoard()
	{
		final App app = Headless.start();
		final GameBoard board = board(app, "<game><level size='3' moves='6'/></game>");
		// A level with no coins starts all dark. Tapping corner (0,0) lights itself and only the
		// two neighbours that lie on the board.
		assertEquals(Set.of("0,0", "1,0", "0,1"), tapAndRead(app, board, 0, 0));
		// (2,1) has no right neighbour, so it lights itself, (2,0), (2,2) and (1,1).
		assertEquals(Set.of("0,0", "1,0", "0,1", "2,0", "2,1", "2,2", "1,1"), tapAndRead(app, board, 2, 1));
		// The full cross of (1,1) toggles: (1,0), (0,1), (2,1) and (1,1) go dark, and (1,2)
		// lights.
		assertEquals(Set.of("0,0", "2,0", "2,2", "1,2"), tapAndRead(app, board, 1, 1));
	}

	@Test
	void clearingOnTheLastMoveWinsAndCoinsLeftThenLose()
	{
		final App app = Headless.start();
		final String level = "<game><level size='3' moves='0'><coin x='0' y='0'/><coin x='1' y='1'/><coin x='2' y='1'/><coin x='1' y='2'/></level></game>";
		final GameBoard board = board(app, level);
		// Two taps on (2,2) cancel out. (1,1) then leaves (0,0), (1,0) and (0,1) lit, and (0,0)
		// clears them on the last move, so won reports 0.
		for(int[] move : new int[][] {{2, 2}, {2, 2}, {1, 1}, {0, 0}})
		{
			tap(app, board.getTile(move[0], move[1]));
		}
		assertEquals(List.of("move 3", "move 2", "move 1", "move 0", "won 0"), events);

		events.clear();
		// init puts the board back to the level's coins. Four taps on one tile cancel in pairs, so
		// coins remain when the moves run out and lost follows.
		board.init(new GameData(level).getLevelData(0), app.assets().coin1Region);
		for(int i = 0; i < 4; i++)
		{
			tap(app, board.getTile(2, 2));
		}
		assertEquals(List.of("move 3", "move 2", "move 1", "move 0", "lost"), events);
	}

	@Test
	void starsComeFromTheMovesLeft()
	{
		final App app = Headless.start();
		final List<int[]> solution = Headless.solution(app.gameData().getLevelData(1));
		// Pairs of {moves left after the solution, expected stars}.
		final int[][] starsForMovesLeft = {{0, 1}, {2, 2}, {4, 3}};
		for(int[] band : starsForMovesLeft)
		{
			app.screenManager().beginChangeTo(GameScreen.class, 1);
			act(app, 1);
			final GameBoard board = find(screen(app), GameBoard.class, 0);
			// Wastes enough taps that band[0] moves remain after the solution. For example, with a
			// budget of B and a solution of S taps, B - S - 2 wasted taps leave 2 moves, which
			// must give 2 stars.
			for(int wasted = board.getMovesLeft() - solution.size() - band[0]; wasted > 0; wasted--)
			{
				tap(app, board.getTile(0, 0));
			}
			for(int[] move : solution)
			{
				tap(app, board.getTile(move[0], move[1]));
			}
			act(app, 3);
			assertEquals(band[1], app.userData().getGameState().getLevelState(1).getStars());
		}
	}

	@Test
	void levelsFileWithAWrongVersionACoinOffTheBoardOrNoSizeIsRefused()
	{
		Headless.start();
		assertEquals("version 2 is not compatible.", refused("<game version='2'/>"));
		// The second level, index 1, puts a coin at x=3 on a size-3 board, and the message ends
		// with that level index.
		assertEquals("ActionX cannot be more than the size of the board 1", refused("<game><level size='3' moves='1'/><level size='3' moves='1'><coin x='3' y='0'/></level></game>"));
		assertEquals("ActionY cannot be less than zero 0", refused("<game><level size='3' moves='1'><coin x='2' y='-1'/></level></game>"));
		// A level without a size attribute is refused with a message that names size.
		assertTrue(refused("<game version='1'><level moves='1'/></game>").contains("size"));
		// Coordinates up to size minus 1 are accepted.
		assertEquals(2, levels("<game><level size='4' moves='1'><coin x='3' y='3'/></level><level size='3' moves='2'/></game>").getLevelCount());
	}

	@Test
	void securePreferencesKeepNoPlainValueAndIgnoreValuesTheyDidNotWrite()
	{
		Headless.start();
		final SecurePreferences preferences = new SecurePreferences("secure");
		preferences.putString("name", "plain text");
		preferences.putInteger("level", 12345);
		preferences.putBoolean("sound", false);
		preferences.flush();

		final Preferences stored = Gdx.app.getPreferences("secure");
		// The underlying Preferences of the same name hold no written value in plain form.
		assertFalse(stored.getString("name").contains("plain"));
		assertFalse(stored.getString("level").contains("12345"));
		final SecurePreferences reread = new SecurePreferences("secure");
		assertEquals("plain text", reread.getString("name", null));
		assertEquals(12345, reread.getInteger("level", 0));
		assertFalse(reread.getBoolean("sound", true));

		stored.putString("level", "7");
		stored.putString("name", stored.getString("sound"));
		// After a plain 7 is written straight into the store, reading level gives back the
		// default.
		assertEquals(0, reread.getInteger("level", 0));
		// A preferences object with a different name sees none of these values.
		assertNull(new SecurePreferences("other").getString("name", null));
	}

	@Test
	void screenManagerHandsDataToTheShownScreenAndHidesTheOldOneAtTheEnd()
	{
		final App app = Headless.start();
		final First first = new First();
		app.screenManager().registerScreen(first);
		app.screenManager().registerScreen(new Second());
		app.screenManager().beginChangeTo(First.class, "data");
		// This first endChange hides nothing, since no screen was shown before, and the events
		// list still holds two entries below.
		app.screenManager().endChange();
		app.screenManager().beginChangeTo(Second.class, 7);
		assertEquals(List.of("First shown data", "Second shown 7"), events);
		// During a change the stage root takes no touches. endChange hides the old screen, removes
		// it from the stage and turns touch back on.
		assertFalse(app.stage().getRoot().isTouchable());
		app.screenManager().endChange();
		assertEquals("First hidden", events.get(2));
		assertNull(first.getStage());
		assertTrue(app.stage().getRoot().isTouchable());
	}

	@Test
	void aStepSequenceRunsItsPartsInOrder()
	{
		final Actor actor = new Actor();
		actor.addAction(Steps.sequence(
				Steps.run(() -> events.add("first")),
				Steps.delay(1),
				Steps._float(0, 10, 1, Interpolation.linear, (step, value) -> events.add("value " + value)),
				Steps.run(() -> events.add("last"))));
		// After 1.5 seconds only first has run, so the time left over when the delay ends does not
		// reach the float step. The next two half-second acts step linearly from 0 to 10 over one
		// second, giving 5.0 and then 10.0, before last runs.
		actor.act(0.5f);
		actor.act(1);
		assertEquals(List.of("first"), events);
		actor.act(0.5f);
		actor.act(0.5f);
		actor.act(0.5f);
		assertEquals(List.of("first", "value 5.0", "value 10.0", "last"), events);
	}

	/**
	 * Builds a board for level 0 of the given XML and records each listener callback in events.
	 */
	private GameBoard board(App app, String level)
	{
		final GameBoard board = new GameBoard(app, new GameBoard.Listener()
		{
			@Override
			public void onGameLost()
			{
				events.add("lost");
			}

			@Override
			public void onGameMove(int movesLeft)
			{
				events.add("move " + movesLeft);
			}

			@Override
			public void onGameWon(int movesLeft)
			{
				events.add("won " + movesLeft);
			}
		});
		board.init(new GameData(level).getLevelData(0), app.assets().coin1Region);
		app.stage().addActor(board);
		// The board is added to the stage and sized, so tiles have positions that tap can reach.
		board.setSize(480, 800);
		board.pack();
		return board;
	}

	/**
	 * The lit coins after the tap and its animation, as "x,y".
	 */
	private static Set<String> tapAndRead(App app, GameBoard board, int x, int y)
	{
		tap(app, board.getTile(x, y));
		// Half a second lets the flip settle, and a coin counts as lit only at alpha exactly 1.
		act(app, 0.5f);
		// A sorted set makes the equality checks against Set.of independent of scan order.
		final Set<String> lit = new TreeSet<String>();
		for(int ix = 0; ix < board.getBoardWidth(); ix++)
		{
			for(int iy = 0; iy < board.getBoardHeight(); iy++)
			{
				final Actor coin = board.getTile(ix, iy).getCoin();
				if(coin.getColor().a == 1)
				{
					lit.add(ix + "," + iy);
				}
			}
		}
		return lit;
	}

	private static GameData levels(String xml)
	{
		// Writing to a temp file makes GameData go through its FileHandle constructor rather than
		// the string one.
		final FileHandle file = FileHandle.tempFile("game");
		file.writeString(xml, false);
		return new GameData(file);
	}

	private static String refused(String xml)
	{
		// Returns the message of the RuntimeException that loading must throw.
		return assertThrows(RuntimeException.class, () -> levels(xml)).getMessage();
	}

	/**
	 * Records show and hide under the subclass's simple name, so events from First and Second can
	 * be told apart.
	 */
	private class Recorder extends ScreenManager.Screen
	{
		@Override
		protected void onShow(Object data)
		{
			events.add(getClass().getSimpleName() + " shown " + data);
		}

		@Override
		protected void onHide()
		{
			events.add(getClass().getSimpleName() + " hidden");
		}
	}

	private final class First extends Recorder
	{
	}

	private final class Second extends Recorder
	{
	}
}
