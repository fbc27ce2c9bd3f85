/*
 * Drives the two AndEngine menu buttons by sending touch events to the scene of a started engine,
 * advancing the main looper by hand so the timed parts of a press run. Each callback appends its
 * name to calls, and take returns that log and empties it, so each check sees only the callbacks
 * since the previous one. The rectangle must tint yellow on press, click after release, cancel
 * when dragged out, and not click below full alpha except through autoClick. The sprite must scale
 * to 0.8 on press and give no callbacks when hidden and no click when translucent.
 */
package com.AldaRen.MakeVideo.videoslideshow.andengine;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.andengine.engine.Engine;
import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.util.color.Color;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MenuButtonTest {
    private final StringBuilder calls = new StringBuilder();
    private Engine engine;
    private Scene scene;

    @Before
    public void setUp() {
        // Portrait 480x800 with a camera of the same size, so scene and touch coordinates match
        // one to one.
        engine = new Engine(new EngineOptions(true, ScreenOrientation.PORTRAIT_FIXED,
                new RatioResolutionPolicy(480, 800), new Camera(0, 0, 480, 800)));
        scene = new Scene();
        // Binding on ACTION_DOWN keeps sending later moves and the up to the area that took the
        // down, even after the touch leaves it. The move-out and release-outside checks depend on
        // this.
        scene.setTouchAreaBindingOnActionDownEnabled(true);
        engine.setScene(scene);
        engine.start();
    }

    @Test
    public void rectangleClicksAfterTintCancelsOnMoveOutAndAutoClicks() {
        // The rectangle spans x 100 to 300 and y 100 to 180, so the touch at (150, 120) lands
        // inside it.
        BaseRectangleMenu button = new BaseRectangleMenu(100, 100, 200, 80, engine.getVertexBufferObjectManager());
        button.setmIButtonSprite(new IButtonRectangle() {
            public Rectangle onClick(Rectangle r) { return log("click", r); }
            public Rectangle onDown(Rectangle r) { return log("down", r); }
            public Rectangle onUp(Rectangle r) { return log("up", r); }
            public Rectangle onMove(Rectangle r) { return log("move", r); }
            public Rectangle onMoveOut(Rectangle r) { return log("out", r); }
        });
        scene.attachChild(button);
        scene.registerTouchArea(button);

        touch(TouchEvent.ACTION_DOWN, 150, 120);
        run(100);
        assertEquals(Color.YELLOW, button.getColor());
        touch(TouchEvent.ACTION_UP, 150, 120);
        // The up gives no click yet; the click only arrives once run(500) advances the looper.
        assertEquals("down up ", take());
        run(500);
        assertEquals("click ", take());
        assertEquals(Color.WHITE, button.getColor());

        // dragging past the right edge cancels: the tint goes back and the release does not click
        touch(TouchEvent.ACTION_DOWN, 150, 120);
        run(100);
        // x 250 is still inside and logs move, while 350 is past the right edge at 300 and logs
        // out.
        touch(TouchEvent.ACTION_MOVE, 250, 120);
        touch(TouchEvent.ACTION_MOVE, 350, 120);
        touch(TouchEvent.ACTION_UP, 350, 120);
        run(500);
        assertEquals("down move out up ", take());
        assertEquals(Color.WHITE, button.getColor());

        // below full alpha a release gives no click, but autoClick still clicks
        button.setAlpha(0.5f);
        touch(TouchEvent.ACTION_DOWN, 150, 120);
        touch(TouchEvent.ACTION_UP, 150, 120);
        run(500);
        assertEquals("down up ", take());
        // autoClick clicks even though the rectangle is still at alpha 0.5.
        button.autoClick();
        run(500);
        assertEquals("click ", take());
    }

    @Test
    public void spriteClicksAfterScaleCancelsOnMoveOutAndIgnoresWhenHidden() {
        ITextureRegion region = new ITextureRegion() {
            public float getWidth() { return 120; }
            public float getHeight() { return 60; }
        };
        // The sprite spans x 40 to 160 and y 300 to 360, so (100, 330) is inside and the move to y
        // 380 is below it.
        BaseSpriteMenu button = new BaseSpriteMenu(40, 300, region, engine.getVertexBufferObjectManager());
        button.setmIButtonSprite(new IButtonSprite() {
            public Sprite onClick(Sprite s) { return log("click", s); }
            public Sprite onDown(Sprite s) { return log("down", s); }
            public Sprite onUp(Sprite s) { return log("up", s); }
            public Sprite onMove(Sprite s) { return log("move", s); }
            public Sprite onMoveOut(Sprite s) { return log("out", s); }
        });
        scene.attachChild(button);
        scene.registerTouchArea(button);

        touch(TouchEvent.ACTION_DOWN, 100, 330);
        run(100);
        assertEquals(0.8f, button.getScaleX(), 0.001f);
        touch(TouchEvent.ACTION_UP, 100, 330);
        run(500);
        assertEquals("down up click ", take());
        assertEquals(1f, button.getScaleX(), 0.001f);

        touch(TouchEvent.ACTION_DOWN, 100, 330);
        run(100);
        touch(TouchEvent.ACTION_MOVE, 100, 380);
        touch(TouchEvent.ACTION_UP, 100, 380);
        run(500);
        assertEquals("down out up ", take());
        assertEquals(1f, button.getScaleX(), 0.001f);

        // A hidden sprite gets no callbacks at all, not even down or up.
        button.setVisible(false);
        touch(TouchEvent.ACTION_DOWN, 100, 330);
        touch(TouchEvent.ACTION_UP, 100, 330);
        run(500);
        assertEquals("", take());

        button.setVisible(true);
        button.setAlpha(0.9f);
        touch(TouchEvent.ACTION_DOWN, 100, 330);
        touch(TouchEvent.ACTION_UP, 100, 330);
        run(500);
        assertEquals("down up ", take());
    }

    /**
     * Returns the entity unchanged, so each callback hands back the same rectangle or sprite it
     * received.
     */
    private <T> T log(String call, T entity) {
        calls.append(call).append(' ');
        return entity;
    }

    private String take() {
        String taken = calls.toString();
        calls.setLength(0);
        return taken;
    }

    private void touch(int action, float x, float y) {
        // Pointer id 0 with no platform motion event behind it.
        scene.onSceneTouchEvent(TouchEvent.obtain(x, y, action, 0, null));
    }

    private void run(long millis) {
        // The buttons' delayed steps happen only when this moves the main looper's clock forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
