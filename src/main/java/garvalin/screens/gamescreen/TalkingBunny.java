/*
 * Shows an animated character that slides up from below with a speech bubble and then slides back
 * out. Three flags track the phase: appear rises and then calls halt, halt waits 0.7 s and then
 * calls disappear, and disappear runs the message callback and slides out of sight. comment sets
 * the bubble text and, depending on the phase, restarts the wait, reverses a retreat, or starts an
 * appearance. While an appearance is running, comment only swaps the text and the callback.
 */
package garvalin.screens.gamescreen;

import garvalin.App;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Touchable;

import galmetia.GroupExt;
import galmetia.SkeletonActor;
import galmetia.SkeletonAnimation;
import galmetia.SkeletonBoundingBox;
import galmetia.steps.Steps;
import galmetia.steps.scene.ActorSteps;

public final class TalkingBunny extends GroupExt {

    private final App app;
    private final SkeletonActor bunny;
    private final ChatBox chatBox;

    /**
     * Replaced on each comment call, so only the latest callback runs when the bunny leaves.
     */
    private Runnable messageCallback;
    private boolean appearing;
    private boolean disappearing;
    private boolean halting;

    public TalkingBunny(App app) {
        this.app = app;
        this.bunny = new SkeletonActor();
        this.chatBox = new ChatBox(app);

        setTransform(false);
        setTouchable(Touchable.disabled);
        setVisible(false);

        bunny.setSkeleton(app.assets().bunnySkeleton.getInstance());
        bunny.setAnimation(new SkeletonAnimation(app.assets().bunny_animationAnimation));
        bunny.setBoundingBox(new SkeletonBoundingBox());
        bunny.updateSize();
        bunny.getAnimation().getPlayback().addLoop();
        bunny.setTouchable(Touchable.disabled);
        setSize(bunny.getWidth(), bunny.getHeight());
        // Starts one full height below y = 0 and hidden, which is the position disappear returns
        // to.
        setPosition(0.0F, -getHeight());

        // Scaling grows the bubble from a point 30% across its bottom edge, with the default
        // origin y of zero.
        chatBox.setOriginX(chatBox.getWidth() * 0.3F);
        chatBox.setVisible(false);
        chatBox.setPosition(getWidth() * 0.4F, getHeight() * 0.7F);
        chatBox.setScale(0.0F);
        chatBox.getColor().a = 0.0F;

        addActor(bunny);
        addActor(chatBox);
    }

    /**
     * The callback runs as the retreat begins, before the slide-down animations finish.
     */
    private void disappear() {
        if (messageCallback != null) {
            messageCallback.run();
        }

        disappearing = true;
        halting = false;
        appearing = false;

        addStep(Steps.sequence(
                ActorSteps.moveTo(getX(), -getHeight(), 0.3F, Interpolation.swingOut),
                ActorSteps.visible(false)));

        chatBox.addStep(Steps.sequence(
                Steps.parallel(
                        ActorSteps.scaleTo(0.0F, 0.0F, 0.3F, Interpolation.circleOut),
                        ActorSteps.alphaTo(0.0F, 0.3F, Interpolation.circleOut)),
                ActorSteps.visible(false)));
    }

    private void halt() {
        disappearing = false;
        halting = true;
        appearing = false;

        // Initialize small pause before hiding.
        addStep(Steps.sequence(Steps.delay(0.7F, Steps.run(new Runnable() {
            @Override
            public void run() {
                disappear();
            }
        }))));
    }

    private void appear() {
        setVisible(true);
        chatBox.setVisible(true);
        disappearing = false;
        halting = false;
        appearing = true;

        // Rises until only the bottom 20% stays below y = 0; e.g. a height of 500 ends at y =
        // -100, then halt follows after a 0.3 s pause.
        addStep(Steps.sequence(
                ActorSteps.moveTo(getX(), -getHeight() * 0.2F, 0.4F, Interpolation.swingOut),
                Steps.delay(0.3F, Steps.run(new Runnable() {
                    @Override
                    public void run() {
                        halt();
                    }
                }))));
        // The 0.4 s delay matches the rise, so the bubble pops in with its sound as the bunny
        // arrives.
        chatBox.addStep(Steps.sequence(
                Steps.delay(0.4F, Steps.run(new Runnable() {
                    @Override
                    public void run() {
                        app.assets().chatBubbleSound.play();
                    }
                })),
                Steps.parallel(
                        ActorSteps.scaleTo(1.0F, 1.0F, 0.3F, Interpolation.swingOut),
                        ActorSteps.alphaTo(1.0F, 0.3F, Interpolation.circleOut))));
    }

    public void comment(String text, Runnable messageCallback) {
        this.messageCallback = messageCallback;
        chatBox.setText(text);
        if (halting) {
            // If bunny was halting then wait a bit more.
            clearActions();
            chatBox.clearActions();
            halt();
        } else if (disappearing) {
            // If bunny was going down stop it and appear.
            clearActions();
            chatBox.clearActions();
            // Resetting the bubble to hidden and zero scale makes it pop in again from nothing.
            chatBox.setVisible(false);
            chatBox.getColor().a = 0.0F;
            chatBox.setScale(0.0F);
            appear();
        } else if (!appearing) {
            appear();
        }
    }
}
