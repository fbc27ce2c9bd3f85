/*
 * Gives the rating bar's filled stars a fixed colour from every constructor, so the colour holds
 * whether the bar is made in code or from a layout. The colour step finds the filled-star layer of
 * the progress drawable and tints only that layer, taking one of two routes by platform level.
 */
package com.AldaRen.MakeVideo.videoslideshow.custom;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.util.AttributeSet;
import android.widget.RatingBar;

import com.AldaRen.MakeVideo.videoslideshow.R;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;

public class CustomRatingBar extends RatingBar {

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        changeColor();
    }

    public CustomRatingBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        changeColor();
    }

    public CustomRatingBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        changeColor();
    }

    public CustomRatingBar(Context context) {
        super(context);
        changeColor();
    }

    /**
     * Tints the filled stars (the progress layer of the star drawable) with R.color.star_fill; the
     * empty stars keep their colour. Does nothing when the bar has no progress drawable.
     */
    private void changeColor() {
        Drawable drawable = getProgressDrawable();

        if (drawable != null) {
            // Below Lollipop the drawable is mutated first, so the colour filter lands on this
            // bar's own copy and not on a drawable shared with other bars; a NullPointerException
            // on this route is only logged.
            if (ExtraUtils.getCurrentSdkVersion()<Build.VERSION_CODES.LOLLIPOP) {
                try {
                    Drawable drawableTmp = drawable.mutate();
                    if (drawableTmp != null)
                        filledStars(drawableTmp).setColorFilter(ExtraUtils.getColor(getContext(), R.color.star_fill), PorterDuff.Mode.SRC_IN);
                } catch (NullPointerException e) {
                    L.e("CustomRatingBar", "CustomRatingBar : changeColor NullPointerException");
                }
            } else {
                // From Lollipop on, the progress layer is tinted through DrawableCompat and the
                // drawable is then handed back to the bar.
                DrawableCompat.setTint(filledStars(drawable), ExtraUtils.getColor(getContext(), R.color.star_fill));
                setProgressDrawable(drawable);
            }
        }



    }

    /**
     * Returns the layer with id android.R.id.progress when the drawable is a LayerDrawable that
     * has one; any other drawable, or a layer list without that layer, is returned whole, so the
     * tint then covers every star.
     */
    private static Drawable filledStars(Drawable drawable) {
        Drawable progress = drawable instanceof LayerDrawable
                ? ((LayerDrawable) drawable).findDrawableByLayerId(android.R.id.progress) : null;
        return progress != null ? progress : drawable;
    }
}
