package garvalin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Proxy;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Audio;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.badlogic.gdx.backends.headless.HeadlessApplicationConfiguration;
import com.badlogic.gdx.backends.headless.mock.graphics.MockGraphics;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

import galmetia.SpriteActor;
import galmetia.resources.TextureRegionExt;

/**
 * Runs the game with libGDX's headless backend in a 480x800 screen: GL, audio and the browser are
 * recorders, the preferences live under target/.
 */
final class Headless
{
	/**
	 * One entry per call: "play button", "volume main 0.0", "open https://...".
	 */
	static final List<String> calls = new ArrayList<String>();

	static
	{
		System.setProperty("user.home", new File("target").getAbsolutePath());
		final HeadlessApplicationConfiguration config = new HeadlessApplicationConfiguration();
		config.updatesPerSecond = -1;
		new HeadlessApplication(new ApplicationAdapter()
		{
		}, config);
		Gdx.graphics = new MockGraphics()
		{
			@Override
			public int getWidth()
			{
				return 480;
			}

			@Override
			public int getHeight()
			{
				return 800;
			}
		};
		Gdx.gl = Gdx.gl20 = recorder(GL20.class, "");
		Gdx.audio = recorder(Audio.class, "");
		Gdx.net = recorder(Net.class, "");
	}

	private Headless()
	{
	}

	/**
	 * A new game on empty preferences, shown at 480x800.
	 */
	static App start()
	{
		Gdx.app.getPreferences("preferences").clear();
		Gdx.app.getPreferences("preferences").flush();
		return restart();
	}

	/**
	 * A new game on the saved preferences.
	 */
	static App restart()
	{
		calls.clear();
		final App app = new App();
		app.create();
		app.resize(480, 800);
		act(app, 1);
		return app;
	}

	static void act(App app, float seconds)
	{
		for(float t = 0; t < seconds; t += 0.05f)
		{
			app.stage().act(0.05f);
		}
	}

	/**
	 * Presses and releases at the actor's centre, as a finger would.
	 */
	static void tap(App app, Actor actor)
	{
		final Stage stage = app.stage();
		final Vector2 point = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
		stage.touchDown((int) point.x, (int) point.y, 0, 0);
		stage.touchUp((int) point.x, (int) point.y, 0, 0);
	}

	/**
	 * The screen on top, the one shown last.
	 */
	static Actor screen(App app)
	{
		return app.stage().getRoot().getChildren().peek();
	}

	/**
	 * The index-th child of that type, searched in depth.
	 */
	static <T extends Actor> T find(Actor root, Class<T> type, int index)
	{
		final List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found.get(index);
	}

	/**
	 * The index-th sprite that shows the region.
	 */
	static SpriteActor sprite(Actor root, TextureRegionExt region, int index)
	{
		final List<SpriteActor> found = new ArrayList<SpriteActor>();
		collect(root, SpriteActor.class, found);
		found.removeIf(sprite -> sprite.getRegion() != region);
		return found.get(index);
	}

	/**
	 * The text of the first label under root that starts with the prefix, or null.
	 */
	static String label(Actor root, String prefix)
	{
		final List<Label> found = new ArrayList<Label>();
		collect(root, Label.class, found);
		for(Label label : found)
		{
			if(label.getText().toString().startsWith(prefix))
			{
				return label.getText().toString();
			}
		}
		return null;
	}

	private static <T extends Actor> void collect(Actor actor, Class<T> type, List<T> found)
	{
		if(type.isInstance(actor))
		{
			found.add(type.cast(actor));
		}
		if(actor instanceof Group)
		{
			for(Actor child : ((Group) actor).getChildren())
			{
				collect(child, type, found);
			}
		}
	}

	/**
	 * The taps that clear the level, found by trying every set of tiles.
	 */
	static List<int[]> solution(GameData.LevelData level)
	{
		final int n = level.size;
		for(int set = 0; ; set++)
		{
			final boolean[] lit = new boolean[n * n];
			final List<int[]> taps = new ArrayList<int[]>();
			for(int i = 0; i < level.getToggleCount(); i++)
			{
				lit[level.getToggle(i).x * n + level.getToggle(i).y] ^= true;
			}
			for(int tile = 0; tile < n * n; tile++)
			{
				if((set >> tile & 1) == 1)
				{
					taps.add(new int[] {tile / n, tile % n});
					for(int other = 0; other < n * n; other++)
					{
						lit[other] ^= Math.abs(other / n - tile / n) + Math.abs(other % n - tile % n) <= 1;
					}
				}
			}
			if(allOff(lit))
			{
				return taps;
			}
		}
	}

	private static boolean allOff(boolean[] lit)
	{
		for(boolean on : lit)
		{
			if(on)
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * What System.out prints while the runnable runs.
	 */
	static String printed(Runnable runnable)
	{
		final PrintStream out = System.out;
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		System.setOut(new PrintStream(bytes, true));
		try
		{
			runnable.run();
		}
		finally
		{
			System.setOut(out);
		}
		return bytes.toString();
	}

	/**
	 * Answers every call with false, 0 or, for the handles that GL makes, 1. GL reports its shaders compiled; sounds and music
	 * record play, stop and volume under their file's name; the net records each opened address.
	 */
	@SuppressWarnings("unchecked")
	private static <T> T recorder(Class<T> type, String name)
	{
		return (T) Proxy.newProxyInstance(Headless.class.getClassLoader(), new Class<?>[] {type}, (proxy, method, args) ->
		{
			final String call = method.getName();
			if(call.matches("glGet(Shader|Program)iv") && ((Integer) args[1] == GL20.GL_COMPILE_STATUS || (Integer) args[1] == GL20.GL_LINK_STATUS))
			{
				((IntBuffer) args[2]).put(0, 1);
			}
			else if(call.equals("newSound") || call.equals("newMusic"))
			{
				return recorder(method.getReturnType(), ((FileHandle) args[0]).nameWithoutExtension());
			}
			else if(call.equals("openURI"))
			{
				calls.add("open " + args[0]);
			}
			else if(call.equals("play") || call.equals("stop"))
			{
				calls.add(call + " " + name);
			}
			else if(call.equals("setVolume"))
			{
				calls.add("volume " + name + " " + args[0]);
			}
			final Class<?> returned = method.getReturnType();
			if(!returned.isPrimitive() || returned == void.class)
			{
				return null;
			}
			return returned == boolean.class ? (Object) false : returned == float.class ? (Object) 0f : returned == long.class ? (Object) 0L : (Object) 1;
		});
	}
}
