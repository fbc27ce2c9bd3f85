// Stand-in for AndEngine (not served): whether an engine takes more than one pointer.
package org.andengine.engine.options;

public class TouchOptions {
    private boolean mNeedsMultiTouch;

    public TouchOptions setNeedsMultiTouch(boolean pNeedsMultiTouch) {
        mNeedsMultiTouch = pNeedsMultiTouch;
        return this;
    }

    public boolean needsMultiTouch() {
        return mNeedsMultiTouch;
    }
}
