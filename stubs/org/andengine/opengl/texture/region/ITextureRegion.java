// Stand-in for AndEngine (not served): a region of a texture; only its size is used here.
package org.andengine.opengl.texture.region;

public interface ITextureRegion {
    float getWidth();

    float getHeight();
}
