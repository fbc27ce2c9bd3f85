/*
 * Checks that the sticker fragment fills a grid with one cell for each image of a ListSticker
 * folder and passes a tapped cell back to its host activity through
 * OnStickerClickListenerWelvaVik. The first test waits for every image to load, then compares each
 * cell's background and centre pixel with the served files, and finally taps a cell. The second
 * test shows that a host activity without the listener cannot attach the fragment.
 */
package com.welvavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.AldaRen.MakeVideo.videoslideshow.TestSupport;
import com.bazooka.networklibs.core.model.ListSticker;

import java.io.File;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListStickerFragmentWelvaVikTest {

    /**
     * Host activity that implements the listener the fragment needs, and keeps the last reported
     * click so the test can read it.
     */
    public static class Host extends FragmentActivity implements OnStickerClickListenerWelvaVik {
        /**
         * clicked stays null and position stays -1 until onStickerClick runs, so the final
         * assertions pass only if a tap reached the host.
         */
        ListSticker clicked;
        int position = -1;

        @Override
        public void onStickerClick(ListSticker listSticker, int position) {
            clicked = listSticker;
            this.position = position;
        }
    }

    private static final String[] COLORS = {"#FF112233", "#FF445566"};

    @Test
    public void gridLoadsEachStickerOfTheFolderAndReportsTheTappedOne() throws Exception {
        TestSupport.serveContent();
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ListSticker cats = new ListSticker();
        cats.setFolder("Cats");
        // With totalImage 5 the grid should get five cells, one for each of image_1.png to
        // image_5.png in the Cats folder.
        cats.setTotalImage(5);
        host.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, ListStickerFragmentWelvaVik.newInstance(cats, R.color.lib_sticker_bg_sticker_common, COLORS))
                .commitNow();
        final GridView grid = (GridView) host.findViewById(R.id.grid_sticker_lib_sticker);
        assertEquals(5, grid.getCount());
        // Returns false until each of the five cells exists and its sticker ImageView holds a
        // BitmapDrawable, which shows that every image load has finished.
        assertTrue(TestSupport.awaitMain(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < 5; i++) {
                    View cell = grid.getChildAt(i);
                    if (cell == null || !(sticker(cell).getDrawable() instanceof BitmapDrawable)) {
                        return false;
                    }
                }
                return true;
            }
        }, 20));

        // The files the grid should show, read straight from disk under the folder given by the
        // contentserver.root property.
        File stickers = new File(System.getProperty("contentserver.root"), "App/PhotoEditor/Stickers/Cats");
        for (int i = 0; i < 5; i++) {
            ImageView cell = sticker(grid.getChildAt(i));
            // Backgrounds alternate by position: cells 0, 2 and 4 get "#FF112233", and cells 1 and
            // 3 get "#FF445566".
            assertEquals(android.graphics.Color.parseColor(COLORS[i % 2]), ((ColorDrawable) cell.getBackground()).getColor());
            Bitmap shown = ((BitmapDrawable) cell.getDrawable()).getBitmap();
            // The file's top-left pixel is compared with the shown bitmap's centre pixel, so the
            // check expects each served image to be a single colour.
            int served = ImageIO.read(new File(stickers, "image_" + (i + 1) + ".png")).getRGB(0, 0);
            int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            // Shifts 0, 8 and 16 select blue, green and red, and alpha is never compared. For
            // example, a served blue of 0xC0 against a shown 0xBC differs by 4, which is within
            // the tolerance of 8.
            for (int shift = 0; shift < 24; shift += 8) {
                // Glide decodes to RGB 565: each channel may lose its low bits.
                assertEquals((served >> shift) & 0xFF, (pixel >> shift) & 0xFF, 8);
            }
        }

        // Taps the cell at position 2 with id 0. The host must receive the very same ListSticker
        // object (assertSame) and position 2.
        grid.performItemClick(grid.getChildAt(2), 2, 0);
        assertSame(cats, host.clicked);
        assertEquals(2, host.position);
    }

    private static ImageView sticker(View cell) {
        return (ImageView) cell.findViewById(R.id.image_sticker);
    }

    @Test
    public void hostWithoutTheListenerFailsAtAttach() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        try {
            host.getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, ListStickerFragmentWelvaVik.newInstance(new ListSticker(), R.color.lib_sticker_bg_sticker_common, COLORS))
                    .commitNow();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Host activity must be implement OnStickerClickListenerWelvaVik", e.getMessage());
        }
    }
}
