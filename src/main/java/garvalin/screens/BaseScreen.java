/*
 * Common base for the game's screens. It places a full-size background image and a faint
 * falling-coin layer beneath each screen's own actors. On every show it fades the screen in and
 * then tells the screen manager that the change is over. Subclasses reach shared game state
 * through app.
 */
package garvalin.screens;

import garvalin.App;
import garvalin.Config;
import garvalin.screens.basescreen.MoneyBackground;

import galmetia.ScreenManager;
import galmetia.SpriteActor;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

public abstract class BaseScreen extends ScreenManager.Screen
{
	private final SpriteActor background = new SpriteActor();
	private final MoneyBackground fallingMoney;

	protected final App app;

	protected BaseScreen(App app)
	{
		super();
		this.app = app;
		this.fallingMoney = new MoneyBackground(app.assets().coins);
		// An alpha of 0.3 keeps the coins faint behind the screen content.
		this.fallingMoney.getColor().a = 0.3f;

		background.setRegion(app.assets().backgroundRegion);

		addActor(background);
		addActor(fallingMoney);
	}

	@Override
	protected void onShow(Object data)
	{
		// Clearing pending actions stops a fade left over from an earlier show from running
		// alongside the new one.
		clearActions();

		// Fade in, then tell the screen manager the transition is done
		getColor().a = 0.0f;
		addStep(Steps.sequence
			(
				ActorSteps.alphaTo(1.0f, Config.ScreenTransitionSpeed),
				Steps.run(new Runnable()
				{
					@Override
					public void run()
					{
						app.screenManager().endChange();
					}
				})
			)
		);
	}

	@Override
	public void setSize(float width, float height)
	{
		super.setSize(width, height);
		// Both layers follow the screen size, so they still cover the whole screen after any
		// resize.
		background.setSize(width, height);
		fallingMoney.setSize(width, height);
	}
}
