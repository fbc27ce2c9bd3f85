// Stand-in for AndEngine (not served): the engine. Nothing is drawn; while started, an update loop on the
// main thread advances the camera's HUD and the scene by the seconds elapsed, and touches on the surface
// view reach them in camera coordinates.
package org.andengine.engine;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.options.EngineOptions;
import org.andengine.entity.scene.Scene;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class Engine implements View.OnTouchListener {
    private static final long FRAME_MILLIS = 16;

    private final EngineOptions mEngineOptions;
    private final VertexBufferObjectManager mVertexBufferObjectManager = new VertexBufferObjectManager();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private Scene mScene;
    private boolean mRunning;
    private long mLastTickMillis;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            long now = SystemClock.uptimeMillis();
            float seconds = (now - mLastTickMillis) / 1000f;
            mLastTickMillis = now;
            // Each update runs here on the main thread and shares it with the app's UI. AndEngine
            // itself calls onUpdate from its own separate update thread.
            onUpdate(seconds);
            if (mRunning) {
                mHandler.postDelayed(this, FRAME_MILLIS);
            }
        }
    };

    public Engine(EngineOptions pEngineOptions) {
        mEngineOptions = pEngineOptions;
    }

    public EngineOptions getEngineOptions() {
        return mEngineOptions;
    }

    public Camera getCamera() {
        return mEngineOptions.getCamera();
    }

    public VertexBufferObjectManager getVertexBufferObjectManager() {
        return mVertexBufferObjectManager;
    }

    public void setScene(Scene pScene) {
        mScene = pScene;
    }

    public void start() {
        if (!mRunning) {
            mRunning = true;
            mLastTickMillis = SystemClock.uptimeMillis();
            mHandler.postDelayed(mTick, FRAME_MILLIS);
        }
    }

    public void stop() {
        mRunning = false;
        mHandler.removeCallbacks(mTick);
    }

    protected void onUpdate(float pSecondsElapsed) {
        Camera camera = getCamera();
        if (camera != null && camera.getHUD() != null) {
            camera.getHUD().onUpdate(pSecondsElapsed);
        }
        if (mScene != null) {
            mScene.onUpdate(pSecondsElapsed);
        }
    }

    @Override
    public boolean onTouch(View pView, MotionEvent pMotionEvent) {
        Camera camera = getCamera();
        if (!mRunning || camera == null || pView.getWidth() == 0 || pView.getHeight() == 0) {
            return false;
        }
        int index = pMotionEvent.getActionIndex();
        float x = pMotionEvent.getX(index) * camera.getWidth() / pView.getWidth();
        float y = pMotionEvent.getY(index) * camera.getHeight() / pView.getHeight();
        int action = pMotionEvent.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_DOWN) {
            action = MotionEvent.ACTION_DOWN;
        } else if (action == MotionEvent.ACTION_POINTER_UP) {
            action = MotionEvent.ACTION_UP;
        }
        int pointerId = pMotionEvent.getPointerId(index);
        if (pointerId > 0 && !mEngineOptions.getTouchOptions().needsMultiTouch()) {
            return false;
        }
        if (camera.getHUD() != null
                && camera.getHUD().onSceneTouchEvent(TouchEvent.obtain(x, y, action, pointerId, pMotionEvent))) {
            return true;
        }
        return mScene != null && mScene.onSceneTouchEvent(
                TouchEvent.obtain(camera.getXMin() + x, camera.getYMin() + y, action, pointerId, pMotionEvent));
    }
}
