/*
 * Boots the game. create loads the level definitions from an XML file, builds the saved user
 * progress against them, and loads assets for the current resolution. It then applies the saved
 * sound setting, starts the main music, registers four screens and opens the menu. Screens reach
 * the shared state through the three accessors at the end.
 */
package garvalin;

import garvalin.screens.GameScreen;
import garvalin.screens.LevelSelectionScreen;
import garvalin.screens.MenuScreen;
import garvalin.screens.ResultScreen;

import com.badlogic.gdx.Gdx;

import galmetia.Backend;
import galmetia.BaseApp;

public final class App extends BaseApp
{
	private Assets assets;
	private GameData gameData;
	private UserData userData;

	public App()
	{
		this(new Backend());
	}

	public App(Backend backend)
	{
		super(backend);
	}

	@Override
	public void create()
	{
		super.create();

		// GameData has to exist before UserData, because the saved state is padded up to the level
		// count that GameData reports.
		gameData = new GameData(Gdx.files.internal("game/game.xml"));
		userData = new UserData(gameData);
		assets = new Assets(resolution);

		assets.audioStream.setEnabled(userData.isSoundsEnabled());
		assets.mainMusic.play();

		screenManager.registerScreen(new MenuScreen(this));
		screenManager.registerScreen(new LevelSelectionScreen(this));
		screenManager.registerScreen(new GameScreen(this));
		screenManager.registerScreen(new ResultScreen(this));

		// All screens are registered first, since changeTo looks the target up by its class.
		screenManager.changeTo(MenuScreen.class);
	}

	@Override
	public void dispose()
	{
		super.dispose();

		assets.dispose();
	}

	public GameData gameData()
	{
		return gameData;
	}

	public UserData userData()
	{
		return userData;
	}

	public Assets assets()
	{
		return assets;
	}
}
