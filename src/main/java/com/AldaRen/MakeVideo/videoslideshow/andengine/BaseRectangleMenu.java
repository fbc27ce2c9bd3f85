/*
 * Turns an AndEngine rectangle into a menu button that tints from white to yellow while pressed
 * and reports each touch stage to an optional IButtonRectangle listener. onAreaTouched keeps two
 * flags, isUp and isDown, and both must still be true on release for a click to be scheduled.
 * Moving past the edges clears them and cancels the click. Every color change goes through
 * animation, whose finish callback starts the next step, so the release feedback and onClick run
 * after the up event has returned.
 */
package com.AldaRen.MakeVideo.videoslideshow.andengine;

import base.libs.myinterface.IClose;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.input.touch.TouchEvent;
import org.andengine.opengl.vbo.VertexBufferObjectManager;
import org.andengine.util.color.Color;

public class BaseRectangleMenu extends Rectangle {

    /**
     * Optional listener; each call site checks it for null, so a button without one still animates
     * but notifies nobody.
     */
    IButtonRectangle mIButtonSprite;
    /**
     * Set on every down and cleared only by a move-out; it also decides whether that move-out
     * still has to undo the yellow tint.
     */
    boolean isUp = true;
    boolean isDown = false;
    /**
     * When false, moves past the edges never cancel the press and are reported through onMove
     * instead.
     */
    boolean isMoveOut = true;

    public BaseRectangleMenu(float pX, float pY,
                        float width, float heigh,
                        VertexBufferObjectManager pVertexBufferObjectManager) {
        super(pX, pY, width, heigh, pVertexBufferObjectManager);
    }

    @Override
    public boolean onAreaTouched(TouchEvent pSceneTouchEvent,
                              float pTouchAreaLocalX, float pTouchAreaLocalY) {
        // An invisible button returns false so the touch passes on; a visible one returns true for
        // every action except a cancelling move.
        if (isVisible()) {
            if (pSceneTouchEvent.isActionDown()) {
                animation(Color.WHITE, Color.YELLOW, null);
                isUp = true;
                isDown = true;
                if (mIButtonSprite != null)
                    mIButtonSprite.onDown(this);
                mylibsutil.util.L.e("isActionDown");

            } else if (pSceneTouchEvent.isActionUp()) {
                // The click chain runs a 0.05 s delay, a 0.05 s fade back to white and another
                // 0.05 s delay, so onClick arrives about 0.15 s after release, and only if alpha
                // is exactly 1 at that moment.
                if (isUp && isDown) {
                    DelayModifier mDelayModifier = new DelayModifier(0.05f) {
                        @Override
                        protected void onModifierFinished(IEntity pItem) {
                            super.onModifierFinished(pItem);
                            animation(Color.YELLOW, Color.WHITE, new IClose() {
                                @Override
                                public void onClose() {
                                    DelayModifier mDelayModifier = new DelayModifier(0.05f) {
                                        @Override
                                        protected void onModifierFinished(IEntity pItem) {
                                            super.onModifierFinished(pItem);
                                            if (mIButtonSprite != null && getAlpha() == 1)
                                                mIButtonSprite.onClick(BaseRectangleMenu.this);
                                        }
                                    };

                                    BaseRectangleMenu.this.registerEntityModifier(mDelayModifier);
                                }
                            });
                        }
                    };

                    registerEntityModifier(mDelayModifier);
                }
                // onUp is sent at once on every release, before the delayed onClick and even when
                // the press was cancelled.
                if (mIButtonSprite != null)
                    mIButtonSprite.onUp(this);
                isDown = false;
                mylibsutil.util.L.e("isActionUp");

            } else if (pSceneTouchEvent.isActionMove()) {
                // leaving the bounds cancels the press
                if ((pTouchAreaLocalX < 1 || pTouchAreaLocalX > getWidth() - 1 || pTouchAreaLocalY < 1 || pTouchAreaLocalY > getHeight() - 1) && isMoveOut) {
                    // Anything within 1 unit of an edge counts as outside: for a width of 100, a
                    // local x of 99.5 exceeds 99 and cancels the press.
                    if (mIButtonSprite != null)
                        mIButtonSprite.onMoveOut(this);
                    // Only the first move-out reverses the tint; later ones see isUp false and
                    // skip it.
                    if (isUp)
                        animation(Color.YELLOW, Color.WHITE, null);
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

    public IButtonRectangle getmIButtonSprite() {
        return mIButtonSprite;
    }

    public void setmIButtonSprite(IButtonRectangle mIButtonSprite) {
        this.mIButtonSprite = mIButtonSprite;
    }

    /**
     * Registers a 0.05 s color tween from start to end and calls mIClose, if given, when it ends;
     * callers nest their next step inside that callback.
     */
    public void animation(Color start, Color end, final IClose mIClose) {
        float pDuration = 0.05f;
        ColorModifier mColorModifier = new ColorModifier(pDuration, start, end) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                if (mIClose != null)
                    mIClose.onClose();
            }
        };

        registerEntityModifier(mColorModifier);
    }

    /**
     * Simulates a tap: the yellow tint and a 0.1 s delay start together, then the fade back runs
     * and onClick follows about 0.15 s after the call, with no alpha check and no onDown or onUp.
     */
    public void autoClick() {
        animation(Color.WHITE, Color.YELLOW, null);
        DelayModifier mDelayModifier = new DelayModifier(0.1f) {
            @Override
            protected void onModifierFinished(IEntity pItem) {
                super.onModifierFinished(pItem);
                animation(Color.YELLOW, Color.WHITE, new IClose() {
                    @Override
                    public void onClose() {
                        if (mIButtonSprite != null)
                            mIButtonSprite.onClick(BaseRectangleMenu.this);
                    }
                });
            }
        };

        registerEntityModifier(mDelayModifier);
    }

    public boolean isMoveOut() {
        return isMoveOut;
    }

    public void setMoveOut(boolean isMoveOut) {
        this.isMoveOut = isMoveOut;
    }
}
