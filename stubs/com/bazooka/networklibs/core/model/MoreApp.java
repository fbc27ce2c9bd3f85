// Stand-in for the maker's content API client library (com.bazooka.networklibs, not served):
// one app of the more-apps list.
package com.bazooka.networklibs.core.model;

public class MoreApp {

    private String name;
    private String packageName;
    private String urlImage;
    private String urlTarget;

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getUrlImage() {
        return urlImage;
    }

    public String getUrlTarget() {
        return urlTarget;
    }
}
