// Stand-in for AndEngine (not served): sizes the surface view to the largest size with the given
// width:height ratio that fits the space offered.
package org.andengine.engine.options.resolutionpolicy;

import android.view.View;

import org.andengine.opengl.view.RenderSurfaceView;

public class RatioResolutionPolicy implements IResolutionPolicy {
    private final float mRatio;

    public RatioResolutionPolicy(float pWidthRatio, float pHeightRatio) {
        mRatio = pWidthRatio / pHeightRatio;
    }

    @Override
    public void onMeasure(RenderSurfaceView pRenderSurfaceView, int pWidthMeasureSpec, int pHeightMeasureSpec) {
        int width = View.MeasureSpec.getSize(pWidthMeasureSpec);
        int height = View.MeasureSpec.getSize(pHeightMeasureSpec);
        if (width / (float) height < mRatio) {
            height = Math.round(width / mRatio);
        } else {
            width = Math.round(height * mRatio);
        }
        pRenderSurfaceView.setMeasuredDimensionProxy(width, height);
    }
}
