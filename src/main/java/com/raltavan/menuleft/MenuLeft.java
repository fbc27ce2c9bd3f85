/*
 * Fills the left-menu list with the other apps returned by the server and may prompt the user to
 * update this app. loadDataFromAPI is the entry point: with no cached list it fetches from the
 * server right away, otherwise it compares two Firebase Remote Config counters with copies kept in
 * shared preferences. If both counters match, the cached JSON is used. If either differs, the new
 * values are stored and the list is fetched again. A timeout races the config fetch and falls back
 * to the cache. Each load path ends in updateApp, which may show the update dialog, and
 * setMenuListMoreApp, which installs a fresh adapter on the list view. setFirebaseKeys must be
 * called before loading, since the config lookups use its keys.
 */
package com.raltavan.menuleft;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.RemoteConfigUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.bazooka.networklibs.core.model.AppInfo;
import com.bazooka.networklibs.core.model.ListMoreApp;
import com.bazooka.networklibs.core.model.MoreApp;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.bazooka.networklibs.core.network.RestClient;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.Gson;
import com.raltavan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

public class MenuLeft {
    private static final String TAG = "MenuLeftActivity";
    /**
     * Shared-preferences key under which the last server response is kept as JSON.
     */
    private final String SHARE_PREFS_MORE_APP = "SHARE_PREFS_MORE_APP";
    private Activity activity;
    private ListView listView;
    private ListAppMenuLeftAdapter listAppMenuLeftAdapter;
    private String keyNativeMenuLeft;
    private int indexAdsCategory;
    private AdSize adSize;
    /**
     * mVersionCode is only the fallback for updateApp when the package manager cannot report the
     * installed version.
     */
    private int layoutItem, mVersionCode = 1;
    private OnListAppMenuLeft onListAppMenuLeft;
    private TimeoutUtils timeoutUtils;
    private FirebaseUtils firebaseUtils;
    private String KEY_RELOAD, KEY_UPDATE;
    private HashMap<String, Object> DEFAULT_ID;
    /**
     * These two flags are shared between the config callback and the timeout runnable; whichever
     * runs first decides the outcome, and the other one then does nothing.
     */
    private boolean timeout = false;
    private boolean isCompleted = false;

    public MenuLeft(Activity activity, ListView listView, String keyNativeMenuLeft, int indexAdsCategory, AdSize adSize, int layoutItem) {
        this.activity = activity;
        this.listView = listView;
        this.keyNativeMenuLeft = keyNativeMenuLeft;
        this.indexAdsCategory = indexAdsCategory;
        this.adSize = adSize;
        this.layoutItem = layoutItem;

        timeoutUtils = TimeoutUtils.newInstance();
        firebaseUtils = FirebaseUtils.getInstance(this.activity);
    }

    /**
     * Set the current version code, used as fallback when deciding whether to request an update
     *
     * @param versionCode current version code
     */
    public void setCurrentVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
    }

    /**
     * Keys firebase config get info changes
     *
     * @param keyMenuLeft key check time menu left change
     * @param keyCheckUpdate key check time app info change ( version code, msg update, ...)
     * @param hashMapDefault {key, defaultValue}
     */
    public void setFirebaseKeys(String keyMenuLeft, String keyCheckUpdate, HashMap<String, Object> hashMapDefault) {
        this.KEY_RELOAD = keyMenuLeft;
        this.DEFAULT_ID = hashMapDefault;
        this.KEY_UPDATE = keyCheckUpdate;
    }

    /**
     * With an empty cache and no network connection nothing is loaded and the list stays as it is.
     */
    public void loadDataFromAPI() {
        String mJsonCached = getListAppFromCached();
        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(activity)) {
                // Stores 1 as the reload counter, which is also the counter's default when absent;
                // the update counter is not written on this path.
                cachedReloadMenuLeft(1); // FORCE = 1
                requestMenuListApp();
            }
        } else {
            // load time reload from firebase
            checkFirebase();
        }
    }

    private void checkFirebase() {
        // Both flags are reset so that an earlier round does not suppress this one.
        timeout = false;
        isCompleted = false;
        final int lastCached = getLastCached();
        final int lastCachedUpdate = getLastCachedUpdate();
        L.d(TAG, "LAST CHANGED: " + lastCached);
        final FirebaseRemoteConfig frc = firebaseUtils.getRemoteConfig(false, DEFAULT_ID);
        frc.fetch(RemoteConfigUtils.DEFAULT_CACHING_EXPIRED)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        // A callback arriving after the timeout has fired is ignored, so the cache
                        // is not loaded twice.
                        if (!timeout) {
                            isCompleted = true;
                            frc.activateFetched();
                            if (task.isSuccessful()) {
                                int timesChanged = (int) frc.getLong(KEY_RELOAD);
                                int checkUpdate = (int) frc.getLong(KEY_UPDATE);
                                L.d(TAG, "FB CHANGED: [" + timesChanged + "][" + checkUpdate + "]");
                                // The server is contacted only when one of the remote counters
                                // differs from its stored copy. For example, with stored values 3
                                // and 1, remote values 4 and 1 trigger a fetch and store 4 and 1.
                                if (timesChanged == lastCached && checkUpdate == lastCachedUpdate) {
                                    loadDataFromCache();
                                } else {
                                    L.d(TAG, ">> REQUEST NEW...");
                                    // The new counters are saved before the request completes, so
                                    // a failed request still counts as handled; onFailed then
                                    // falls back to any cached list.
                                    cachedReloadMenuLeft(timesChanged);
                                    cachedReloadCheckUpdate(checkUpdate);
                                    requestMenuListApp();
                                }
                            } else {
                                L.d(TAG, "Task UNSUCCESSFUL: ");
                                // A failed config fetch is treated like unchanged counters.
                                loadDataFromCache();
                            }
                        }
                    }
                });

        timeoutUtils.run(new Runnable() {
            @Override
            public void run() {
                // If the config callback has already run, the timeout only clears the flag.
                // Otherwise it marks the round as timed out and shows cached data.
                if (!isCompleted) {
                    timeout = true;
                    L.d(TAG, "TIMES OUT");
                    loadDataFromCache();
                } else {
                    timeout = false;
                }
            }
        });
    }

    private void loadDataFromCache() {
        String jsonMoreApp = getListAppFromCached();
        if (TextUtils.isEmpty(jsonMoreApp)) {
            // No cached list means the server is asked instead.
            requestMenuListApp();
        } else {
            ListMoreApp moreApp = new Gson().fromJson(jsonMoreApp, ListMoreApp.class);
            updateApp(activity, moreApp.getAppInfo());
            setMenuListMoreApp(moreApp.getListMoreApp());
            L.d(TAG, "loadDataFromCache");
        }
    }

    /**
     * Caching when menu left change
     */
    private void cachedReloadMenuLeft(int force) {
        SharePrefUtils.putInt("RELOAD_MENU_LEFT", force);
    }

    private int getLastCached() {
        // Both counters default to 1 when nothing has been stored yet.
        return SharePrefUtils.getInt("RELOAD_MENU_LEFT", 1);
    }

    /**
     * Caching when info app change. Ex: new version code
     */
    private void cachedReloadCheckUpdate(int force) {
        SharePrefUtils.putInt("RELOAD_CHECK_UPDATE", force);
    }

    private int getLastCachedUpdate() {
        return SharePrefUtils.getInt("RELOAD_CHECK_UPDATE", 1);
    }

    private void cacheListApp(String json) {
        SharePrefUtils.putString(SHARE_PREFS_MORE_APP, json);
    }

    private String getListAppFromCached() {
        return SharePrefUtils.getString(SHARE_PREFS_MORE_APP, "");
    }

    /**
     * Request list of more apps from the server
     */
    private void requestMenuListApp() {
        L.d(TAG, "requestMenuListApp...");
        // The request sends this app's package name and the device's language code, such as "vi"
        // or "en".
        RestClient.getInstance().getService() //
                .getListMoreApp(activity.getPackageName(), Locale.getDefault().getLanguage()) //
                .enqueue(new NetworkCallback<NetResponse<ListMoreApp>>() {
                    @Override
                    public void onSuccess(NetResponse<ListMoreApp> response) {
                        ListMoreApp moreApp = response.getData();
                        Gson gson = new Gson();
                        // The data object is serialized back to JSON so that loadDataFromCache can
                        // rebuild it later with the same Gson type.
                        String json = gson.toJson(moreApp);
                        cacheListApp(json);
                        updateApp(activity, moreApp.getAppInfo());
                        setMenuListMoreApp(moreApp.getListMoreApp());
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        L.e("requestMenuListApp error = " + error);
                        // On a network error, the last cached response is shown if one exists;
                        // otherwise nothing changes.
                        String mJsonCached = getListAppFromCached();
                        if (!TextUtils.isEmpty(mJsonCached)) {
                            L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
                            ListMoreApp moreApp = new Gson().fromJson(mJsonCached, ListMoreApp.class);
                            updateApp(activity, moreApp.getAppInfo());
                            setMenuListMoreApp(moreApp.getListMoreApp());
                        }
                    }
                });
    }

    private void updateApp(final Activity activity, final AppInfo appInfo) {
        if (appInfo != null) {
            if (onListAppMenuLeft != null) {
                // Passes the server's account value to the listener before any version check.
                onListAppMenuLeft.OnNameStoreChange(appInfo.getAcc());
            }
            int newVersionCode = appInfo.getVersionCode();
            L.d(TAG, "NEW VERSION: " + newVersionCode);
            int currentVersionCode = mVersionCode;
            // The installed package's versionCode replaces the fallback when it can be read.
            try {
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                currentVersionCode = pInfo.versionCode;
                L.d(TAG, "currentVersionCode : " + currentVersionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // The dialog appears only when the server's version code is strictly greater; an equal
            // version shows nothing.
            if (newVersionCode > currentVersionCode) {
                // Only the value "yes", in any letter case, makes the update forced.
                boolean isForce = appInfo.getForceUpdate().equalsIgnoreCase("yes");
                showUpdateAppDialog(activity, appInfo, isForce);
            }
        }
    }

    /**
     * Set data list menu left reload
     *
     * @param data data
     */
    private void setMenuListMoreApp(List<MoreApp> data) {
        // A null list leaves the current adapter in place; otherwise a new adapter is built on
        // every load.
        if (data != null) {
            listAppMenuLeftAdapter = new ListAppMenuLeftAdapter(activity,
                    getAppNotInstalled(data),
                    keyNativeMenuLeft,
                    indexAdsCategory,
                    adSize,
                    layoutItem);
            listView.setOnItemClickListener(new OnItemClickListener());
            listView.setAdapter(listAppMenuLeftAdapter);
        }
    }

    /**
     * Get all app not install
     */
    private List<MoreApp> getAppNotInstalled(List<MoreApp> inData) {
        List<MoreApp> newData = new ArrayList<>();
        for (int i = 0; i < inData.size(); i++) {
            MoreApp item = inData.get(i);
            // Apps already installed on the device are dropped, so the menu lists only apps the
            // user does not have.
            if (!UtilLib.getInstance().appInstalledOrNot(item.getPackageName(), activity)) {
                // Add app chưa cài
                newData.add(item);
            }
        }
        return newData;
    }

    /**
     * Quick menu left item click
     */
    private class OnItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked item is taken from the list view's own adapter and cast to MoreApp.
            MoreApp item = (MoreApp) parent.getAdapter().getItem(position);
            if (item != null) {
                if (onListAppMenuLeft != null) {
                    // Callback, notify event click
                    onListAppMenuLeft.onClickDownload(item);
                }
                // Switch web or gg play
                String targetUrl = item.getUrlTarget();
                // A blank target URL opens the store page for the item's package; any other value
                // opens in the browser.
                if (ExtraUtils.isBlank(targetUrl)) {
                    ExtraUtils.openMarket(activity, item.getPackageName());
                } else {
                    ExtraUtils.openBrowser(activity, targetUrl);
                }
            }
        }
    }

    public OnListAppMenuLeft getOnListAppMenuLeft() {
        return onListAppMenuLeft;
    }

    public void setOnListAppMenuLeft(OnListAppMenuLeft onListAppMenuLeft) {
        this.onListAppMenuLeft = onListAppMenuLeft;
    }

    private boolean isLocaleVn() {
        // Compares only the language code, so every Vietnamese locale selects the Vietnamese
        // update text.
        return Locale.getDefault().getLanguage().equalsIgnoreCase("vi");
    }

    /**
     * Dialog check update
     */
    private void showUpdateAppDialog(final Activity activity, final AppInfo appInfo, boolean isForceUpdate) {
        final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        // A forced update cannot be dismissed with back or an outside touch; the "later" button is
        // hidden too.
        builder.setCancelable(!isForceUpdate);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        View content = LayoutInflater.from(activity).inflate(R.layout.layout_check_update, null);
        builder.setView(content);

        final android.app.AlertDialog dialog = builder.create();

        // Content info
        ScrollView scrollView = content.findViewById(R.id.scroll_dialog_update);
        // The scrollable update text is given a quarter of the screen height; for example a 1920
        // px tall screen gives 480 px.
        scrollView.getLayoutParams().height = (int) (dm.heightPixels * 0.25); // 1/4 devices

        TextView tv = content.findViewById(R.id.text_update_info);
        String strUpdate;
        if (isLocaleVn()) {
            strUpdate = appInfo.getUpdateVi();
        } else {
            strUpdate = appInfo.getUpdateEn();
        }
        Spanned sp;
        // The two-argument fromHtml with compact mode exists only from Android N; older versions
        // use the single-argument form.
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            sp = Html.fromHtml(strUpdate, Html.FROM_HTML_MODE_COMPACT);
        } else {
            sp = Html.fromHtml(strUpdate);
        }
        tv.setText(sp);

        // Button action
        TextView tvLater = content.findViewById(R.id.text_button_later);
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Ẩn button cập nhật sau nếu bắt buộc
        tvLater.setVisibility(isForceUpdate ? View.GONE : View.VISIBLE);

        TextView tvUpdate = content.findViewById(R.id.text_button_update);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog first, then opens the update target: the store page for this
                // app when the switch URL is blank, or the given URL otherwise.
                dialog.dismiss();
                // Open link
                String urlSwitch = appInfo.getUrlSwitch();
                if (ExtraUtils.isBlank(urlSwitch)) {
                    ExtraUtils.openMarket(activity, activity.getPackageName());
                } else {
                    ExtraUtils.openBrowser(activity, urlSwitch);
                }
            }
        });

        // Show dialog
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();

        // Set size dialog
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (dm.widthPixels * 0.9);
        lp.dimAmount = 0.4f;
        // The flags field is assigned, not combined, so dim-behind becomes the window's only flag.
        lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // The width is set to 90% of the screen width after show(), so it applies to the window
        // that is now displayed.
        dialog.getWindow().setAttributes(lp);
        // A transparent window background lets the inflated layout draw its own background.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
    }
}
