/*
 * Holds the shared keys, limits and path or URL templates for the sticker screens. The URL and
 * save-path templates are format strings: %s takes a sticker folder name and %d takes an image
 * index. The system property welvavik.linkRoot sets LINK_ROOT, and the default host is used when
 * the property is unset.
 */
package com.welvavik;

public class AppConstWelvaVik {
    public static final String DEFAULT_ID = "DEFAULT_ID";

    //   Share resource
    public static final String SHARE_CACHE_STICKER = "CACHE_STICKER";
    public static final String SHARE_CACHE_STICKER_COUNTER = "CACHE_STICKER_COUNTER";

    public static final String SHARE_STICKER_INDEX_PAGE = "STICKER_INDEX_PAGE";
    public static final int RELOAD_STICKER_TIME_POINT = 10;
    public static final String SHARE_CACHED_RELOAD_LIST_STICKER = "RELOAD_LIST_STICKER";

    // Integer config
    public static final int COLUMNS_STATUS = 3;
    public static final int COLUMNS_GRID_STICKER = 3;
    public static final int LIMIT_STICKER_PAGE_LOAD = 3;

    // Bundle key
    public static final String BUNDLE_KEY_STICKER_INDEX_PAGE = "BUNDLE_KEY_STICKER_INDEX_PAGE";
    public static final String BUNDLE_KEY_IS_SORT_TAB = "IS_SORT_TAB";
    public static final String BUNDLE_KEY_FIRST_TAB_NAME = "BUNDLE_KEY_FIRST_TAB_NAME";

    public static final String BUNDLE_KEY_COLOR_ITEMS = "BUNDLE_KEY_COLOR_ITEMS";

    public static final String BUNDLE_KEY_STICKER_PATH = "BUNDLE_KEY_STICKER_PATH";
    public static final String BUNDLE_KEY_URL_STICKER = "BUNDLE_KEY_URL_STICKER";


    public static final String KEY_RELOAD = "KEY_RELOAD";

    /**
     * This field is not final, but TEMP_PHOTO and every path built from it are computed once when
     * the class loads, so changing it later does not move them.
     */
    public static String PATH_FILE_SAVE_PHOTO = "mnt/sdcard/Pictures_CatFace/";
    public static final String TEMP_PHOTO = PATH_FILE_SAVE_PHOTO + ".IMG/";


    public static final String LINK_ROOT = System.getProperty("welvavik.linkRoot", "http://203.0.113.10/App");
    public static final String DOT = ".";
    public static final String URL_TAB_STICKER_ICON = LINK_ROOT + "/PhotoEditor/Stickers/Sticker_Icon/%s";
    /**
     * Example: with "Cat" and 2, the template gives LINK_ROOT +
     * "/PhotoEditor/Stickers/Cat/image_2.png".
     */
    public static final String URL_IMAGE_STICKER = LINK_ROOT + "/PhotoEditor/Stickers/%s/image_%d.png";

    public static final String ROOT_SAVE_STICKER = TEMP_PHOTO + "Stickers";
    /**
     * Example: with "Cat" and 2, the template gives
     * mnt/sdcard/Pictures_CatFace/.IMG/Stickers/Cat/.image_2.png, which is a dot-prefixed file
     * name.
     */
    public static final String SAVE_STICKER_PATH = ROOT_SAVE_STICKER + "/%s/." + "image_%d" + ".png";

}
