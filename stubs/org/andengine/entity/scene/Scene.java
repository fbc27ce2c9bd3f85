// Stand-in for AndEngine (not served): the root entity. A touch goes to the registered touch areas under
// it, with the area's local coordinates, until one handles it. With binding on action down, the area that
// handled a down also gets that pointer's moves and up, wherever they are.
package org.andengine.entity.scene;

import org.andengine.entity.Entity;
import org.andengine.input.touch.TouchEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Scene extends Entity {
    private final List<ITouchArea> mTouchAreas = new ArrayList<ITouchArea>();
    private final Map<Integer, ITouchArea> mTouchAreaBindings = new HashMap<Integer, ITouchArea>();
    private boolean mTouchAreaBindingOnActionDownEnabled;
    private boolean mOnAreaTouchTraversalBackToFront = true;

    public void registerTouchArea(ITouchArea pTouchArea) {
        mTouchAreas.add(pTouchArea);
    }

    public void setTouchAreaBindingOnActionDownEnabled(boolean pEnabled) {
        mTouchAreaBindingOnActionDownEnabled = pEnabled;
        if (!pEnabled) {
            mTouchAreaBindings.clear();
        }
    }

    public void setOnAreaTouchTraversalFrontToBack() {
        mOnAreaTouchTraversalBackToFront = false;
    }

    public boolean onSceneTouchEvent(TouchEvent pSceneTouchEvent) {
        Integer pointerID = pSceneTouchEvent.getPointerID();
        if (!pSceneTouchEvent.isActionDown() && mTouchAreaBindingOnActionDownEnabled) {
            ITouchArea boundTouchArea = mTouchAreaBindings.get(pointerID);
            if (boundTouchArea != null) {
                if (pSceneTouchEvent.isActionUp() || pSceneTouchEvent.isActionCancel()) {
                    mTouchAreaBindings.remove(pointerID);
                }
                if (onAreaTouchEvent(pSceneTouchEvent, boundTouchArea)) {
                    return true;
                }
            }
        }
        // Areas registered later lie in front.
        List<ITouchArea> touchAreas = new ArrayList<ITouchArea>(mTouchAreas);
        int count = touchAreas.size();
        for (int i = 0; i < count; i++) {
            ITouchArea touchArea = touchAreas.get(mOnAreaTouchTraversalBackToFront ? i : count - 1 - i);
            if (touchArea.contains(pSceneTouchEvent.getX(), pSceneTouchEvent.getY())
                    && onAreaTouchEvent(pSceneTouchEvent, touchArea)) {
                if (mTouchAreaBindingOnActionDownEnabled && pSceneTouchEvent.isActionDown()) {
                    mTouchAreaBindings.put(pointerID, touchArea);
                }
                return true;
            }
        }
        return false;
    }

    private boolean onAreaTouchEvent(TouchEvent pSceneTouchEvent, ITouchArea pTouchArea) {
        float[] local = pTouchArea.convertSceneToLocalCoordinates(pSceneTouchEvent.getX(), pSceneTouchEvent.getY());
        return pTouchArea.onAreaTouched(pSceneTouchEvent, local[0], local[1]);
    }
}
