/*
 * Keeps the player's settings and per-level star counts in SecurePreferences under the keys
 * "soundsEnabled", "maxLevel" and "gameState". The constructor reads all three. GameState is
 * stored as JSON whose levelStateData array holds one nested JSON string per level. Without a
 * saved state, one empty state per level is built from the GameData; with one, the state is padded
 * up to the current level count. Nothing is written until save is called, which writes all three
 * keys and flushes.
 */
package garvalin;

import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Json;
import com.badlogic.gdx.utils.Pools;

import galmetia.SecurePreferences;

public final class UserData
{
	public static final class GameState
	{
		public static final class LevelState
		{
			private static final class JsonLevelStateData
			{
				public int stars;
			}

			private int stars;

			private LevelState()
			{
			}

			public void setStars(int stars)
			{
				this.stars = stars;
			}

			public int getStars()
			{
				return stars;
			}

			/**
			 * A pooled temporary holder is used so that only the star count is serialized; it
			 * returns to the pool once the string is built.
			 */
			private String toJson(Json json)
			{
				final JsonLevelStateData levelStateData = Pools.obtain(JsonLevelStateData.class);
				levelStateData.stars = stars;
				final String data = json.toJson(levelStateData);
				Pools.free(levelStateData);
				return data;
			}

			private void fromJson(Json json, String data)
			{
				// If the JSON has no stars field, the holder's default of 0 is used.
				final JsonLevelStateData levelStateData = json.fromJson(JsonLevelStateData.class, data);
				stars = levelStateData.stars;
			}
		}

		private static final class JsonGameStateData
		{
			public int dataVersion;
			public String[] levelStateData;
		}

		private int dataVersion;

		private final Json json = new Json();
		private final Array<LevelState> levelStates = new Array<LevelState>();

		public void setDataVersion(int dataVersion)
		{
			this.dataVersion = dataVersion;
		}

		public int getDataVersion()
		{
			return dataVersion;
		}

		public int getLevelStateCount()
		{
			return levelStates.size;
		}

		public LevelState getLevelState(int id)
		{
			return levelStates.get(id);
		}

		/**
		 * Every level state goes back to the pool before the list is emptied, so later obtains can
		 * reuse it.
		 */
		private void clear()
		{
			for(LevelState levelState : levelStates)
			{
				Pools.free(levelState);
			}

			levelStates.clear();
		}

		private void reserve(int levelCount)
		{
			clear();

			for(int i = 0; i < levelCount; i++)
			{
				levelStates.add(Pools.obtain(LevelState.class));
			}
		}

		private GameState load(String data)
		{
			// Parsing happens before clear, so malformed data throws while the current states are
			// still intact.
			final JsonGameStateData gameStateData = json.fromJson(JsonGameStateData.class, data);
			clear();

			dataVersion = gameStateData.dataVersion;

			for(int i = 0, n = gameStateData.levelStateData.length; i < n; i++)
			{
				final LevelState levelState = Pools.obtain(LevelState.class);
				levelState.fromJson(json, gameStateData.levelStateData[i]);
				levelStates.add(levelState);
			}

			return this;
		}

		private GameState load(GameData gameData)
		{
			clear();

			// The data version starts out as the version of the GameData file.
			dataVersion = gameData.getVersion();
			reserve(gameData.getLevelCount());

			return this;
		}

		private String save()
		{
			final JsonGameStateData gameStateData = Pools.obtain(JsonGameStateData.class);
			gameStateData.dataVersion = dataVersion;
			// Each level is serialized on its own and stored as a string element, which matches
			// how load reads the states back one string at a time.
			gameStateData.levelStateData = new String[levelStates.size];

			for(int i = 0, n = levelStates.size; i < n; i++)
			{
				gameStateData.levelStateData[i] = levelStates.get(i).toJson(json);
			}

			final String data = json.toJson(gameStateData);
			Pools.free(gameStateData);
			return data;
		}
	}

	private final SecurePreferences preferences = new SecurePreferences("preferences");

	private GameState gameState;

	private int maxLevel;
	private boolean soundsEnabled;

	public UserData(GameData gameData)
	{
		load(gameData);
	}

	public void setSoundsEnabled(boolean enabled)
	{
		soundsEnabled = enabled;
	}

	public boolean isSoundsEnabled()
	{
		return soundsEnabled;
	}

	public void setMaxLevel(int level)
	{
		maxLevel = level;
	}

	public int getMaxLevel()
	{
		return maxLevel;
	}

	public GameState getGameState()
	{
		return gameState;
	}

	private void load(GameData gameData)
	{
		soundsEnabled = preferences.getBoolean("soundsEnabled", true);
		setMaxLevel(preferences.getInteger("maxLevel", 0));

		// A null result marks that nothing has been saved yet; otherwise the string is the output
		// of GameState.save.
		final String gameStateData = preferences.getString("gameState", null);

		// No saved state yet: start with one empty state per level
		if(gameStateData == null)
		{
			gameState = new GameState().load(gameData);
		}
		else
		{
			gameState = new GameState().load(gameStateData);

			// Levels added to the game data since the save start with an empty state.
			while(gameState.getLevelStateCount() < gameData.getLevelCount())
			{
				gameState.levelStates.add(Pools.obtain(GameState.LevelState.class));
			}
		}
	}

	public void save()
	{
		preferences.putBoolean("soundsEnabled", soundsEnabled);
		preferences.putInteger("maxLevel", maxLevel);
		preferences.putString("gameState", gameState.save());
		// flush commits the three puts; until it runs, they are not guaranteed to persist.
		preferences.flush();
	}
}
