/*
 * Base for the app's fragments, giving them the shared RestClient services (the plain ApiService
 * or the app's own Service interface) and the device language code, such as "en". When the view is
 * destroyed, its root is cleared through ViewUtils before the framework tears it down.
 */
package com.AldaRen.MakeVideo.videoslideshow.fragment;

import android.support.v4.app.Fragment;

import com.AldaRen.MakeVideo.videoslideshow.ie.Service;
import com.bazooka.networklibs.core.ApiService;
import com.bazooka.networklibs.core.network.RestClient;

import java.util.Locale;

import mylibsutil.util.ViewUtils;

public class BaseFragment extends Fragment {
    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    public Service getCustomService() {
        return (Service) RestClient.getInstance(Service.class).getCustomService();
    }

    public String getLocale() {
        return Locale.getDefault().getLanguage();
    }

    @Override
    public void onDestroyView() {
        ViewUtils.clearRootView(getView());
        super.onDestroyView();
    }
}
