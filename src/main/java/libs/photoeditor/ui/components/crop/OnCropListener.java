package libs.photoeditor.ui.components.crop;

import android.graphics.Bitmap;

/**
 * It has a single method, so a lambda can implement it.
 */
public interface OnCropListener {
    /**
     * Called on the UI thread with the cropped image.
     */
    void OnCropComplete(Bitmap bitmap);
}
