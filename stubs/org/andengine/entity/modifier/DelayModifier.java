// Stand-in for AndEngine (not served): a modifier that only waits.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public class DelayModifier extends DurationEntityModifier {
    public DelayModifier(float pDuration) {
        super(pDuration);
    }

    @Override
    protected void onSetValue(IEntity pItem, float pPercentageDone) {
    }
}
