// Stand-in for AndEngine (not served): fades an entity's red, green and blue from one colour to another.
package org.andengine.entity.modifier;

import org.andengine.entity.IEntity;
import org.andengine.util.color.Color;

public class ColorModifier extends DurationEntityModifier {
    private final Color mFromColor;
    private final Color mToColor;

    public ColorModifier(float pDuration, Color pFromColor, Color pToColor) {
        super(pDuration);
        mFromColor = pFromColor;
        mToColor = pToColor;
    }

    @Override
    protected void onSetValue(IEntity pItem, float pPercentageDone) {
        pItem.setColor(mFromColor.getRed() + (mToColor.getRed() - mFromColor.getRed()) * pPercentageDone,
                mFromColor.getGreen() + (mToColor.getGreen() - mFromColor.getGreen()) * pPercentageDone,
                mFromColor.getBlue() + (mToColor.getBlue() - mFromColor.getBlue()) * pPercentageDone);
    }
}
