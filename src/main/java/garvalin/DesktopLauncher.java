/*
 * Starts the game in a 480x800 desktop window, the size the art is drawn for, with its frame rate
 * capped at 60 while in the foreground.
 */
package garvalin;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public final class DesktopLauncher
{
	public static void main(String[] args)
	{
		final Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		config.setTitle("Garvalin");
		config.setWindowedMode(480, 800);
		config.setForegroundFPS(60);
		new Lwjgl3Application(new App(), config);
	}
}
