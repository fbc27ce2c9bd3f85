package com.raltavan.menuleft;

import com.bazooka.networklibs.core.model.MoreApp;

/**
 * Hears what the side menu learns from the content API: the store account name of the app info,
 * and a tap on one of the listed apps (before its page is opened).
 */
public interface OnListAppMenuLeft {

    void OnNameStoreChange(String nameStore);

    void onClickDownload(MoreApp item);
}
