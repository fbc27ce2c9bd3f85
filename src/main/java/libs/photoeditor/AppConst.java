package libs.photoeditor;

/**
 * Constants shared by the photo editor's parts.
 */
public class AppConst {
    /**
     * Folder for the photo editor's temporary files, such as the crop result handed back to the
     * caller.
     */
    public static final String TEMP_PHOTO = "mnt/sdcard/PhotoEditor/.Temp/";
}
