/*
 * Fills a left-side menu's three grids with promoted apps from a server, and offers an app update
 * when the server reports a newer version code. loadDataFromAPI is the entry point. With no cached
 * JSON it requests the list directly, but only when a network connection exists. With a cache it
 * fetches two counters from Firebase Remote Config, compares them with counters kept in shared
 * preferences, and requests fresh data only when either one differs. The fetch callback races a
 * runnable passed to TimeoutUtils through the shared timeout and isCompleted flags, so whichever
 * runs first decides. The data paths end in updateApp and setMenuListMoreApp, which split
 * uninstalled apps across the grids by position.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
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

/**
 * Caller builds it with an activity and a menu layout, calls setFirebaseKeys and optionally
 * setCurrentVersionCode and setOnListAppMenuLeft, then calls loadDataFromAPI.
 */
public class MenuLeftFull {

    private static final String TAG = "MenuLeftActivity";
    /**
     * Preference key for the JSON of the last ListMoreApp received; an empty string read back
     * means nothing is cached.
     */
    private final String SHARE_PREFS_MORE_APP = "SHARE_PREFS_MORE_APP";

    private OnListAppMenuLeft onListAppMenuLeft;

    /**
     * Remote Config key names whose long values are compared with the stored counters; they stay
     * null until setFirebaseKeys runs, and checkFirebase reads them.
     */
    private String KEY_RELOAD;
    private String KEY_UPDATE;
    private HashMap<String, Object> DEFAULT_ID;
    private TimeoutUtils timeoutUtils;
    /**
     * Fallback only: updateApp replaces it with the installed package's versionCode unless that
     * lookup throws.
     */
    private int mVersionCode = 1;
    private FirebaseUtils firebaseUtils;

    private RecommendedAdapter recommendedAdapter;

    private LinearLayout layoutRecommended;
    private LinearLayout layoutAmazing;
    private LinearLayout layoutYouLike;

    private GridView gridViewRecommended;
    private GridView gridViewAmazing;
    private GridView gridViewYouLike;

    private Activity activity;
    private LinearLayout layoutMenuLeft;

    /**
     * Position limits used by setMenuListMoreApp: the first six uninstalled apps go to
     * recommended, the next four to amazing, and any remaining ones to you-like.
     */
    private final int TOTAL_ITEM_RECOMMENDED = 6;
    private final int TOTAL_ITEM_AMAZING = 4;

    private int layoutItemRecommended;
    private int layoutItemAmazing;
    private int layoutItemYouLike;

    /**
     * Shared between the Remote Config callback and the timeout runnable, so the cache is loaded
     * by only one of them per checkFirebase call.
     */
    private boolean timeout = false;
    private boolean isCompleted = false;

    public MenuLeftFull(Activity activity, LinearLayout layoutMenuLeft, int layoutItemRecommended, int layoutItemAmazing, int layoutItemYouLike) {
        this.activity = activity;
        this.layoutMenuLeft = layoutMenuLeft;
        this.layoutItemAmazing = layoutItemAmazing;
        this.layoutItemYouLike = layoutItemYouLike;
        this.layoutItemRecommended = layoutItemRecommended;

        this.timeoutUtils = TimeoutUtils.newInstance();
        this.firebaseUtils = FirebaseUtils.getInstance(this.activity);

        // Runs after layoutMenuLeft is assigned; the passed layout must contain views carrying
        // these tag strings, or the grid and section fields stay null.
        finTag();
    }

    /**
     * Finds views by tag string rather than by id, so any layout passed in works as long as it
     * sets the same tags.
     */
    private void finTag() {
        gridViewRecommended = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_grid_recommended));
        gridViewAmazing = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_grid_amazing));
        gridViewYouLike = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_grid_you_like));

        layoutRecommended = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_recommended));
        layoutAmazing = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_amazing));
        layoutYouLike = layoutMenuLeft.findViewWithTag(activity.getString(R.string.tag_layout_you_like));
    }

    public void setCurrentVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
    }

    public void setFirebaseKeys(String keyReload, String keyUpdate, HashMap<String, Object> defaultId) {
        this.KEY_RELOAD = keyReload;
        this.DEFAULT_ID = defaultId;
        this.KEY_UPDATE = keyUpdate;
    }

    /**
     * Chooses between a direct request (empty cache) and a counter check (cache present); with no
     * cache and no connection it does nothing.
     */
    public void loadDataFromAPI() {
        String mJsonCached = getListAppFromCached();
        if (TextUtils.isEmpty(mJsonCached)) {
            boolean isConnection = UtilLib.getInstance().haveNetworkConnection(activity);
            if (isConnection) {
                // Stores reload counter 1 as the baseline that a later checkFirebase compares the
                // remote value against; the update counter already reads back as 1 by default.
                cachedReloadMenuLeft(1);
                requestMenuListApp();
            }
        } else {
            checkFirebase();
        }
    }

    private void checkFirebase() {
        // Both flags are reset so a previous call's outcome cannot block this fetch or this
        // timeout.
        timeout = false;
        isCompleted = false;
        final int lastCached = getLastCached();
        final int lastCachedUpdate = getLastCachedUpdate();
        L.d(TAG, "LAST CHANGED: " + lastCached);
        final FirebaseRemoteConfig frc = firebaseUtils.getRemoteConfig(false, DEFAULT_ID);
        frc
                .fetch(RemoteConfigUtils.DEFAULT_CACHING_EXPIRED)
                .addOnCompleteListener(activity, new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        if (!timeout) {
                            isCompleted = true;
                            // Activates whatever was fetched before the success check, so the
                            // values read below are the newly fetched ones.
                            frc.activateFetched();
                            if (task.isSuccessful()) {
                                // read reload and update counters from remote config
                                int timesChanged = (int) frc.getLong(KEY_RELOAD);
                                int checkUpdate = (int) frc.getLong(KEY_UPDATE);
                                L.d(TAG, "FB CHANGED: [" + timesChanged + "][" + checkUpdate + "]");
                                // Example: stored counters 3 and 1, remote returns 4 and 1, the
                                // reload counter differs, so 4 and 1 are saved and a fresh list is
                                // requested; with 3 and 1 the cache is shown.
                                if (timesChanged == lastCached && checkUpdate == lastCachedUpdate) {
                                    // nothing changed, use the cached app list
                                    loadDataFromCache();
                                } else {
                                    L.d(TAG, ">> REQUEST NEW...");
                                    // store the new counters and request a fresh app list
                                    cachedReloadMenuLeft(timesChanged);
                                    cachedReloadCheckUpdate(checkUpdate);
                                    requestMenuListApp();
                                }
                            } else {
                                L.d(TAG, "Task UNSUCCESSFUL: ");
                                // fall back to the cached app list
                                loadDataFromCache();
                            }
                        }
                    }
                });
        // Timeout side of the race: if the fetch has not completed when this runs, it marks the
        // timeout so a late callback does nothing, then shows the cache.
        timeoutUtils.run(new Runnable() {
            @Override
            public void run() {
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
            // Reached when the cache is empty at this point, so the menu is filled from the
            // network instead.
            requestMenuListApp();
        } else {
            // Parses the same JSON shape that requestMenuListApp stored through cacheListApp.
            ListMoreApp moreApp = new Gson().fromJson(jsonMoreApp, ListMoreApp.class);
            updateApp(activity, moreApp.getAppInfo());
            setMenuListMoreApp(moreApp.getListMoreApp());
            L.d(TAG, "loadDataFromCache");
        }
    }

    private void cachedReloadMenuLeft(int count) {
        SharePrefUtils.putInt("RELOAD_MENU_LEFT", count);
    }

    private int getLastCached() {
        // Defaults to 1, matching the baseline written by loadDataFromAPI on a first request.
        return SharePrefUtils.getInt("RELOAD_MENU_LEFT", 1);
    }

    private void cachedReloadCheckUpdate(int count) {
        SharePrefUtils.putInt("RELOAD_CHECK_UPDATE", count);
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
     * function to get the list of more apps from server
     */
    private void requestMenuListApp() {
        L.d(TAG, "requestMenuListApp...");
        // Requests the list for this app's package name and the device language code, such as "en"
        // or "vi".
        RestClient.getInstance().getService().getListMoreApp(activity.getPackageName(), Locale.getDefault().getLanguage()).enqueue(new NetworkCallback<NetResponse<ListMoreApp>>() {
            @Override
            public void onSuccess(NetResponse<ListMoreApp> response) {
                ListMoreApp moreApp = response.getData();

                Gson gson = new Gson();
                String json = gson.toJson(moreApp);
                // Caches before touching the UI, so a later onFailed or loadDataFromCache can fall
                // back to this response.
                cacheListApp(json);

                updateApp(activity, moreApp.getAppInfo());
                setMenuListMoreApp(moreApp.getListMoreApp());
            }

            @Override
            public void onFailed(NetworkError error) {
                L.e("requestMenuListApp error = " + error);
                String mJsonCached = getListAppFromCached();
                // With no cache either, the failure leaves the menu untouched.
                if (!TextUtils.isEmpty(mJsonCached)) {
                    L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");
                    ListMoreApp moreApp = new Gson().fromJson(mJsonCached, ListMoreApp.class);
                    updateApp(activity, moreApp.getAppInfo());
                    setMenuListMoreApp(moreApp.getListMoreApp());
                }
            }
        });
    }

    private void updateApp(Activity activity, AppInfo appInfo) {
        if (appInfo != null) {
            if (onListAppMenuLeft != null) {
                // Passes getAcc to the listener only when a listener is set and the response
                // carries app info.
                onListAppMenuLeft.OnNameStoreChange(appInfo.getAcc());
            }

            int newVersionCode = appInfo.getVersionCode();
            L.d(TAG, "NEW VERSION: " + newVersionCode);
            int currentVersionCode = mVersionCode;
            try {
                // Installed versionCode takes priority; mVersionCode is kept only if
                // NameNotFoundException is thrown.
                PackageInfo pInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
                currentVersionCode = pInfo.versionCode;
                L.d(TAG, "currentVersionCode : " + currentVersionCode);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // Example: server reports 12 and 10 is installed, so the dialog shows; forceUpdate
            // "YES" matches case-insensitively and makes it forced, while any other value,
            // including null, leaves it optional.
            if (newVersionCode > currentVersionCode) {
                boolean isForce = "yes".equalsIgnoreCase(appInfo.getForceUpdate());
                showUpdateAppDialog(activity, appInfo, isForce);
            }
        }
    }

    /**
     * function update list app
     *
     * @param data Data response from server
     */
    private void setMenuListMoreApp(List<MoreApp> data) {
        // set data
        if (data != null) {

            // get data app not installed
            List<MoreApp> listDataIsFilterAppIsInstall = getAppNotInstalled(data);

            List<MoreApp> moreAppsRecommended = new ArrayList<>();
            List<MoreApp> moreAppsAmazing = new ArrayList<>();
            List<MoreApp> moreAppsYouLike = new ArrayList<>();

            int totalRecommendedAndAmazing = TOTAL_ITEM_RECOMMENDED + TOTAL_ITEM_AMAZING;
            // Example: 13 uninstalled apps give indexes 0 to 5 for recommended, 6 to 9 for amazing
            // and 10 to 12 for you-like; with 7 apps, you-like gets none and its section is
            // hidden.
            int size = listDataIsFilterAppIsInstall.size();
            for (int i = 0; i < size; i++) {
                if (i < TOTAL_ITEM_RECOMMENDED) {
                    moreAppsRecommended.add(listDataIsFilterAppIsInstall.get(i));
                } else if (i >= TOTAL_ITEM_RECOMMENDED && i < totalRecommendedAndAmazing) {
                    moreAppsAmazing.add(listDataIsFilterAppIsInstall.get(i));
                } else {
                    moreAppsYouLike.add(listDataIsFilterAppIsInstall.get(i));
                }
            }

            if (moreAppsRecommended != null && moreAppsRecommended.size() > 0) {
                // set adapter
                recommendedAdapter = new RecommendedAdapter(activity, moreAppsRecommended, layoutItemRecommended);
                // set item click
                gridViewRecommended.setOnItemClickListener(new OnItemClickListener());
                gridViewRecommended.setAdapter(recommendedAdapter);
            } else {
                // Hides the whole section, not only the grid; nothing in this class sets a section
                // back to visible on a later call.
                layoutRecommended.setVisibility(View.GONE);
            }

            if (moreAppsAmazing != null && moreAppsAmazing.size() > 0) {
                // set adapter
                AmazingAdapter amazingAdapter = new AmazingAdapter(activity, moreAppsAmazing, layoutItemAmazing);
                // set item click
                gridViewAmazing.setOnItemClickListener(new OnItemClickListener());
                gridViewAmazing.setAdapter(amazingAdapter);
            } else {
                layoutAmazing.setVisibility(View.GONE);
            }

            if (moreAppsYouLike != null && moreAppsYouLike.size() > 0) {
                // set adapter
                YouLikeAdapter youLikeAdapter = new YouLikeAdapter(activity, moreAppsYouLike, layoutItemYouLike);
                // set item click
                gridViewYouLike.setOnItemClickListener(new OnItemClickListener());
                gridViewYouLike.setAdapter(youLikeAdapter);
            } else {
                layoutYouLike.setVisibility(View.GONE);
            }
        }
    }

    /**
     * One listener type for all three grids; it reads the tapped item from the adapter of the grid
     * that was tapped.
     */
    private class OnItemClickListener implements AdapterView.OnItemClickListener, View.OnClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Cast relies on the grid's adapter returning MoreApp from getItem, as
            // RecommendedAdapter does.
            MoreApp item = (MoreApp) parent.getAdapter().getItem(position);
            if (item != null) {
                if (onListAppMenuLeft != null) {
                    onListAppMenuLeft.onClickDownload(item);
                }
                // open market otherwise url
                String targetUrl = item.getUrlTarget();
                // A blank target URL opens the store page for the app's package; otherwise the URL
                // opens in a browser.
                if (ExtraUtils.isBlank(targetUrl)) {
                    ExtraUtils.openMarket(activity, item.getPackageName());
                } else {
                    ExtraUtils.openBrowser(activity, targetUrl);
                }
            }
        }

        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Keeps the server's order and drops each app whose package is already installed on the
     * device.
     */
    private List<MoreApp> getAppNotInstalled(List<MoreApp> inData) {
        List<MoreApp> newData = new ArrayList<>();
        for (int i = 0; i < inData.size(); i++) {
            MoreApp item = inData.get(i);
            boolean isInstalled = UtilLib.getInstance().appInstalledOrNot(item.getPackageName(), activity);
            if (!isInstalled) {
                newData.add(item);
            }
        }
        return newData;
    }

    private boolean isLocaleVn() {
        // Only a "vi" language selects the Vietnamese update text; every other language gets the
        // English text.
        return Locale.getDefault().getLanguage().equalsIgnoreCase("vi");
    }

    /**
     * Shows the update dialog; a forced update cannot be cancelled and hides the later button.
     */
    private void showUpdateAppDialog(Activity activity, AppInfo appInfo, boolean isForce) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // A forced update makes the dialog non-cancelable, so back presses and outside taps do not
        // dismiss it.
        builder.setCancelable(!isForce);
        final DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        final View content = LayoutInflater.from(activity).inflate(R.layout.layout_check_update, null);
        builder.setView(content);
        final AlertDialog dialog = builder.create();

        ScrollView scrollView = content.findViewById(R.id.scroll_dialog_update);
        ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
        // Scroll area is a quarter of the screen height, for example 480 px on a 1920 px tall
        // screen.
        layoutParams.height = (int) (0.25 * dm.heightPixels);


        TextView tv = content.findViewById(R.id.text_update_info);
        String strUpdate;
        if (isLocaleVn()) {
            strUpdate = appInfo.getUpdateVi();
        } else {
            strUpdate = appInfo.getUpdateEn();
        }
        Spanned spannable;
        // The two-argument fromHtml with FROM_HTML_MODE_COMPACT exists from API 24 (N); older
        // devices use the one-argument form.
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.N) {
            spannable = Html.fromHtml(strUpdate, Html.FROM_HTML_MODE_COMPACT);
        } else {
            spannable = Html.fromHtml(strUpdate);
        }
        tv.setText(spannable);

        TextView tvLater = content.findViewById(R.id.text_button_later);
        tvLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // With a forced update, hiding this button leaves the update button as the only way to
        // close the dialog.
        tvLater.setVisibility(isForce ? View.GONE : View.VISIBLE);
        TextView tvUpdate = content.findViewById(R.id.text_button_update);
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                // open market otherwise url
                String urlSwitch = appInfo.getUrlSwitch();
                if (ExtraUtils.isBlank(urlSwitch)) {
                    ExtraUtils.openMarket(activity, activity.getPackageName());
                } else {
                    ExtraUtils.openBrowser(activity, urlSwitch);
                }
            }
        });
        // Skips showing the dialog while the activity is finishing, because its window is being
        // removed.
        if (!activity.isFinishing()) {
            // Must come before show, since the window feature has to be requested before the
            // dialog's content is created.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.show();
            // Window attributes are set after show; width becomes 90% of screen width (972 px on
            // 1080 px), and flags are replaced by FLAG_DIM_BEHIND with a 0.4 dim.
            WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
            params.width = (int) (0.9 * dm.widthPixels);
            params.dimAmount = 0.4f;
            params.flags = (WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            dialog.getWindow().setAttributes(params);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    public OnListAppMenuLeft getOnListAppMenuLeft() {
        return onListAppMenuLeft;
    }

    /**
     * Optional; every call site checks the listener for null before using it.
     */
    public void setOnListAppMenuLeft(OnListAppMenuLeft onListAppMenuLeft) {
        this.onListAppMenuLeft = onListAppMenuLeft;
    }
}
