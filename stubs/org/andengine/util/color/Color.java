// Stand-in for AndEngine (not served): a colour with red, green, blue and alpha from 0 to 1.
package org.andengine.util.color;

public class Color {
    public static final Color WHITE = new Color(1, 1, 1, 1);
    public static final Color YELLOW = new Color(1, 1, 0, 1);

    /**
     * The fields are final and there are no setters, whereas AndEngine's Color is mutable, with
     * setters such as setRed and setAlpha.
     */
    private final float mRed;
    private final float mGreen;
    private final float mBlue;
    private final float mAlpha;

    public Color(float pRed, float pGreen, float pBlue) {
        this(pRed, pGreen, pBlue, 1);
    }

    public Color(float pRed, float pGreen, float pBlue, float pAlpha) {
        mRed = pRed;
        mGreen = pGreen;
        mBlue = pBlue;
        mAlpha = pAlpha;
    }

    public float getRed() {
        return mRed;
    }

    public float getGreen() {
        return mGreen;
    }

    public float getBlue() {
        return mBlue;
    }

    public float getAlpha() {
        return mAlpha;
    }

    @Override
    public boolean equals(Object pOther) {
        if (!(pOther instanceof Color)) {
            return false;
        }
        Color other = (Color) pOther;
        return mRed == other.mRed && mGreen == other.mGreen && mBlue == other.mBlue && mAlpha == other.mAlpha;
    }

    @Override
    public int hashCode() {
        return java.util.Arrays.hashCode(new float[]{mRed, mGreen, mBlue, mAlpha});
    }

    @Override
    public String toString() {
        return "Color[" + mRed + ", " + mGreen + ", " + mBlue + ", " + mAlpha + "]";
    }
}
