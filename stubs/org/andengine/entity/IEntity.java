// Stand-in for AndEngine (not served): what every entity of a scene offers.
package org.andengine.entity;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.util.color.Color;

public interface IEntity {
    float getX();

    float getY();

    float getWidth();

    float getHeight();

    boolean isVisible();

    void setVisible(boolean pVisible);

    float getAlpha();

    void setAlpha(float pAlpha);

    Color getColor();

    void setColor(Color pColor);

    void setColor(float pRed, float pGreen, float pBlue);

    float getScaleX();

    float getScaleY();

    void setScale(float pScale);

    IEntity getParent();

    void setParent(IEntity pParent);

    void attachChild(IEntity pEntity);

    void registerEntityModifier(IEntityModifier pEntityModifier);

    void onUpdate(float pSecondsElapsed);

    float[] convertSceneToLocalCoordinates(float pX, float pY);
}
