// Stand-in for AndEngine (not served): a change applied to an entity over time.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;

public interface IEntityModifier {
    float onUpdate(float pSecondsElapsed, IEntity pItem);

    boolean isFinished();
}
