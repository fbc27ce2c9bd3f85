// Stand-in for the maker's content API client library (com.bazooka.networklibs, not served):
// the app's own entry in the more-apps response (store account, latest version, update texts).
package com.bazooka.networklibs.core.model;

public class AppInfo {

    private String acc;
    private int versionCode;
    private String forceUpdate;
    private String updateVi;
    private String updateEn;
    private String urlSwitch;

    public String getAcc() {
        return acc;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getForceUpdate() {
        return forceUpdate;
    }

    public String getUpdateVi() {
        return updateVi;
    }

    public String getUpdateEn() {
        return updateEn;
    }

    public String getUrlSwitch() {
        return urlSwitch;
    }
}
