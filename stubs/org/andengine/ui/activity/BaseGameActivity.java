// Stand-in for AndEngine (not served): the game activity. It builds the engine from the options, sets the
// content view, creates the resources and the scene, and runs the engine's update loop while resumed.
package org.andengine.ui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.WindowManager;

import org.andengine.engine.Engine;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.IRendererListener;
import org.andengine.opengl.view.RenderSurfaceView;

public abstract class BaseGameActivity extends BaseActivity implements IRendererListener {
    protected Engine mEngine;
    protected RenderSurfaceView mRenderSurfaceView;

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        EngineOptions engineOptions = onCreateEngineOptions();
        if (engineOptions.isFullscreen()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        setRequestedOrientation(engineOptions.getScreenOrientation() == ScreenOrientation.PORTRAIT_FIXED
                ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        mEngine = new Engine(engineOptions);
        onSetContentView();
        // Resources and scene are made here at once, without callbacks; AndEngine's
        // BaseGameActivity passes callbacks and does this after the GL surface is created, and
        // no-argument versions like these belong to SimpleBaseGameActivity.
        onCreateResources();
        mEngine.setScene(onCreateScene());
    }

    public abstract EngineOptions onCreateEngineOptions();

    protected void onSetContentView() {
        mRenderSurfaceView = new RenderSurfaceView(this);
        mRenderSurfaceView.setRenderer(mEngine, this);
        setContentView(mRenderSurfaceView);
    }

    protected abstract void onCreateResources();

    protected abstract Scene onCreateScene();

    public Engine getEngine() {
        return mEngine;
    }

    @Override
    protected void onResume() {
        super.onResume();
        mEngine.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mEngine.stop();
    }
}
