/*
 * A portrait start menu that shows a slideshow-maker home screen on an AndEngine render surface,
 * with a left navigation drawer listing other apps and an ad slot. Picking images goes through a
 * gallery activity; the returned paths are cropped to squares and resized on a background task,
 * then handed to the video editor, sometimes after an interstitial ad. The activity also opens
 * saved videos, routes the back key through the drawer and an exit dialog, and reports user
 * actions to Firebase. Ad slots are tracked by string keys created with the activity and destroyed
 * in onDestroy, which also cancels any running scaling task.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import base.libs.andengine.ConfigScreen;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.MakeVideo.videoslideshow.AppConst;
import com.AldaRen.MakeVideo.videoslideshow.CustomLayoutAdvanced;
import com.AldaRen.MakeVideo.videoslideshow.FirebaseConstants;
import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.RequestCode;
import com.AldaRen.MakeVideo.videoslideshow.statics.SCREEN;
import com.AldaRen.MakeVideo.videoslideshow.utils.AppUtils;
import com.bazooka.firebasetrackerlib.FirebaseUtils;
import com.bazooka.firebasetrackerlib.TrackActions;
import com.bazooka.networklibs.core.model.MoreApp;
import com.raltavan.fragment.MoreAppFullBannerDialog;
import com.raltavan.fragment.MoreAppSuggestDialog;
import com.raltavan.menuleft.MenuLeftFull;
import com.raltavan.menuleft.OnListAppMenuLeft;
import com.piclistphotofromgallery.activity.PickImageExtendsActivity;

import dg.admob.AdMobAdConfig;

import java.io.File;
import java.util.ArrayList;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import org.andengine.engine.camera.Camera;
import org.andengine.engine.camera.hud.HUD;
import org.andengine.engine.options.EngineOptions;
import org.andengine.engine.options.ScreenOrientation;
import org.andengine.engine.options.resolutionpolicy.RatioResolutionPolicy;
import org.andengine.entity.scene.Scene;
import org.andengine.opengl.view.RenderSurfaceView;

/**
 * The drawer's app list, the full-banner dialog and the custom touch-scale buttons all call back
 * into this activity through the three interfaces it implements.
 */
public class MenuActivity extends BaseActivityAndengine implements OnListAppMenuLeft, MoreAppFullBannerDialog.OnClickDialog, OnCustomClickListener {
    private static final String TAG = MenuActivity.class.getSimpleName();
    private final int REQUEST_PICK_IMG = 1001;
    @BindView(R.id.layoutScrollMenuLeft)
    ScrollView layoutScrollMenuLeft;
    private DrawerLayout mDrawerLayout;
    @BindView(R.id.layoutMenuLeft)
    LinearLayout layoutMenuLeft;
    @BindView(R.id.btnBack)
    LinearLayout btnBackMenuLeft;
    @BindView(R.id.btnHome)
    TextView btnStoreMenuLeft;
    @BindView(R.id.text_action_bar_title)
    TextView textTitleMenuLeft;
    @BindView(R.id.layoutAdMenuLeft)
    LinearLayout layoutAdMenuLeft;
    @BindView(R.id.txtMessageNetworkNotConnection)
    TextView txtMessageNetworkNotConnection;
    /**
     * Set from the background helper's callback in startScaleBitmap, so onDestroy can cancel a
     * scaling job that is still running.
     */
    private AsyncTaskLoader asyncTaskLoader;
    /**
     * Holds the paths from the last successful pick; onActivityResult overwrites it on each new
     * result.
     */
    private ArrayList<String> pathList;
    /**
     * Non-null only when the launching intent asked for the full banner; onBackPressed uses this
     * field to decide whether back may open the exit dialog.
     */
    private MoreAppFullBannerDialog appFullBannerDialog;
    /**
     * Holds 50dp converted to pixels in onCreate, for example 100px on a screen whose density
     * factor is 2.
     */
    private float HEIGHT_ADMOB = 0;
    /**
     * Each key is the creation time in milliseconds plus a fixed suffix, for example 123451,
     * 123452 and 123453, so the three ad slots of one activity never share a key; onDestroy passes
     * the same keys back to AdManager to release them.
     */
    public final String keyManagerAdMenuLeft = System.currentTimeMillis() + "1";
    public final String keyManagerAdMain = System.currentTimeMillis() + "2";
    public final String keyManagerAdMain2 = System.currentTimeMillis() + "3";
    /**
     * Stays null until onCreate, which is why every tracking call first checks it for null.
     */
    private FirebaseUtils firebaseUtils;


    @Override
    protected void onSetContentView() {
        super.onSetContentView();
        setContentView(R.layout.activity_menu);
        // The engine must already exist at this point; binding the renderer here lets the
        // AndEngine scene draw into the surface declared in the activity layout.
        mRenderSurfaceView = findViewById(R.id.rendersurfaceAndengine);
        mRenderSurfaceView.setRenderer(mEngine, this);
    }

    @Override
    protected void onCreate(Bundle pSavedInstanceState) {
        super.onCreate(pSavedInstanceState);
        // Binding has to happen before any @BindView field is used below, or those views would
        // still be null.
        ButterKnife.bind(this);
        // An exit dialog restored with the screen gets its listener again.
        mDialogBack = (MoreAppSuggestDialog) getSupportFragmentManager().findFragmentByTag(MoreAppSuggestDialog.class.getSimpleName());
        if (mDialogBack != null) {
            mDialogBack.setListener(onBackClick);
        }
        firebaseUtils = FirebaseUtils.getInstance(this);
        MenuNative.handler(this);
        // Converts through the current display metrics, so the value follows screen density rather
        // than being a fixed pixel count.
        HEIGHT_ADMOB = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getResources().getDisplayMetrics());
        mDrawerLayout = findViewById(R.id.drawer_layout);
        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {

            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });
        // Records the app open before permissions are requested and ads are initialised.
        saveOpenApp();
        // Asks up front for the app's permission list; the result handler further down only acts
        // on REQUEST_CODE_NEXT_MY_VIDEO.
        UtilLib.getInstance().requestAllPermission(this, AppConst.LIST_PERMISSION_REQUEST);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The full-banner dialog appears only when the caller put this extra in as true; a
            // missing extra defaults to false.
            boolean isShowFullDialogMyAds = bundle.getBoolean("IS_SHOW_FULL_DIALOG_MY_ADS", false);
            if (isShowFullDialogMyAds) {
                Bundle data = new Bundle();
                data.putString("KEY_RELOAD", FirebaseConstants.FBASE_MORE_APP_FULL);
                data.putSerializable("DEFAULT_ID", FirebaseConstants.getDefaultValues());
                appFullBannerDialog = MoreAppFullBannerDialog.newInstance(0, data);
                if (appFullBannerDialog != null) {
                    if (firebaseUtils != null) {
                        firebaseUtils.setAction(TrackActions.SHOW_FULL_BANNER_ADS, null);
                    }
                    appFullBannerDialog.setListener(this);
                    showDialog(appFullBannerDialog);
                }
            }
        }
        // The ad mode comes from AdManager, so the same build can run against either app id
        // without changes here.
        if (AdManager.getInstance().isTestAd()) {
            //ids test
            String ADMOB_APP_ID = "ca-app-pub-3940256099942544~3347511713";
            AdMobAdConfig.initAdMob(this, ADMOB_APP_ID);
        } else {
            String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
            AdMobAdConfig.initAdMob(this, ADMOB_APP_ID);
        }
        AdManager.getInstance().initInterstitialAd(this);
        // When offline, the drawer list is hidden and a message shows instead; the empty click
        // listener makes the drawer panel consume taps so they do not fall through to the scene
        // underneath.
        if (!UtilLib.getInstance().haveNetworkConnection(this)) {
            txtMessageNetworkNotConnection.setVisibility(View.VISIBLE);
            layoutScrollMenuLeft.setVisibility(View.GONE);
            layoutMenuLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do nothing
                }
            });
        }
        // The ad slot is requested even when offline; its height changes only after an ad actually
        // loads.
        addAdAdvancedMenuLeft();
        textTitleMenuLeft.setText(getString(R.string.text_title_menu_left));
        btnStoreMenuLeft.setText(getString(R.string.text_button_store));
        {
            //Menu Left
            UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnBackMenuLeft, this);
            UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnStoreMenuLeft, this);
            // Makes the drawer panel as wide as the screen, using the width cached in SCREEN.
            layoutMenuLeft.getLayoutParams().width = SCREEN.width;
            MenuLeftFull menuLeftFull = new MenuLeftFull(this,
                    layoutMenuLeft,
                    R.layout.item_recommended_menu_left,
                    R.layout.item_amazing_menu_left,
                    R.layout.item_you_like_menu_left);
            menuLeftFull.setCurrentVersionCode(7);
            menuLeftFull.setOnListAppMenuLeft(this);
            menuLeftFull.setFirebaseKeys(FirebaseConstants.FBASE_MENU_LEFT, FirebaseConstants.FBASE_CHECK_UPDATE, FirebaseConstants.getDefaultValues());
            // The drawer fills its three item layouts from the API result and reports clicks and
            // downloads back through setOnListAppMenuLeft.
            menuLeftFull.loadDataFromAPI();
        }
    }

    /**
     * Puts either an advanced (native) ad or a 250dp banner into the drawer's ad container,
     * depending on AdManager's mode, under keyManagerAdMenuLeft so onDestroy can release it.
     */
    private void addAdAdvancedMenuLeft() {
        if (AdManager.getInstance().isAdvanced()) {
            AdManager.getInstance().createAdvancedAndAddView(this,
                    layoutAdMenuLeft,
                    CustomLayoutAdvanced.getAdMobView300dpForMenuLeftOrSave(this),
                    CustomLayoutAdvanced.getFacebookView300dpForMenuLeftOrSave(this),
                    AdSizeAdvanced.HEIGHT_300DP,
                    new OnAdsListener() {
                        @Override
                        public void OnLoaded() {
                            // The container is resized only on a successful load, so a failed or
                            // missing ad leaves the slot at its layout height; at density 2, 300dp
                            // becomes 600px.
                            int heightAds = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_300DP.getValue(), MenuActivity.this);
                            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutAdMenuLeft.getLayoutParams();
                            layoutParams.height = heightAds;
                            layoutAdMenuLeft.setLayoutParams(layoutParams);
                        }

                        @Override
                        public void OnLoadFail() {
                        }

                        @Override
                        public void OnCloseAds() {
                        }
                    }, keyManagerAdMenuLeft);
        } else {
            // Final so the anonymous listener below can read the size when it converts it to
            // pixels.
            final AdSizeBanner adSizeBanner = AdSizeBanner.HEIGHT_250DP;
            AdManager.getInstance().createBanner(this, layoutAdMenuLeft, adSizeBanner, new OnAdsListener() {
                @Override
                public void OnLoaded() {
                    int heightAds = (int) ExtraUtils.convertDpToPixel(adSizeBanner.getValue(), MenuActivity.this);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutAdMenuLeft.getLayoutParams();
                    layoutParams.height = heightAds;
                    layoutAdMenuLeft.setLayoutParams(layoutParams);

                }

                @Override
                public void OnLoadFail() {
                }

                @Override
                public void OnCloseAds() {
                }
            }, keyManagerAdMenuLeft);
        }
    }


    /**
     * Opens the gallery picker with bounds of 3 to 60 images; the result comes back in
     * onActivityResult under RequestCode.PICK_IMAGE.
     */
    public void pickImage() {
        Intent mIntent = new Intent(this, PickImageExtendsActivity.class);
        mIntent.putExtra("KEY_LIMIT_MAX_IMAGE", 60);
        mIntent.putExtra("KEY_LIMIT_MIN_IMAGE", 3);
        mIntent.putExtra("KEY_ACTION", 2);
        startActivityForResult(mIntent, RequestCode.PICK_IMAGE);
    }


    /**
     * Configures a fixed-portrait engine whose camera and resolution policy match the full display
     * size, and stores that size in static fields read elsewhere.
     */
    @Override
    public EngineOptions onCreateEngineOptions() {
        setMultiTouch(true);
        mHud = new HUD();
        WindowManager windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        ConfigScreen.SCREENHEIGHT = display.getHeight();
        ConfigScreen.SCREENWIDTH = display.getWidth();
        // Width and height of output images both take the screen width, so every slideshow frame
        // is square, for example 1080x1080 on a 1080px-wide display.
        AppConst.WIDTH_IMAGE = ConfigScreen.SCREENWIDTH;
        AppConst.HEIGHT_IMAGE = ConfigScreen.SCREENWIDTH;
        L.e("TAG", "ConfigScreen.SCREENWIDTH = " + ConfigScreen.SCREENWIDTH + " ConfigScreen.SCREENHEIGHT = " + ConfigScreen.SCREENHEIGHT);
        // The camera covers the whole display in pixel units, so scene coordinates map one to one
        // onto screen pixels.
        mCamera = new Camera(0, 0, ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        ConfigScreen.mRatioResolutionPolicy = new RatioResolutionPolicy(ConfigScreen.SCREENWIDTH, ConfigScreen.SCREENHEIGHT);
        ConfigScreen.mScreenOrientation = ScreenOrientation.PORTRAIT_FIXED;
        mEngineOptions = new EngineOptions(true, ConfigScreen.mScreenOrientation, ConfigScreen.mRatioResolutionPolicy, mCamera);
        mEngineOptions.getAudioOptions().setNeedsSound(true);
        mEngineOptions.getAudioOptions().setNeedsMusic(true);
        // isMultiTouch was set by setMultiTouch(true) at the top of this method, so that call has
        // to come first.
        mEngineOptions.getTouchOptions().setNeedsMultiTouch(isMultiTouch);
        mEngineOptions.getRenderOptions().setDithering(true);
        mEngineOptions.getRenderOptions().setMultiSampling(true);
        return mEngineOptions;
    }

    @Override
    protected Scene onCreateScene() {
        super.onCreateScene();
        // With action-down binding, a touch area that receives the down event keeps the following
        // move and up events, even when the finger leaves it.
        mainScene.setTouchAreaBindingOnActionDownEnabled(true);
        // Front-to-back traversal gives touches to the topmost entity first.
        mainScene.setOnAreaTouchTraversalFrontToBack();
        return mainScene;
    }

    @Override
    protected void onCreateResources() {
        super.onCreateResources();

    }

    /**
     * Request code shared by the storage permission request and showDenyDialog;
     * onRequestPermissionsResult only responds to this value.
     */
    public static final int REQUEST_CODE_NEXT_MY_VIDEO = 101;

    /**
     * Opening is tracked as an event but closing is not; back and the drawer's back button both
     * come through here.
     */
    public void toggleSlideMenu() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            mDrawerLayout.closeDrawer(Gravity.START);
        } else {
            mDrawerLayout.openDrawer(Gravity.START);
            if (firebaseUtils != null) {
                firebaseUtils.setAction(TrackActions.OPEN_MENU_LEFT, null);
            }
        }
    }

    @Override
    public void OnNameStoreChange(String nameStore) {

    }

    /**
     * Logs a download tap from the drawer list; nothing is logged when the tracker or the item is
     * null.
     */
    @Override
    public void onClickDownload(MoreApp item) {
        if (firebaseUtils != null && item != null) {
            Bundle bundle = firebaseUtils.setupBundleForDownloadApp(item.getName(), item.getPackageName());
            firebaseUtils.setAction(TrackActions.CLICK_DOWNLOAD_MENU_LEFT, bundle);
        }
    }


    /**
     * Called by the full-banner dialog; it logs under a different action than the drawer and
     * exit-dialog downloads, so the three sources stay apart in analytics.
     */
    @Override
    public void onDownload(String appName, String pkgName) {
        if (firebaseUtils != null) {
            Bundle data = firebaseUtils.setupBundleForDownloadApp(appName, pkgName);
            firebaseUtils.setAction(TrackActions.DOWNLOAD_INSTALL_FULL_BANNER, data);
        }
    }

    @Override
    public void onClose() {

    }

    /**
     * Receives taps from the two drawer buttons registered in onCreate, told apart by view id.
     */
    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        if (v.getId() == R.id.btnBack) {
            toggleSlideMenu();
        } else if (v.getId() == R.id.btnHome) {
            UtilLib.getInstance().nextMyListAppOnGooglePlay(this, "Sample+Dev+Studio");
        }
    }

    private class SlideClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The adapter must hold MoreApp items; any other type would make this cast throw.
            MoreApp item = (MoreApp) parent.getAdapter().getItem(position);
            if (item != null) {
                String targetUrl = item.getUrlTarget();
                // no target url: open the store page of the package instead
                if (ExtraUtils.isBlank(targetUrl)) {
                    String packageOpen = item.getPackageName();
                    openDownloadApp(packageOpen);
                } else {
                    ExtraUtils.openBrowser(MenuActivity.this, targetUrl);
                }
            }
        }
    }

    /**
     * Opens the saved-video list behind an interstitial, but only when the video folder exists and
     * has at least one entry; otherwise it shows a toast.
     */
    public void myVideos() {
        if (firebaseUtils != null) {
            firebaseUtils.setAction(TrackActions.CLICK_VIDEO_GALLERY, null);
        }
        File mFile = new File("mnt/sdcard/MakeVideo/MakeVideo");
        if (!mFile.exists()) {
            // A missing folder is created so later saves have somewhere to go, and the user is
            // still told there are no videos.
            mFile.mkdirs();
            T.show(getResources().getString(R.string.message_no_video_my_video));
        } else if (mFile.listFiles() == null || mFile.listFiles().length == 0) {
            T.show(getResources().getString(R.string.message_no_video_my_video));
        } else {
            AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                @Override
                public void OnLoaded() {
                }

                @Override
                public void OnLoadFail() {
                }

                @Override
                public void OnCloseAds() {
                    // The video list opens only from the close callback, so it depends on
                    // AdManager calling OnCloseAds even when no ad could be shown.
                    MyVideoActivity.startActivity(MenuActivity.this);
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RequestCode.PICK_IMAGE matches the one used in pickImage; other results pass through to
        // super only.
        if (resultCode == RESULT_OK && requestCode == RequestCode.PICK_IMAGE) {
            // data is only read after RESULT_OK; a non-empty list starts scaling, while a null or
            // empty one is only logged.
            pathList = data.getExtras().getStringArrayList("KEY_DATA_RESULT");
            L.d(TAG, "LIST IMG: " + (pathList != null ? pathList.toString() : "ARR NULL"));
            if (pathList != null && !pathList.isEmpty()) {
                startScaleBitmap(pathList);
            }
        }
    }


    /**
     * Passes the original picked paths, not the scaled copies, under the key the editor reads.
     */
    private void gotoVideoEditor(final ArrayList<String> pathList) {
        Intent i = new Intent(this, VideoEditorActivity.class);
        i.putStringArrayListExtra("LIST_IMG_PICK", pathList);
        startActivity(i);
    }

    /**
     * Shows a progress dialog, runs scaleListBitmap off the UI thread, then hides the dialog and
     * opens the editor in onCompleted, with an interstitial first when the random index is 0.
     */
    private void startScaleBitmap(final ArrayList<String> pathList) {

        UtilLib.getInstance().showLoadingProgress(this, getResources().getString(R.string.message_create_photo_for_video));
        UtilLib.getInstance().doBackGround(new IDoBackGround() {
            @Override
            public void onDoBackGround(boolean isCancelled) {
                try {
                    // Errors are caught and logged, so onCompleted still runs and the editor opens
                    // even when some or all images failed to convert.
                    scaleListBitmap(pathList, AppConst.WIDTH_IMAGE, AppConst.HEIGHT_IMAGE, "mnt/sdcard/MakeVideo/Temp/Image", ".Image");
                } catch (Exception e) {
                    L.e(TAG, "startScaleBitmap e = " + e.toString());
                }
            }

            @Override
            public void onCompleted() {
                UtilLib.getInstance().hideLoadingDownload();

                if (pathList != null && !pathList.isEmpty()) {
                    // Only index 0 shows an interstitial first; any other value goes straight to
                    // the editor.
                    int randomShowAds = UtilLib.getInstance().getRandomIndex(0, 1);
                    if (randomShowAds == 0) {
                        AdManager.getInstance().showInterstitialAd(new OnAdsListener() {
                            @Override
                            public void OnLoaded() {
                                //do nothing
                            }

                            @Override
                            public void OnLoadFail() {
                                //do nothing
                            }

                            @Override
                            public void OnCloseAds() {
                                // The editor opens only after the ad closes, so this path depends
                                // on OnCloseAds being delivered.
                                gotoVideoEditor(pathList);
                            }
                        });
                    } else {
                        gotoVideoEditor(pathList);
                    }

                } else {
                    L.e(TAG, "pathList is NULL");
                }
            }
        }, new IGetAsyncTaskLoader() {
            // Keeps the loader so onDestroy can cancel the background job if the activity is
            // destroyed during scaling.
            @Override
            public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                MenuActivity.this.asyncTaskLoader = asyncTaskLoader;
            }
        });
    }

    /**
     * Clears and recreates the output folder, then decodes, rotates, center-crops and resizes each
     * picked image and saves it as a numbered JPEG, reporting progress after each one.
     */
    private void scaleListBitmap(ArrayList<String> pathList, int pWScale, int pHScale, String pathFolder, String perFixName) throws Exception, OutOfMemoryError {
        // An empty list is rejected before the folder is deleted, so earlier output survives a
        // call with nothing to process.
        if (pathList.size() == 0) throw new Exception("pathList size != 0");
        File mFile = new File(pathFolder);
        // Output from any earlier run is deleted first, so old numbered files cannot mix with the
        // new set.
        AppUtils.deleteFolder(mFile);
        if (!mFile.isDirectory()) {
            mFile.mkdirs();
        }
        // Stored as a float so the percentage division below is not integer division.
        float TOTAL_PHOTO = pathList.size();
        for (int i = 0; i < TOTAL_PHOTO; i++) {
            String pathFile = pathList.get(i);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Turning off density scaling decodes the image at its stored pixel size.
            options.inScaled = false;
            Bitmap mBitmap;
            try {
                mBitmap = BitmapFactory.decodeFile(pathFile, options);
                mBitmap = autoRotateBitmap(mBitmap, pathFile);
                mBitmap = cropCenterBitmap(mBitmap);
                // Rotation is corrected before the crop so the square is taken from the image as
                // it will be seen; getResizedBitmap gets height then width, which here are equal.
                mBitmap = UtilLib.getInstance().getResizedBitmap(mBitmap, pHScale, pWScale);
            } catch (OutOfMemoryError e) {
                // An image that runs out of memory is skipped and gets no file, leaving a gap in
                // the numbering; the loop moves on to the next image.
                mBitmap = null;
            }
            if (mBitmap != null) {
                // Numbering starts at 1 and follows the pick order, for example .Image1.jpg,
                // .Image2.jpg.
                pathFile = pathFolder + "/" + perFixName + (i + 1) + ".jpg";
                AppUtils.saveBitmap(mBitmap, pathFile);
            }
            // Progress is computed before counting the current image, so four images report 0, 25,
            // 50 and 75.
            int percent = (int) (((float) (i) / TOTAL_PHOTO) * 100);
            UtilLib.getInstance().updateDialogProgress(percent);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        // Any other request code, including the one used for the initial permission list, is
        // ignored here.
        if (requestCode == REQUEST_CODE_NEXT_MY_VIDEO) {
            if (UtilLib.getInstance().isPermissionAllow(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                //granted
                myVideos();
            } else {
                //deny
                if (!shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // When the rationale may no longer be shown, the user has denied the
                    // permission permanently, so app settings is the only way left to grant it.
                    UtilLib.getInstance().openAppSettings(this, true);
                } else {
                    UtilLib.getInstance().showDenyDialog(this, Manifest.permission.READ_EXTERNAL_STORAGE, REQUEST_CODE_NEXT_MY_VIDEO, false);
                }
            }
        }
    }

    /**
     * Back first closes an open drawer; otherwise the exit dialog opens only if there is no full
     * banner or the banner reports isBack. While the banner is up and isBack is false, back does
     * nothing.
     */
    @Override
    public void onBackPressed() {
        if (mDrawerLayout.isDrawerOpen(Gravity.START)) {
            toggleSlideMenu();
        } else if (appFullBannerDialog != null && appFullBannerDialog.isBack()) {
            showDialogBack();
        } else if (appFullBannerDialog == null) {
            showDialogBack();
        }
    }

    /**
     * Kept so the exit listener can dismiss it, and found again by tag in onCreate when the screen
     * is recreated.
     */
    private MoreAppSuggestDialog mDialogBack;

    /**
     * Builds a new suggest dialog on every call, tied to the shared onBackClick listener.
     */
    private void showDialogBack() {
        Bundle data = new Bundle();
        data.putString("KEY_RELOAD", FirebaseConstants.FBASE_MORE_APP_SUGGEST);
        data.putSerializable("DEFAULT_ID", FirebaseConstants.getDefaultValues());
        mDialogBack = MoreAppSuggestDialog.newInstance(data);
        mDialogBack.setListener(onBackClick);
        // The dialog cannot be closed by back or an outside tap, so it only goes away through
        // onExit or onCancel.
        mDialogBack.setCancelable(false);
        showDialog(mDialogBack);
        if (firebaseUtils != null) {
            firebaseUtils.setAction(TrackActions.SHOW_SUGGEST_APP, null);
        }
    }

    /**
     * Held in a field so the same listener can be given to a new dialog and to one restored in
     * onCreate.
     */
    private MoreAppSuggestDialog.OnClickDialog onBackClick = new MoreAppSuggestDialog.OnClickDialog() {
        @Override
        public void onExit() {
            if (mDialogBack != null) {
                mDialogBack.dismiss();
            }
            // The activity finishes even when the dialog reference is null.
            finish();
        }

        @Override
        public void onCancel() {
            if (mDialogBack != null) {
                mDialogBack.dismiss();
            }
        }

        @Override
        public void onDownload(String appName, String pkgName) {
            if (firebaseUtils != null) {
                Bundle data = firebaseUtils.setupBundleForDownloadApp(appName, pkgName);
                firebaseUtils.setAction(TrackActions.INSTALL_SUGGEST_APPS, data);
            }
        }
    };

    /**
     * Releases the three keyed ad slots, including the two main keys, and stops a scaling job that
     * may still be running.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdManager.getInstance().destroy(keyManagerAdMain);
        AdManager.getInstance().destroy(keyManagerAdMain2);
        AdManager.getInstance().destroy(keyManagerAdMenuLeft);
        if (asyncTaskLoader != null) {
            asyncTaskLoader.cancel(true);
        }
    }
}
