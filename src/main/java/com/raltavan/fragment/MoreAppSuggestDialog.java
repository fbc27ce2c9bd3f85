package com.raltavan.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.RemoteConfigUtils;
import com.bazooka.firebasetrackerlib.TimeoutUtils;
import com.bazooka.networklibs.core.ApiService;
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
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.UtilLib;

/*
 * A class extending DialogFragment to show MoreApp suggestion
 * create a MoreAppSuggestDialog with newInstance() and show
 * use setListener to listen for onCancel, onExit... event
 */

public final class MoreAppSuggestDialog extends DialogFragment implements View.OnClickListener{
    private static final String TAG = "MoreAppSuggestDialog";
    private static final int AUTO_DELAY = 2;
    private View rootView;
    private OnClickDialog mOnClick;
    private TextView mTextCancel, mTextExit, mTextTitle;
    private ViewPager mViewPager;
    private CirclePageIndicator indicator;

    private List<MoreAppSuggest> mListMoreApp;
    private ViewPagerAdapter mAdapter;
    private boolean isFling = false;
    private int page = 0;
    private Timer timer;
    private static final String SHARE_PREFS_SUGGEST_APP = "SUGGEST_APP";
    private FirebaseUtils firebaseUtils;
    private TimeoutUtils timeoutUtils;
    private String mJsonCached;
    private String KEY_RELOAD;
    private HashMap<String, Object> DEFAULT_ID;

    // use when using FirebaseRemoteConfig, in some case no need to timeout
    private boolean timeout = false;
    private boolean isCompleted = false;

    /**
     * Creates the dialog with empty arguments: no KEY_RELOAD and no DEFAULT_ID.
     */
    public static MoreAppSuggestDialog newInstance(){
        return newInstance(new Bundle());
    }

    /**
     * Create a instance of MoreAppSuggestDialog
     * @param data pass data to fragment dialog use getArgument() to get
     * @return an instance of MoreAppSuggestDialog
     */
    public static MoreAppSuggestDialog newInstance(Bundle data) {
        MoreAppSuggestDialog fragment = new MoreAppSuggestDialog();
        fragment.setArguments(data);
        return fragment;
    }

    /**
     * Set listener for to listen event onCancel, onExit, onDownload
     * @param onClickDialog an instance of OnClickDialog
     */
    public void setListener(OnClickDialog onClickDialog) {
        this.mOnClick = onClickDialog;
    }

    /**
     * Set style Theme of Fragment Dialog to full screen
     */
    protected void setNoTitle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        L.d(TAG, "onCreate >>");
    }

    @Override
    public void onStart() {
        super.onStart();

        L.d(TAG, "onStart >>");
        DisplayMetrics metrics = ExtraUtils.getDisplayInfo();
        int widthScreen = metrics.widthPixels;
        int heightScreen = metrics.heightPixels;

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        // The dialog takes 93% of the screen width. For example, 1080 px wide gives 1004 px.
        params.width = (int) (widthScreen * 0.93);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.6f;
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;

        // With no cached list, the height wraps content so the short exit message fits. With a
        // cached list, the height is fixed at 85% of the screen. For example, a 1920 px high
        // screen gives 1632 px.
        if (TextUtils.isEmpty(mJsonCached)) {
            setSizeDialog(params); // WRAP_CONTENT
            L.d(TAG, "setSizeDialog NOT SET HEIGHT ...");
        } else {
            // cached list exists, use a fixed 0.85 screen height
            params.height = (int) (heightScreen * 0.85);
            setSizeDialog(params);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        L.d(TAG, "onCreateView >>");
        timeoutUtils = TimeoutUtils.newInstance();
        firebaseUtils = FirebaseUtils.getInstance(getActivity());
        rootView = inflater.inflate(R.layout.dialog_more_app_suggestion, container, false);
        mViewPager = rootView.findViewById(R.id.viewpager_more_app);
        indicator = rootView.findViewById(R.id.circle_indicator);
        mTextCancel = rootView.findViewById(R.id.text_view_cancel);
        mTextExit = rootView.findViewById(R.id.text_view_exit);
        mTextTitle = rootView.findViewById(R.id.text_dialog_suggest_title);
        mTextCancel.setOnClickListener(this);
        mTextExit.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        L.d(TAG, "onViewCreated >>");
        super.onViewCreated(view, savedInstanceState);
        setNoTitle();
        init();
        // DEFAULT_ID is read before loadAppSuggest because checkFirebase passes it to
        // getRemoteConfig straight away.
        KEY_RELOAD = getArguments().getString("KEY_RELOAD");
        DEFAULT_ID = (HashMap<String, Object>) getArguments().getSerializable("DEFAULT_ID");
        loadAppSuggest();
    }

    /**
     * get list App Suggestion from server
     */
    private void loadAppSuggest() {

        // The JSON is read here, in onViewCreated, which runs before onStart. onStart therefore
        // knows whether a cached list exists when it sizes the window.
        mJsonCached = getListAppSuggestFromCached();

        if (TextUtils.isEmpty(mJsonCached)) {
            // not cache cached, request new data
            if (UtilLib.getInstance().haveNetworkConnection(getContext())) {
                // With no cache yet, the stored counter is set to 1, the same as getLastCached's
                // default. The first later check then compares against a known value.
                cachedReloadSuggestApp(1);
                getListMoreApp();
            } else {
                hideMainLayout();
            }
        } else {
            // has cached
            checkFirebase();
        }
    }

    /**
     * Check Firebase Change to reload more app from web or get they from previous request
     */
    private void checkFirebase() {

        // The timeout and isCompleted flags decide which of the fetch callback and the timeout
        // runnable loads data. Only the first of them to run acts. They are reset here so that an
        // earlier check cannot block this one.
        timeout = false;
        isCompleted = false;
        // Reads the stored change count, which is 1 when nothing has been stored, so a remote
        // value of 1 on first use does not trigger a reload.
        final int lastCached = getLastCached();
        L.d(TAG, "LAST CHANGED: " + lastCached);
        final FirebaseRemoteConfig frc = firebaseUtils.getRemoteConfig(false, DEFAULT_ID);

        // Request data from firebase Remote Config
        frc.fetch(RemoteConfigUtils.DEFAULT_CACHING_EXPIRED).addOnCompleteListener(getActivity(), new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                // If the timeout runnable has already set timeout, it has loaded from cache, and
                // this late result is ignored so the list is not filled twice.
                if (!timeout) {
                    isCompleted = true;
                    frc.activateFetched(); // get data from Remote config
                    if (task.isSuccessful()) {
                        // KEY_RELOAD is a change counter set in Remote Config. Any difference from
                        // the stored value counts as a change, not just a larger value, so
                        // stepping it back down also forces a refetch.
                        int timesChanged = (int) frc.getLong(KEY_RELOAD);
                        L.d(TAG, "TIMES CHANGED: " + timesChanged);
                        if (timesChanged != lastCached) {  // different times changed, request new more app suggestions
                            L.d(TAG, ">> REQUEST NEW...");

                            // The new count is stored before the request finishes. If the request
                            // then fails, onFailed falls back to the cached JSON and does not
                            // retry on the next open.
                            cachedReloadSuggestApp(timesChanged); // cache new times changed
                            getListMoreApp(); // request new more app
                        } else {
                            loadDataFromCache();
                        }
                    } else {
                        L.d(TAG, "Task UNSUCCESSFUL: ");
                        // A failed fetch still shows the cached list, so the dialog works offline
                        // once it has cached data.
                        loadDataFromCache();
                    }
                }
            }
        });

        timeoutUtils.run(new Runnable() {
            @Override
            public void run() {
                // isCompleted is true only if the fetch callback ran first. In that case the cache
                // is not loaded a second time.
                if (!isCompleted) {
                    timeout = true;  // Request Firebase Remote Config not completed in time, task is timeout

                    L.d(TAG, "TIMES OUT");

                    loadDataFromCache();
                } else {
                    timeout = false;
                }
            }
        });
    }

    /**
     * Get more app suggestions from cached
     */
    private void loadDataFromCache() {

        mJsonCached = getListAppSuggestFromCached();

        if (TextUtils.isEmpty(mJsonCached)) {
            if (UtilLib.getInstance().haveNetworkConnection(getContext())) {
                getListMoreApp();
            } else {
                hideMainLayout();
            }
        } else {
            L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");

            // get cached more app suggestions
            MoreAppSuggest moreApp = new Gson().fromJson(mJsonCached, MoreAppSuggest.class);
            mListMoreApp = getAppNotInstalled(moreApp.getListMoreApp());
            fillDataToList();
        }
    }

    /**
     * set size and param for dialog
     *
     * @param params to set for dialog
     */
    private void setSizeDialog(WindowManager.LayoutParams params) {
        if (getDialog().getWindow() != null) {
            getDialog().getWindow().setAttributes(params);
        }
    }

    /**
     * init main layout
     */
    private void init() {
        // setAllCaps needs API 14 or higher. Older versions upper-case the string resources by
        // hand instead.
        if (ExtraUtils.getCurrentSdkVersion() >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            mTextCancel.setAllCaps(true);
            mTextExit.setAllCaps(true);
        } else {
            String strCancel = getResources().getString(R.string.text_button_cancel_dialog);
            String strExit = getResources().getString(R.string.text_title_exit);
            mTextCancel.setText(strCancel.toUpperCase());
            mTextExit.setText(strExit.toUpperCase());
        }
    }

    /**
     * Dismiss dialog and cancel the pending timeout
     */
    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the pending timeout stops its runnable from loading data into a dialog that has
        // been dismissed.
        if (timeoutUtils != null) timeoutUtils.removeDelay();
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.text_view_cancel) {
            if (mOnClick != null) mOnClick.onCancel();
        } else if (i == R.id.text_view_exit) {
            if (mOnClick != null) mOnClick.onExit();
        }
    }

    public ApiService getWebService() {
        return RestClient.getInstance().getService();
    }

    /**
     * get language of the default locale
     *
     * @return locale String
     */
    public String getLocale() {
        // The language code is sent to the server to choose localised suggestions.
        return Locale.getDefault().getLanguage();
    }

    /**
     * Show Message information, hide main layout
     */
    private void hideMainLayout() {
        L.d(TAG, "hideMainLayout");
        mViewPager.setVisibility(View.GONE);
        indicator.setVisibility(View.GONE);
        // getResources needs an attached fragment, so only the text change is guarded. Hiding
        // views is still done when a late callback arrives.
        if (isAdded()) {
            mTextTitle.setText(R.string.message_confirm_exit_app);
            mTextTitle.setTextColor(getResources().getColor(android.R.color.black));
        }
    }

    /**
     * Fill Data to viewpager
     */
    private void fillDataToList() {
        // A null list comes from a null server list. An empty list means every suggested app is
        // already installed. Both cases show only the exit message. The isAdded check also stops
        // work after the dialog has been detached.
        if (mListMoreApp == null || mListMoreApp.size() <= 0 || !isAdded()) {
            hideMainLayout();
            return;
        }

        DisplayMetrics dm = ExtraUtils.getDisplayInfo();

        // check if dialog is null
        if (dm != null && getDialog() != null && getDialog().getWindow() != null) {
            // The window grows to 85% height only once there is something to page through. An
            // empty or null list leaves the smaller wrap-content layout from hideMainLayout.
            int heightDialog = (int) (dm.heightPixels * 0.85);
            getDialog().getWindow().setLayout((int) (dm.widthPixels * 0.93), heightDialog);
        }

        // set List Adapter for view pager
        setListAdapter();
    }

    /**
     * Request server to get list more app suggestions
     */
    private void getListMoreApp() {
        L.d(TAG, "getListMoreApp ...");
        getWebService().getMoreAppSuggest(getLocale()).enqueue(new NetworkCallback<NetResponse<MoreAppSuggest>>() {
            @Override
            public void onSuccess(NetResponse<MoreAppSuggest> response) {
                L.d(TAG, "getListMoreApp onSuccess");
                MoreAppSuggest moreApp = response.getData();
                Gson gson = new Gson();
                // The whole response is stored as JSON, including apps that were filtered out.
                // Filtering is redone on every load, so an app uninstalled later will be shown
                // again.
                mJsonCached = gson.toJson(moreApp); // cache data
                cacheData(mJsonCached);
                mListMoreApp = getAppNotInstalled(moreApp.getListMoreApp());
                fillDataToList();
            }

            @Override
            public void onFailed(NetworkError error) {
                L.d(TAG, "LIST ERROR: " + error.getMessage());
                // On network failure, any older cached JSON is used instead. Only a missing cache
                // leads to the exit message alone.
                mJsonCached = getListAppSuggestFromCached();
                if (!TextUtils.isEmpty(mJsonCached)) {
                    L.d(TAG, "LOAD PHOTO FRAMES FROM CACHED");

                    // get cached more app suggestions
                    MoreAppSuggest moreApp = new Gson().fromJson(mJsonCached, MoreAppSuggest.class);
                    mListMoreApp = getAppNotInstalled(moreApp.getListMoreApp());
                    fillDataToList();
                } else {
                    hideMainLayout();
                }
            }
        });
    }

    /**
     * Cache json data return from server
     *
     * @param json data to cache
     */
    private void cacheData(String json) {
        SharePrefUtils.putString(SHARE_PREFS_SUGGEST_APP, json);
    }

    /**
     * Get cached data of more app suggestions
     *
     * @return cached json, or an empty string if nothing is cached
     */
    private String getListAppSuggestFromCached() {
        return SharePrefUtils.getString(SHARE_PREFS_SUGGEST_APP, "");
    }

    /**
     * cache value "RELOAD_SUGGEST_APP" from firebase
     * let know application if there is more app suggestions reloaded or not
     *
     * @param count times changed on server
     */
    private void cachedReloadSuggestApp(int count) {
        SharePrefUtils.putInt("RELOAD_SUGGEST_APP", count);
    }

    /**
     * get last times changed on server
     *
     * @return times changed last cached.
     */
    private int getLastCached() {
        return SharePrefUtils.getInt("RELOAD_SUGGEST_APP", 1);
    }

    /**
     * Get list more app suggestion, filter apps are installed
     *
     * @param appData list more app suggestion
     * @return list more app suggestion not installed
     */
    private List<MoreAppSuggest> getAppNotInstalled(List<MoreAppSuggest> appData) {

        // null if list more app suggestion from server is null
        List<MoreAppSuggest> newData = appData == null ? null : new ArrayList<>();
        if (newData != null) {
            int appDataSize = appData.size();
            for (int i = 0; i < appDataSize; i++) {
                MoreAppSuggest item = appData.get(i);

                // check if apps are installed or not
                if (!UtilLib.getInstance().appInstalledOrNot(item.getPackageName(), getActivity()))
                    newData.add(item); // add to new list, is not installed
                else {
                    // log installed app
                    L.d(TAG, "PKG INSTALLED: " + item.getPackageName());
                }
            }
        }
        return newData;
    }

    /**
     * Set list Adapter for view pager
     */
    private void setListAdapter() {
        if (isAdded()) {
            // The child fragment manager ties the page fragments to this dialog's lifecycle rather
            // than to the host activity's.
            FragmentManager fragmentManager = getChildFragmentManager();
            Activity activity = getActivity();
            // An adapter is not attached while the activity is finishing, because the pager could
            // not create fragments then.
            if (fragmentManager != null && activity != null && !activity.isFinishing()) {
                mAdapter = new ViewPagerAdapter(fragmentManager);
                mViewPager.setAdapter(mAdapter);
                mViewPager.setCurrentItem(0);
                indicator.setViewPager(mViewPager); // bind CirclePageIndicator to viewpager
                pageSwitcher(AUTO_DELAY);
            }
        }
    }

    /**
     * pageSwitcher for viewpager, auto page with the given delay
     *
     * @param seconds to delay
     */
    public void pageSwitcher(int seconds) {
        timer = new Timer();
        // The first switch runs at once, then one runs every seconds * 1000 ms. For example,
        // AUTO_DELAY of 2 gives 2000 ms.
        timer.scheduleAtFixedRate(new RemindTask(), 0, seconds * 1000);
    }


    /**
     * a interface callback to listen event cancel, exit, downloaded etc...
     */
    public interface OnClickDialog {
        void onCancel();

        void onExit();

        void onDownload(String appName, String pkgName);
    }

    /**
     * Class Fragment contain more app suggestion
     */
    public static class MoreFragment extends Fragment implements View.OnClickListener {

        private TextView mTextAppTitle, mTextStoreName, mTextDescription;
        private ImageView mImageIcon, mImageIntro;
        private MoreAppSuggest mData;
        private Button mButtonInstall;
        private OnClickDialog mListener;
        private ViewPager mViewPager;
        private View root;

        public static MoreFragment newInstance() {
            return new MoreFragment();
        }

        public MoreFragment init(MoreAppSuggest data, OnClickDialog onClick) {
            mData = data;
            mListener = onClick;
            return this;
        }

        /**
         * Only the pager is kept. The fling flag is accepted but not stored.
         */
        public MoreFragment attachView(ViewPager pager, boolean fling) {
            this.mViewPager = pager;
            return this;
        }

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // A page that the fragment manager restores gets its app back from its saved state.
            if (savedInstanceState != null) {
                mData = new Gson().fromJson(savedInstanceState.getString("DATA"), MoreAppSuggest.class);
            }
        }

        @Override
        public void onSaveInstanceState(Bundle outState) {
            super.onSaveInstanceState(outState);
            outState.putString("DATA", new Gson().toJson(mData));
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            root = inflater.inflate(R.layout.item_more_app_suggestion, container, false);
            mImageIcon = root.findViewById(R.id.image_icon_app);
            mTextAppTitle = root.findViewById(R.id.text_app_title_name);
            mTextStoreName = root.findViewById(R.id.text_store_name);
            mTextDescription = root.findViewById(R.id.text_app_description);
            mImageIntro = root.findViewById(R.id.image_app_ads);
            mButtonInstall = root.findViewById(R.id.button_install_app);
            return root;
        }

        @Override
        public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);

            // Click handlers are attached only when data was set through init, so a page with no
            // data ignores clicks.
            if (mData != null) {
                ExtraUtils.displayImage(getContext(), mImageIcon, mData.getUrlIcon());
                ExtraUtils.displayImage(getContext(), mImageIntro, mData.getUrlImage());
                mTextAppTitle.setText(mData.getName());
                mTextStoreName.setText(mData.getStoreName());
                mTextDescription.setText(mData.getAppDescription());
                mImageIntro.setOnClickListener(this);
                mButtonInstall.setOnClickListener(this);
            }
        }

        @Override
        public void onClick(View v) {
            // The listener hears about the download before the store or browser is opened. An
            // empty target URL falls back to the store page for the package name.
            if (mListener != null) mListener.onDownload(mData.getName(), mData.getPackageName());
            String urlTarget = mData.getUrlTarget();
            if (TextUtils.isEmpty(urlTarget))
                ExtraUtils.openMarket(getContext(), mData.getPackageName());
            else ExtraUtils.openBrowser(getContext(), urlTarget);
        }
    }

    /**
     * Adapter class for viewpager
     */
    public class ViewPagerAdapter extends FragmentStatePagerAdapter {
        public ViewPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets a new fragment, bound to the current list and listener.
            // FragmentStatePagerAdapter may discard the fragments and ask for them again by
            // position.
            MoreAppSuggest item = mListMoreApp.get(position);
            return MoreFragment.newInstance().init(item, mOnClick)
                    .attachView(mViewPager, isFling);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page that the fragment manager restored gets the current listener again.
            return ((MoreFragment) super.instantiateItem(container, position))
                    .init(mListMoreApp.get(position), mOnClick).attachView(mViewPager, isFling);
        }

        @Override
        public int getCount() {
            return mListMoreApp.size();
        }
    }

    /**
     * Auto set next page for viewpager with the pageSwitcher delay
     */
    class RemindTask extends TimerTask {

        public void run() {
            // TimerTask runs on a background thread. The page change is posted to the UI thread,
            // and isAdded guards getActivity.
            if (isAdded()) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                        // While isFling is true, automatic paging is skipped but the timer keeps
                        // running.
                        if (!isFling) {
                            // Pages wrap around. With 3 pages, the sequence is 0, 1, 2, 0 and so
                            // on.
                            if (page >= mAdapter.getCount() - 1) {
                                page = 0;
                            } else {
                                page++;
                            }
                            mViewPager.setCurrentItem(page, true);
                        }
                    }
                });
            }
        }
    }

}
