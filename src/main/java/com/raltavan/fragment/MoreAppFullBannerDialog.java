/*
 * Shows one suggested app that is not installed as a full-screen banner, loading the suggestion
 * list either as JSON cached in shared preferences or from the suggestion API. onViewCreated picks
 * the path. With an empty cache it stores reload counter 1 and requests the list, or closes when
 * offline. With a cache, checkFirebase races a remote config fetch against a timeout, and a
 * changed reload counter leads to a new request while anything else shows the cache. The paths
 * that reach showApp all go through it, which filters out installed apps and picks the app at the
 * argument index or closes. Taps report to the listener and open the app's link or store page.
 */
package com.raltavan.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.RemoteConfigUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.bazooka.networklibs.core.model.MoreAppSuggest;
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

/*
 * A full screen DialogFragment showing the banner of one suggested app
 * create it with newInstance(index, data) and show
 * use setListener to listen for onDownload, onClose event
 */

public final class MoreAppFullBannerDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "MoreAppFullBannerDialog";
    /**
     * Shared preferences key of the cached JSON of the whole suggestion response; requestApp
     * overwrites it after each successful request.
     */
    private static final String SHARE_PREFS_FULL_BANNER_APP = "FULL_BANNER_APP";
    private static final String KEY_INDEX = "INDEX_APP";
    /**
     * May be null; set it before showing, because close can already run from onViewCreated.
     */
    private OnClickDialog mOnClick;
    private ImageView mImageBanner;
    private TextView mTextName;
    private Button mButtonInstall;
    /**
     * The app on display; null until showApp picks one, and until then onClick ignores taps on the
     * banner and the install button.
     */
    private MoreAppSuggest mData;
    private boolean isBack = false;
    private FirebaseUtils firebaseUtils;
    private TimeoutUtils timeoutUtils;
    /**
     * Name of the remote config long that is compared with the stored reload counter.
     */
    private String KEY_RELOAD;
    /**
     * Defaults handed to the remote config; the cast when reading it from the arguments is
     * unchecked.
     */
    private HashMap<String, Object> DEFAULT_ID;

    // the fetch callback and the timeout race; the first of them to run loads the app
    private boolean timeout = false;
    private boolean isCompleted = false;

    /**
     * Create a instance of MoreAppFullBannerDialog
     * @param index which of the suggested apps that are not installed to show, 0 the first
     * @param data KEY_RELOAD and DEFAULT_ID as for MoreAppSuggestDialog
     * @return an instance of MoreAppFullBannerDialog
     */
    public static MoreAppFullBannerDialog newInstance(int index, Bundle data) {
        MoreAppFullBannerDialog fragment = new MoreAppFullBannerDialog();
        // Copies the caller's bundle so that putInt does not add the index to it; with null data,
        // KEY_RELOAD and DEFAULT_ID are read back as null.
        Bundle args = data == null ? new Bundle() : new Bundle(data);
        args.putInt(KEY_INDEX, index);
        fragment.setArguments(args);
        return fragment;
    }

    public void setListener(OnClickDialog onClickDialog) {
        this.mOnClick = onClickDialog;
    }

    /**
     * @return true once the dialog has been closed, so back may go on to the exit dialog
     */
    public boolean isBack() {
        return isBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // A new timeout helper each time the view is created; onDismiss calls removeDelay on it.
        timeoutUtils = TimeoutUtils.newInstance();
        firebaseUtils = FirebaseUtils.getInstance(getActivity());
        View rootView = inflater.inflate(R.layout.dialog_more_app_full_banner, container, false);
        mImageBanner = rootView.findViewById(R.id.image_full_banner);
        mTextName = rootView.findViewById(R.id.text_full_banner_name);
        mButtonInstall = rootView.findViewById(R.id.button_full_banner_install);
        rootView.findViewById(R.id.text_full_banner_close).setOnClickListener(this);
        mImageBanner.setOnClickListener(this);
        mButtonInstall.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        KEY_RELOAD = getArguments().getString("KEY_RELOAD");
        DEFAULT_ID = (HashMap<String, Object>) getArguments().getSerializable("DEFAULT_ID");
        // Empty cache and online: counter 1 and a request; empty and offline: close at once;
        // cached: the remote config decides between the cache and a new request.
        String jsonCached = getCached();
        if (TextUtils.isEmpty(jsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(getContext())) {
                // Stores the same value getLastCached defaults to, so a remote counter of 1 will
                // not trigger another request on the next open.
                cachedReload(1);
                requestApp();
            } else {
                close();
            }
        } else {
            checkFirebase();
        }
    }

    /**
     * A changed reload counter in remote config requests the suggestions again, else the cache is
     * shown.
     */
    private void checkFirebase() {
        // Both flags are reset so each call starts a fresh race between the fetch callback and the
        // timeout.
        timeout = false;
        isCompleted = false;
        final int lastCached = getLastCached();
        final FirebaseRemoteConfig frc = firebaseUtils.getRemoteConfig(false, DEFAULT_ID);
        // The listener is tied to the activity, so the Tasks API drops it when that activity
        // stops.
        frc.fetch(RemoteConfigUtils.DEFAULT_CACHING_EXPIRED).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // Once the timeout has shown the cache, this fetch result is ignored entirely,
                // activation included.
                if (!timeout) {
                    isCompleted = true;
                    frc.activateFetched();
                    int timesChanged = (int) frc.getLong(KEY_RELOAD);
                    // Example: stored counter 1 and remote 2 store 2 and request; on the next open
                    // both are 2 and the cache is shown. A failed fetch always shows the cache.
                    if (task.isSuccessful() && timesChanged != lastCached) {
                        L.d(TAG, ">> REQUEST NEW...");
                        cachedReload(timesChanged);
                        requestApp();
                    } else {
                        showApp(getCached());
                    }
                }
            }
        });
        timeoutUtils.run(new Runnable() {
            @Override
            public void run() {
                // Does nothing when the fetch callback already ran; otherwise it blocks that
                // callback and shows the cache.
                if (!isCompleted) {
                    timeout = true;
                    showApp(getCached());
                }
            }
        });
    }

    private void requestApp() {
        // Asks for suggestions in the device language code, for example "en".
        RestClient.getInstance().getService().getMoreAppSuggest(Locale.getDefault().getLanguage())
                .enqueue(new NetworkCallback<NetResponse<MoreAppSuggest>>() {
                    @Override
                    public void onSuccess(NetResponse<MoreAppSuggest> response) {
                        // The response data is cached before showing, so a later open can show it
                        // from the cache even offline.
                        String json = new Gson().toJson(response.getData());
                        SharePrefUtils.putString(SHARE_PREFS_FULL_BANNER_APP, json);
                        showApp(json);
                    }

                    @Override
                    public void onFailed(NetworkError error) {
                        L.d(TAG, "LIST ERROR: " + error.getMessage());
                        // On first run the cache is still empty here, so showApp finds no app and
                        // closes.
                        showApp(getCached());
                    }
                });
    }

    /**
     * Shows the chosen app that is not installed; with none the dialog closes itself.
     */
    private void showApp(String json) {
        // Network and fetch callbacks can arrive after the fragment is detached; there are then no
        // views to fill.
        if (!isAdded()) {
            return;
        }
        // An empty string gives no model and an empty list, so any index closes the dialog.
        MoreAppSuggest moreApp = TextUtils.isEmpty(json) ? null : new Gson().fromJson(json, MoreAppSuggest.class);
        List<MoreAppSuggest> list = new ArrayList<>();
        if (moreApp != null && moreApp.getListMoreApp() != null) {
            for (MoreAppSuggest item : moreApp.getListMoreApp()) {
                // The index counts only apps that are not installed. Example: A installed, B and C
                // not; index 1 shows C.
                if (!UtilLib.getInstance().appInstalledOrNot(item.getPackageName(), getActivity())) {
                    list.add(item);
                }
            }
        }
        int index = getArguments().getInt(KEY_INDEX);
        // Example: two apps left and index 2, or a negative index, closes instead of showing.
        if (index < 0 || index >= list.size()) {
            close();
            return;
        }
        mData = list.get(index);
        mTextName.setText(mData.getName());
        ExtraUtils.displayImage(getContext(), mImageBanner, mData.getUrlImage());
    }

    private void close() {
        // The listener hears onClose before the posted dismissal runs.
        if (mOnClick != null) mOnClick.onClose();
        // posted: from onViewCreated the dialog itself does not exist yet
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // By the time the post runs, the fragment may be gone or its state saved, hence
                // the isAdded check and the state-loss variant.
                if (isAdded()) dismissAllowingStateLoss();
            }
        });
        // Set at once, before the posted dismissal, so isBack is already true when close returns.
        isBack = true;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Back on the dialog dismisses it as well
        isBack = true;
        if (timeoutUtils != null) timeoutUtils.removeDelay();
    }

    @Override
    public void onClick(View view) {
        // Any other click, on the banner or the install button, counts as a download.
        if (view.getId() == R.id.text_full_banner_close) {
            close();
        } else if (mData != null) {
            // The listener is told before the link opens, with the app name and package.
            if (mOnClick != null) mOnClick.onDownload(mData.getName(), mData.getPackageName());
            String urlTarget = mData.getUrlTarget();
            // An empty target URL opens the store page of the package; otherwise the URL opens in
            // the browser.
            if (TextUtils.isEmpty(urlTarget))
                ExtraUtils.openMarket(getContext(), mData.getPackageName());
            else ExtraUtils.openBrowser(getContext(), urlTarget);
        }
    }

    private String getCached() {
        return SharePrefUtils.getString(SHARE_PREFS_FULL_BANNER_APP, "");
    }

    private void cachedReload(int count) {
        SharePrefUtils.putInt("RELOAD_FULL_BANNER_APP", count);
    }

    /**
     * Defaults to 1, the same value stored on first run.
     */
    private int getLastCached() {
        return SharePrefUtils.getInt("RELOAD_FULL_BANNER_APP", 1);
    }

    /**
     * a interface callback to listen event download and close
     */
    public interface OnClickDialog {
        void onDownload(String appName, String pkgName);

        void onClose();
    }
}
