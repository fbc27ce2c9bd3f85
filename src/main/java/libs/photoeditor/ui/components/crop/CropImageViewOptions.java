package libs.photoeditor.ui.components.crop;

import android.util.Pair;

/**
 * Settings of a crop view: its shape, and whether the window keeps the aspect ratio x : y.
 */
public class CropImageViewOptions {
    public CropPreset cropShape = CropPreset.RECT;
    public boolean fixAspectRatio;
    /**
     * The x : y ratio the window keeps when fixAspectRatio is set; 1 : 1 gives a square.
     */
    public Pair<Integer, Integer> aspectRatio = new Pair<>(1, 1);
}
