package com.welvavik;

import com.bazooka.networklibs.core.model.ListSticker;

/**
 * Implemented by the activity that hosts ListStickerFragmentWelvaVik.
 */
public interface OnStickerClickListenerWelvaVik {
    void onStickerClick(ListSticker listSticker, int position);
}
