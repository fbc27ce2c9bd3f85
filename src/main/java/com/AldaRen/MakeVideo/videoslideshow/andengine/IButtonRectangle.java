/*
 * Callbacks that BaseRectangleMenu fires at each touch stage, passing itself; the menu ignores the
 * returned Rectangle.
 */
package com.AldaRen.MakeVideo.videoslideshow.andengine;

import org.andengine.entity.primitive.Rectangle;

public interface IButtonRectangle {
    public Rectangle onClick(Rectangle mBaseSprite);

    public Rectangle onDown(Rectangle mBaseSprite);

    public Rectangle onUp(Rectangle mBaseSprite);

    public Rectangle onMove(Rectangle mBaseSprite);

    public Rectangle onMoveOut(Rectangle mBaseSprite);
}
