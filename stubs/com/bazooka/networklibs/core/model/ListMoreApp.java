// Stand-in for the maker's content API client library (com.bazooka.networklibs, not served):
// the more-apps response: app info and the apps.
package com.bazooka.networklibs.core.model;

import java.util.List;

public class ListMoreApp {

    private AppInfo appInfo;
    private List<MoreApp> listMoreApp;

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public List<MoreApp> getListMoreApp() {
        return listMoreApp;
    }
}
