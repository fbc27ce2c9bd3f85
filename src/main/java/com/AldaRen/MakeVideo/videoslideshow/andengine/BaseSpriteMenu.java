/*
 * Makes an AndEngine sprite act as a menu button that shrinks to 80% while pressed and reports
 * touch stages to an optional IButtonSprite listener. A down sets isUp and isDown, a release with
 * both set schedules a delayed click, and a move past the edges clears both and cancels it. Each
 * scale change is a 0.05 s ScaleModifier whose finish callback starts the next step.
 */
package com.AldaRen.MakeVideo.videoslideshow.andengine;

import base.libs.myinterface.IClose;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.sprite.Sprite;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.andengine.opengl.vbo.VertexBufferObjectManager;

public class BaseSpriteMenu extends Sprite {

    /**
     * Optional listener; every call site checks for null before calling it.
     */
    IButtonSprite mIButtonSprite;
    boolean isUp = true;
    boolean isDown = false;
    boolean isMoveOut = true;

    public BaseSpriteMenu(float pX, float pY,
                      float width, float heigh,
                      ITextureRegion pTextureRegion,
                      VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, width, heigh, pTextureRegion, pVertexBufferObjectManager);
    }

    /**
     * Size comes from the texture region instead of an explicit width and height.
     */
    public BaseSpriteMenu(float pX, float pY,
                      ITextureRegion pTextureRegion,
                      VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, pTextureRegion, pVertexBufferObjectManager);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                                 float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // Hidden sprites return false and leave the touch to other entities.
        if (isVisible()) {
            if (pSceneTouchEvent.isActionDown()) {
                animation(1, 0.8f, null);
                isUp = true;
                isDown = true;
                if (mIButtonSprite != null)
                    mIButtonSprite.onDown(this);
                mylibsutil.util.L.e("isActionDown");

            } else if (pSceneTouchEvent.isActionUp()) {
                // Release counts only if the press began here and was not cancelled; the delay,
                // scale back to 1 and second delay put onClick about 0.15 s after release, gated
                // on alpha being exactly 1.
                if (isUp && isDown) {
                    DelayModifier mDelayModifier = new DelayModifier(0.05f) {
                        @Override
                        protected void onModifierFinished(IEntity pItem) {
                            super.onModifierFinished(pItem);
                            animation(0.8f, 1, new IClose() {
                                @Override
                                public void onClose() {
                                    DelayModifier mDelayModifier = new DelayModifier(0.05f) {
                                        @Override
                                        protected void onModifierFinished(IEntity pItem) {
                                            super.onModifierFinished(pItem);
                                            if (mIButtonSprite != null && getAlpha() == 1)
                                                mIButtonSprite.onClick(BaseSpriteMenu.this);
                                        }
                                    };

                                    BaseSpriteMenu.this.registerEntityModifier(mDelayModifier);
                                }
                            });
                        }
                    };

                    registerEntityModifier(mDelayModifier);
                }
                // onUp fires immediately on every release, before any delayed onClick.
                if (mIButtonSprite != null)
                    mIButtonSprite.onUp(this);
                isDown = false;
                mylibsutil.util.L.e("isActionUp");

            } else if (pSceneTouchEvent.isActionMove()) {
                // leaving the bounds cancels the press
                if ((pTouchAreaLocalX < 1 || pTouchAreaLocalX > getWidth() - 1 || pTouchAreaLocalY < 1 || pTouchAreaLocalY > getHeight() - 1) && isMoveOut) {
                    // The 1-unit margin means that for a sprite 64 high, a local y of 63.5 is
                    // already treated as outside.
                    if (mIButtonSprite != null)
                        mIButtonSprite.onMoveOut(this);
                    // Only the first move-out restores full scale, because it clears isUp.
                    if (isUp)
                        animation(0.8f, 1, null);
                    isUp = false;
                    isDown = false;
                    return false;
                }
                if (mIButtonSprite != null)
                    mIButtonSprite.onMove(this);
            } else if (pSceneTouchEvent.isActionOutside()) {
                mylibsutil.util.L.e("isActionOutside");
            }
            return true;
        }
        return false;
    }

    public IButtonSprite getmIButtonSprite() {
        return mIButtonSprite;
    }

    public void setmIButtonSprite(IButtonSprite mIButtonSprite) {
        this.mIButtonSprite = mIButtonSprite;
    }

    /**
     * Scales uniformly from start to end over 0.05 s and calls mIClose when finished; the touch
     * handler chains its click steps through that callback.
     */
    public void animation(float start, float end, final IClose mIClose) {
        float pDuration = 0.05f;
        ScaleModifier mScaleModifier = new ScaleModifier(pDuration, start, end) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                if (mIClose != null)
                    mIClose.onClose();
            }
        };

        registerEntityModifier(mScaleModifier);
    }

    public boolean isMoveOut() {
        return isMoveOut;
    }

    public void setMoveOut(boolean isMoveOut) {
        this.isMoveOut = isMoveOut;
    }
}
