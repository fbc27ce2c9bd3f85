package libs.photoeditor.ui.components.crop;

/**
 * Shape of the crop window: a rectangle, or an oval whose crop keeps transparent corners.
 */
public enum CropPreset {
    /**
     * The default shape of a new CropImageViewOptions.
     */
    RECT,
    CIRCULAR
}
