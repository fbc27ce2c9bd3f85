/*
 * Listener that BaseSpriteMenu notifies on down, up, move, move-out and click; the menu ignores
 * its Sprite return values.
 */
package com.AldaRen.MakeVideo.videoslideshow.andengine;

import org.andengine.entity.sprite.Sprite;

public interface IButtonSprite {
    public Sprite onClick(Sprite mBaseSprite);

    public Sprite onDown(Sprite mBaseSprite);

    public Sprite onUp(Sprite mBaseSprite);

    public Sprite onMove(Sprite mBaseSprite);

    public Sprite onMoveOut(Sprite mBaseSprite);
}
