/*
 * Lets the user crop a photo whose file path comes in the launching intent, and returns the path
 * of the saved crop. onCreate turns that path into mCropImageUri, wires the touch listeners,
 * builds the ratio strip with loadRatio and shows a CropFragment with the rectangular preset. The
 * shape buttons replace that fragment, while the ratio and free-crop buttons change the shared
 * mCropImageViewOptions and push it into the current fragment. Apply asks the crop view for the
 * bitmap; OnCropComplete stores it and checks write-storage permission, asking for it if needed,
 * before startSavePhoto writes the file and returnActivity sends the path back with RESULT_OK,
 * sometimes after an interstitial ad.
 */
package libs.photoeditor.ui.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.File;

import lib.bazookastudio.admanager.AdManager;

import libs.photoeditor.AppConst;
import libs.photoeditor.AppUtils;
import libs.photoeditor.R;
import libs.photoeditor.ui.components.crop.CropFragment;
import libs.photoeditor.ui.components.crop.CropImageViewOptions;
import libs.photoeditor.ui.components.crop.CropPreset;
import libs.photoeditor.ui.components.crop.OnCropListener;

import mylibsutil.myinterface.AsyncTaskLoader;
import mylibsutil.myinterface.IDoBackGround;
import mylibsutil.myinterface.IGetAsyncTaskLoader;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.myinterface.OnCustomTouchListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.T;
import mylibsutil.util.UtilActivity;
import mylibsutil.util.UtilLib;

import org.andengine.ui.activity.BaseActivity;

public class CropActivity extends BaseActivity implements View.OnClickListener, OnCustomClickListener, OnCropListener {

    /**
     * Intent extra key whose value is a file-system path, not a URI string; onCreate wraps it with
     * Uri.fromFile.
     */
    public static final String BUNDLE_KEY_URI_CROP = "BUNDLE_KEY_URI_CROP";
    /**
     * Result extra key under which returnActivity puts the saved file path; its string value
     * differs from the constant's name.
     */
    public static final String BUNDLE_KEY_PATH_FILE_CROPPED = "BUNDLE_KEY_PATH_FILE_CROP";
    /**
     * Request code for the storage permission request; onRequestPermissionsResult ignores every
     * other code.
     */
    private static final int SAVE_PHOTO = 1212;
    private static final String TAG = "CropActivity";

    private FrameLayout frameCrop;

    private Uri mCropImageUri;
    /**
     * Target of the rotate, apply and option actions; it is replaced on each preset change and can
     * also be set through setCurrentFragment.
     */
    private CropFragment mCurrentFragment;

    private ImageView cropApply, cropCancel, cropRec, cropOval, imageRotateCrop;
    private LinearLayout btnCustomCrop, cropRotate;
    private TextView textRotateCrop;

    private AsyncTaskLoader asyncTaskLoader;

    private HorizontalScrollView hRatio;
    private LinearLayout listRatio;

    /**
     * Parallel to defineRatio: index i pairs an icon with its ratio, e.g. index 1 is r_2_3 with
     * Point(2, 3). loadRatio loops over idRatio.length and reads defineRatio[i], so both arrays
     * must keep the same length and order.
     */
    private final int idRatio[] = {R.drawable.r_1_1,
            R.drawable.r_2_3, R.drawable.r_3_2,
            R.drawable.r_3_4, R.drawable.r_3_5, R.drawable.r_4_3,
            R.drawable.r_4_5, R.drawable.r_5_3, R.drawable.r_5_4,
            R.drawable.r_9_16,
            R.drawable.r_10_16,
            R.drawable.r_16_9,
            R.drawable.r_16_10,};
    private final Point defineRatio[] = {new Point(1, 1),
            new Point(2, 3), new Point(3, 2),
            new Point(3, 4), new Point(3, 5), new Point(4, 3),
            new Point(4, 5), new Point(5, 3), new Point(5, 4),
            new Point(9, 16),
            new Point(10, 16),
            new Point(16, 9),
            new Point(16, 10),};

    /**
     * Last cropped bitmap from OnCropComplete; startSavePhoto reads it, possibly later, after a
     * permission grant.
     */
    private Bitmap bitmap;
    /**
     * Fixed target path under AppConst.TEMP_PHOTO, set in onCreate, so each save overwrites the
     * same file.
     */
    private String pathFileSaveForOtherApp = "";
    /**
     * One options object reused across fragments: ratio taps set fixAspectRatio and aspectRatio,
     * and free crop clears only the flag, so the last ratio stays stored in it.
     */
    private CropImageViewOptions mCropImageViewOptions = new CropImageViewOptions();
    private LinearLayout layoutAds;
    /**
     * Key that ties the banner created in onCreate to the destroy call in onDestroy; it is built
     * from the creation time.
     */
    private String keyManagerAd = "" + System.currentTimeMillis();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // init ui
        UtilActivity.requestFullScreen(this);
        setContentView(R.layout.activity_crop);

        // get Intent
        Bundle mBundle = getIntent().getExtras();
        // With extras present, the path under BUNDLE_KEY_URI_CROP becomes the file URI that every
        // CropFragment is built with.
        if (mBundle != null) {
            String photoPath = getIntent().getStringExtra(BUNDLE_KEY_URI_CROP);
            mCropImageUri = Uri.fromFile(new File(photoPath));
            L.d(TAG, "CROP URL: " + photoPath);
        } else {
            finish();
        }

        // find id
        findId();

        // load ratio
        loadRatio();

        // set Listener
        UtilLib.getInstance().setOnCustomTouchViewScale(cropCancel, CropActivity.this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropApply, CropActivity.this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropRec, CropActivity.this);
        UtilLib.getInstance().setOnCustomTouchViewScale(cropOval, CropActivity.this);
        UtilLib.getInstance().setOnCustomTouchViewScale(btnCustomCrop, CropActivity.this);
        // The rotate button has its own listener: touch down highlights its text and icon, moving
        // out restores them without rotating, and release restores them and rotates the crop view
        // by 90.
        UtilLib.getInstance().setOnCustomTouchView(cropRotate, new OnCustomTouchListener() {

            @Override
            public void OnCustomTouchUp(View v, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_un_select));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
                // Relies on mCurrentFragment, which setMainFragmentByPreset assigns later in this
                // same onCreate, before touch events are delivered.
                mCurrentFragment.getCropView().rotateImage(90);
            }

            @Override
            public void OnCustomTouchOther(View v, MotionEvent event) {
            }

            @Override
            public void OnCustomTouchMoveOut(View v, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_un_select));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop);
            }

            @Override
            public void OnCustomTouchDown(View v, MotionEvent event) {
                textRotateCrop.setTextColor(ContextCompat.getColor(CropActivity.this, R.color.rotate_select));
                imageRotateCrop.setBackgroundResource(R.drawable.icon_rotate_crop_select);
            }
        });

        // init path save crop
        pathFileSaveForOtherApp = AppConst.TEMP_PHOTO + ".cropTmp.png";
        // init fragment
        setMainFragmentByPreset(CropPreset.RECT);

        // load ads
        AdManager.getInstance().createBanner(this, layoutAds, new OnAdsListener() {
            @Override
            public void OnCloseAds() {

            }

            @Override
            public void OnLoadFail() {

            }

            @Override
            public void OnLoaded() {
                // Once the banner loads, a new RECT fragment replaces the current one, so a
                // circular shape the user already picked is reset to rectangular.
                setMainFragmentByPreset(CropPreset.RECT);
            }
        }, keyManagerAd);

    }

    /**
     * Looks up every view field from activity_crop; onCreate calls it before loadRatio and the
     * listener setup, which dereference these fields.
     */
    private void findId() {
        frameCrop = findViewById(R.id.frameCrop);

        cropCancel = findViewById(R.id.cropCancel);
        cropApply = findViewById(R.id.cropApply);

        cropRec = findViewById(R.id.cropRec);
        cropOval = findViewById(R.id.cropOval);

        imageRotateCrop = findViewById(R.id.imageRotateCrop);

        btnCustomCrop = findViewById(R.id.btnCustomCrop);
        cropRotate = findViewById(R.id.cropRotate);
        textRotateCrop = findViewById(R.id.textRotateCrop);

        hRatio = findViewById(R.id.hRatio);
        listRatio = findViewById(R.id.listRatio);

        layoutAds = findViewById(R.id.linear_layout_ad_crop);

    }

    /**
     * Builds one item per ratio inside a freshly inflated container in onDoBackGround and attaches
     * that container to listRatio only in onCompleted, so the strip appears with all its items at
     * once. The AsyncTaskLoader handed back is kept for cancellation in onDestroy.
     */
    private void loadRatio() {

        UtilLib.getInstance().doBackGround(new IDoBackGround() {
                                               LinearLayout mLinearLayout;

                                               @Override
                                               public void onDoBackGround(boolean isCancelled) {
                                                   int totalRatio = idRatio.length;

                                                   mLinearLayout = (LinearLayout) View.inflate(CropActivity.this, R.layout.layout_linearlayout_crop, null);
                                                   for (int i = 0; i < totalRatio; i++) {
                                                       RelativeLayout mRelativeLayout = (RelativeLayout) View.inflate(CropActivity.this, R.layout.item_ratio, null);

                                                       ImageView iconRatio = mRelativeLayout.findViewById(R.id.iconRatio);
                                                       iconRatio.setBackgroundResource(idRatio[i]);

                                                       TextView nameRatio = mRelativeLayout.findViewById(R.id.nameRatio);
                                                       Point point = defineRatio[i];
                                                       // Label comes from the point itself, e.g. Point(16,
                                                       // 9) shows "16 : 9".
                                                       nameRatio.setText(point.x + " : " + point.y);

                                                       // Final copy of i so each item's listener captures
                                                       // its own index rather than the loop variable.
                                                       final int index = i;
                                                       UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(mRelativeLayout, new OnCustomClickListener() {

                                                           @Override
                                                           public void OnCustomClick(View v, MotionEvent event) {

                                                               // The option change goes through handlerDoWork
                                                               // instead of running directly in the touch callback.
                                                               UtilLib.getInstance().handlerDoWork(new IHandler() {

                                                                   @Override
                                                                   public void doWork() {
                                                                       Point ratio = defineRatio[index];
                                                                       // lock the crop window to the chosen ratio
                                                                       mCropImageViewOptions.fixAspectRatio = true;
                                                                       // E.g. tapping the item at index 6 sets aspectRatio
                                                                       // to (4, 5) and locks the window to that shape.
                                                                       mCropImageViewOptions.aspectRatio = new Pair<>(ratio.x, ratio.y);
                                                                       // mCurrentFragment is read at tap time, so the
                                                                       // options reach whichever fragment is showing then,
                                                                       // even after a preset change.
                                                                       mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
                                                                   }
                                                               });

                                                           }
                                                       });

                                                       mLinearLayout.addView(mRelativeLayout);
                                                   }

                                               }

                                               @Override
                                               public void onCompleted() {
                                                   listRatio.addView(mLinearLayout);
                                               }
                                           }

                , new IGetAsyncTaskLoader() {

                    @Override
                    public void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader) {
                        // Kept so onDestroy can cancel the loading task.
                        CropActivity.this.asyncTaskLoader = asyncTaskLoader;
                    }
                });

    }

    /**
     * Creates a new CropFragment for the given preset and the same image URI and swaps it into
     * frameCrop, making it the target of later rotate, option and apply actions. onCreate, onClick
     * and the banner callback all call it.
     */
    private void setMainFragmentByPreset(CropPreset demoPreset) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        mCurrentFragment = new CropFragment(this, demoPreset, mCropImageUri);
        fragmentManager.beginTransaction().replace(R.id.frameCrop, mCurrentFragment).commit();
    }

    @Override
    public void onClick(View v) {

        // Dispatches by view id; OnCustomClick forwards here, so these ids match the views given
        // the scale touch listener in onCreate.
        int id = v.getId();
        if (id == R.id.cropOval) {
            setMainFragmentByPreset(CropPreset.CIRCULAR);
        } else if (id == R.id.cropRec) {
            setMainFragmentByPreset(CropPreset.RECT);
        } else if (id == R.id.cropApply) {
            // The bitmap is expected back through OnCropComplete, the OnCropListener callback this
            // activity implements.
            mCurrentFragment.getCropView().getCroppedImageAsync();
        } else if (id == R.id.cropCancel) {
            // Cancel goes through onBackPressed, so no result is set here.
            onBackPressed();
        } else if (id == R.id.btnCustomCrop) {
            // free crop: release the fixed ratio
            mCropImageViewOptions.fixAspectRatio = false;
            // Only the flag changes; the stored aspectRatio stays in the options and applies again
            // once a ratio item sets the flag.
            mCurrentFragment.setCropImageViewOptions(mCropImageViewOptions);
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Three outcomes: granted saves at once; denied with no rationale to show leads to the
        // settings dialog; denied otherwise shows the deny dialog offering a retry.
        if (requestCode == SAVE_PHOTO) {
            if (AppUtils.isPermissionAllow(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                startSavePhoto();
            } else if (!shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                openAppSettings();
            } else {
                showDenyDialog(Manifest.permission.WRITE_EXTERNAL_STORAGE, SAVE_PHOTO);
            }
        }

    }

    /**
     * The positive button asks again with the same permission and request code, which leads back
     * into onRequestPermissionsResult; the other button does nothing, so the bitmap stays unsaved.
     */
    private void showDenyDialog(final String permission, final int requestCode) {

        AppUtils.showDenyDialog(this, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                // request the permission again
                AppUtils.requestPermission(CropActivity.this, permission, requestCode);
            }

        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });
    }

    /**
     * Used when the system will no longer prompt: the positive button opens this package's
     * settings screen, the other does nothing.
     */
    private void openAppSettings() {

        AppUtils.showRememberDialog(this, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                ExtraUtils.openAppSettings(CropActivity.this, getPackageName());
            }

        }, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }

        });
    }

    /**
     * Writes bitmap to pathFileSaveForOtherApp with ExtraUtils.saveBitmapToJPG, then returns the
     * path to the caller. It is reached from OnCropComplete when permission is already held and
     * from onRequestPermissionsResult after a grant.
     */
    public void startSavePhoto() {
        UtilLib.getInstance().handlerDoWork(new IHandler() {

            @Override
            public void doWork() {
                boolean isSave = ExtraUtils.saveBitmapToJPG(bitmap, pathFileSaveForOtherApp);
                if (isSave) {
                    // return
                    if (UtilLib.getInstance().getRandomIndex(0, 3) == 0) {
                        // show ads
                        CropActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                        AdManager.getInstance().showInterstitialAd(new OnAdsListener() {

                            @Override
                            public void OnCloseAds() {
                                returnActivity();
                                CropActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }

                            @Override
                            public void OnLoaded() {
                            }

                            @Override
                            public void OnLoadFail() {
                                // no ad to show: the crop is returned all the same
                                returnActivity();
                                CropActivity.this.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
                            }
                        });

                    } else {
                        returnActivity();
                    }

                    // Logged on both branches, although on the ad branch the result is returned
                    // only after the ad closes or fails to load.
                    L.e("TAG", "save crop = " + pathFileSaveForOtherApp);
                } else {
                    // tell the user the image could not be saved
                    T.show(R.string.error_save_image);
                }

            }
        });

    }

    /**
     * Puts the saved path under BUNDLE_KEY_PATH_FILE_CROPPED, sets RESULT_OK and closes the
     * activity.
     */
    private void returnActivity() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra(BUNDLE_KEY_PATH_FILE_CROPPED, pathFileSaveForOtherApp);
        setResult(Activity.RESULT_OK, returnIntent);
        finish();
    }

    @Override
    public void OnCustomClick(View v, MotionEvent event) {
        // Taps on views with the scale touch listener arrive here; reusing onClick gives both
        // routes one dispatch.
        onClick(v);
    }

    @Override
    public void OnCropComplete(Bitmap bitmap) {
        // Stored even when null, but saving starts only for a non-null bitmap; a null crop leaves
        // the screen unchanged with no message.
        this.bitmap = bitmap;
        if (bitmap != null) {
            if (AppUtils.isPermissionAllow(CropActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // permission already granted
                startSavePhoto();
            } else {
                // Saving then continues in onRequestPermissionsResult under SAVE_PHOTO, which uses
                // the bitmap stored above.
                AppUtils.requestPermission(CropActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE, SAVE_PHOTO);
            }
        }
    }

    /**
     * Lets other code replace the fragment that rotate, apply and option changes are sent to.
     */
    public void setCurrentFragment(CropFragment fragment) {
        this.mCurrentFragment = fragment;
    }

    /**
     * Replaces the shared options object, so later ratio and free-crop taps change the new one.
     */
    public void setCurrentOptions(CropImageViewOptions options) {
        this.mCropImageViewOptions = options;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the banner created under keyManagerAd and, if loadRatio's loader was handed
        // back, asks it to stop.
        AdManager.getInstance().destroy(keyManagerAd);
        if (asyncTaskLoader != null) {
            asyncTaskLoader.cancel(true);
        }
    }

}
