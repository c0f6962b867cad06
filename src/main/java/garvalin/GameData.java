/*
 * Parses a versioned XML level list into level records. The root's version attribute must equal 1
 * or be absent. Each root child becomes a LevelData with a board size, a move count and a time
 * that is -1 when missing. Each child of a level becomes a ToggleData coordinate that is checked
 * to lie on the size-by-size board. Any bad value throws during construction, so a built GameData
 * holds only in-range toggles.
 */
package garvalin;

import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.XmlReader;
import com.badlogic.gdx.utils.XmlReader.Element;

public final class GameData
{
	private static final int CompatibleVersion = 1;

	private final Array<LevelData> levels = new Array<LevelData>();
	private final int version;

	/**
	 * A board coordinate pair, each value checked by loadActions to be from 0 to size - 1.
	 */
	public static final class ToggleData
	{
		public final int x;
		public final int y;

		private ToggleData(int x, int y)
		{
			this.x = x;
			this.y = y;
		}
	}

	public static final class LevelData
	{
		private final Array<ToggleData> actions = new Array<ToggleData>();

		public final int size;
		public final int moves;
		public final float time;

		private LevelData(int size, int moves, float time)
		{
			this.size = size;
			this.moves = moves;
			this.time = time;
		}

		public int getToggleCount()
		{
			return actions.size;
		}

		public ToggleData getToggle(int index)
		{
			return actions.get(index);
		}

		/**
		 * Rebuilds the action list from every child of the level element, where a missing x or y
		 * reads as 0. index is the level's position and appears only in error messages. For
		 * example, with size 5, x = 5 fails because 5 > 4.
		 */
		private void loadActions(Element levelElement, int size, int index)
		{
			actions.clear();

			for(int i = 0, n = levelElement.getChildCount(); i < n; i++)
			{
				Element actionElement = levelElement.getChild(i);
				final int actionX = actionElement.getIntAttribute("x", 0);
				final int actionY = actionElement.getIntAttribute("y", 0);

				if(actionX < 0)
				{
					throw new RuntimeException("ActionX cannot be less than zero " + index);
				}

				if(actionX > (size - 1))
				{
					throw new RuntimeException("ActionX cannot be more than the size of the board " + index);
				}

				if(actionY < 0)
				{
					throw new RuntimeException("ActionY cannot be less than zero " + index);
				}

				if(actionY > (size - 1))
				{
					throw new RuntimeException("ActionY cannot be more than the size of the board " + index);
				}

				actions.add(new ToggleData(actionX, actionY));
			}
		}
	}

	public GameData(String data)
	{
		final Element root = new XmlReader().parse(data);
		// A missing version attribute defaults to the compatible value, so unversioned files still
		// load.
		version = root.getIntAttribute("version", CompatibleVersion);

		if(version != CompatibleVersion)
		{
			throw new RuntimeException("version " + version + " is not compatible.");
		}

		for(int i = 0, n = root.getChildCount(); i < n; i++)
		{
			final Element levelElement = root.getChild(i);
			// size and moves have no default, so XmlReader throws if either attribute is absent.
			final int levelSize = levelElement.getIntAttribute("size");
			final int levelMoves = levelElement.getIntAttribute("moves");

			final LevelData levelData = new LevelData(levelSize, levelMoves, levelElement.getFloatAttribute("time", -1.0f));
			levelData.loadActions(levelElement, levelData.size, i);
			levels.add(levelData);
		}
	}

	public GameData(FileHandle fileHandle)
	{
		this(fileHandle.readString());
	}

	public int getVersion()
	{
		return version;
	}

	public int getLevelCount()
	{
		return levels.size;
	}

	/**
	 * id is a zero-based position in file order; an out-of-range id fails inside Array.get.
	 */
	public LevelData getLevelData(int id)
	{
		return levels.get(id);
	}
}
