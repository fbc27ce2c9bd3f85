// Stand-in for the maker's content API client library (com.bazooka.networklibs, not served):
// a suggested app; the response itself holds the suggestions in listMoreApp.
package com.bazooka.networklibs.core.model;

import java.util.List;

public class MoreAppSuggest {

    private String name;
    private String packageName;
    private String urlIcon;
    private String urlImage;
    private String storeName;
    private String appDescription;
    private String urlTarget;
    private List<MoreAppSuggest> listMoreApp;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrlIcon() {
        return urlIcon;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getStoreName() {
        return storeName;
    }

    public String getAppDescription() {
        return appDescription;
    }

    public String getUrlTarget() {
        return urlTarget;
    }

    public List<MoreAppSuggest> getListMoreApp() {
        return listMoreApp;
    }
}
