/*
 * Draws a CustomRatingBar with five stars and a rating of three into a bitmap, then scans pixel
 * columns for the star-fill colour. The scan treats the bitmap as five equal star slots. It finds
 * the colour in the first and third slots and never from the start of the fourth slot to the right
 * edge.
 */
package com.AldaRen.MakeVideo.videoslideshow.custom;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.AldaRen.MakeVideo.videoslideshow.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * NATIVE graphics mode makes drawing write real pixels into the bitmap, which the pixel checks
 * depend on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CustomRatingBarTest {

    @Test
    public void onlyTheFilledStarsShowTheStarFillColour() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        View bar = new CustomRatingBar(activity, Robolectric.buildAttributeSet()
                .addAttribute(android.R.attr.numStars, "5")
                .addAttribute(android.R.attr.rating, "3")
                .build());
        // UNSPECIFIED lets the bar choose its own size, and layout then gives it the non-zero
        // width and height that createBitmap needs.
        bar.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(bitmap));

        int starFill = activity.getResources().getColor(R.color.star_fill);
        // Integer division splits the width into five slots. For a width of 240, each slot is 48
        // pixels, so star three spans x 96 to 143.
        int starWidth = bitmap.getWidth() / 5;
        assertTrue(hasColour(bitmap, 0, starWidth, starFill));
        assertTrue(hasColour(bitmap, 2 * starWidth, 3 * starWidth, starFill));
        // Checks from the fourth slot's start to the full width, which also covers any remainder
        // pixels left by the division.
        assertFalse(hasColour(bitmap, 3 * starWidth, bitmap.getWidth(), starFill));
    }

    /**
     * Returns true on the first exact ARGB match in columns fromX (inclusive) to toX (exclusive).
     * An empty range, where fromX >= toX, returns false.
     */
    private static boolean hasColour(Bitmap bitmap, int fromX, int toX, int colour) {
        for (int x = fromX; x < toX; x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) return true;
            }
        }
        return false;
    }
}
