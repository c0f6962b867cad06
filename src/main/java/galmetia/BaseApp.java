package galmetia;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.utils.ScreenUtils;
import com.badlogic.gdx.utils.viewport.ScreenViewport;

import galmetia.resources.Resolution;
import galmetia.thirdparty.InterstitialInterface;

/**
 * Owns the stage and the screen manager: renders the stage every frame and sizes the shown screen
 * to the window.
 */
public abstract class BaseApp implements ApplicationListener {
    public final InterstitialInterface interstitial;

    /**
     * The art is drawn for a 480x800 window, the medium density.
     */
    protected final Resolution resolution = Resolution.MDPI;
    protected ScreenManager screenManager;

    private Stage stage;

    public BaseApp(Backend backend) {
        interstitial = backend.interstitial;
    }

    @Override
    public void create() {
        stage = new Stage(new ScreenViewport());
        Gdx.input.setInputProcessor(stage);
        screenManager = new ScreenManager(stage);
    }

    @Override
    public void resize(int width, int height) {
        stage.getViewport().update(width, height, true);
        screenManager.resize();
    }

    @Override
    public void render() {
        ScreenUtils.clear(0, 0, 0, 1);
        stage.act();
        stage.draw();
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void dispose() {
        stage.dispose();
    }

    public ScreenManager screenManager() {
        return screenManager;
    }

    public Stage stage() {
        return stage;
    }
}
