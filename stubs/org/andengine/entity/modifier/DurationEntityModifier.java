// Stand-in for AndEngine (not served): a modifier that lasts a given number of seconds. Each update sets
// the value for the share of the duration that has passed; at the end onModifierFinished is called once.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public abstract class DurationEntityModifier implements IEntityModifier {
    private final float mDuration;
    private float mSecondsElapsed;
    private boolean mFinished;

    public DurationEntityModifier(float pDuration) {
        mDuration = pDuration;
    }

    public float getDuration() {
        return mDuration;
    }

    @Override
    public boolean isFinished() {
        return mFinished;
    }

    @Override
    public float onUpdate(float pSecondsElapsed, IEntity pItem) {
        if (mFinished) {
            return 0;
        }
        float used = Math.min(mDuration - mSecondsElapsed, pSecondsElapsed);
        mSecondsElapsed += used;
        onSetValue(pItem, mDuration <= 0 ? 1 : mSecondsElapsed / mDuration);
        if (mSecondsElapsed >= mDuration) {
            mFinished = true;
            onModifierFinished(pItem);
        }
        return used;
    }

    protected abstract void onSetValue(IEntity pItem, float pPercentageDone);

    /**
     * No listeners are told here; AndEngine's modifiers call their IModifierListeners at the end.
     */
    protected void onModifierFinished(IEntity pItem) {
        mFinished = true;
    }
}
