/*
 * Drives the main menu of MenuActivity: it binds the menu views, sizes icons and panels from the
 * screen width, places an ad in the ad area, and turns button taps into calls on the activity. The
 * constructor does all of this, so handler() is the only entry point, and each call repeats the
 * view binding and the ad request. When a native ad finishes loading, update() recomputes the ad
 * and button-container heights using heightLayoutTitle, which the constructor stores beforehand.
 * The banner path never calls update().
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.graphics.Color;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.MakeVideo.videoslideshow.CustomLayoutAdvanced;
import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.statics.SCREEN;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import lib.bazookastudio.admanager.AdManager;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.IHandler;
import mylibsutil.myinterface.OnAdsListener;
import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.UtilLib;

public class MenuNative implements View.OnClickListener, OnCustomClickListener {

  /**
   * Each call returns a fresh instance whose constructor binds views, resizes them and requests an
   * ad.
   */
  public static MenuNative handler(MenuActivity activity) {
    return new MenuNative(activity);
  }

  @BindView(R.id.linear_layout_menu_ads) LinearLayout layoutAds;
  @BindView(R.id.btnCreateVideo) LinearLayout btnCreateVideo;
  @BindView(R.id.btnMyStudio) LinearLayout btnMyStudio;
  @BindView(R.id.btnRateUs) LinearLayout btnRateUs;
  @BindView(R.id.btnMoreApps) LinearLayout btnMoreApps;
  @BindView(R.id.btnBeautyMakeup) LinearLayout btnStickerCam;
  @BindView(R.id.btnShareNow) LinearLayout btnShareNow;

  private MenuActivity mActivity;

  private MenuNative(MenuActivity activity) {
    mActivity = activity;
    // Binding must come first, because every resizing and listener call below dereferences the
    // bound fields. The decor view is the search root, so the lookup spans the activity's whole
    // layout.
    ButterKnife.bind(this, mActivity.getWindow().getDecorView());

    // All six buttons get the same scaling touch handler with this as listener, so their taps
    // arrive in OnCustomClick and are dispatched by id in onClick.
    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnCreateVideo, this);
    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnMyStudio, this);
    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnRateUs, this);
    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnMoreApps, this);
    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnStickerCam, this);
    UtilLib.getInstance().setOnCustomTouchViewScaleNotOther(btnShareNow, this);

    DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
    int originW = dm.widthPixels;

    // Icons take 16% of the screen width
    int w = (int) (originW / 100f * 16f);
    // On a 1080-pixel-wide screen, 1080 / 100 * 16 = 172.8, which truncates to 172, and the icons
    // stay square.
    int h = w;
    setSize(icon_slideshow, w, h);
    setSize(icon_my_videos, w, h);
    setSize(icon_rate, w, h);
    setSize(icon_more_apps, w, h);
    setSize(icon_beauty, w, h);
    setSize(icon_share_menu, w, h);

    // Heights are scaled from a 720px-wide layout
    w = originW;
    // At 1080 pixels wide, 1080 * 80 / 720 = 120. The integer arithmetic multiplies before
    // dividing, so only the final quotient is truncated.
    h = w * 80 / 720;
    setSize(title_make_video, w, h);
    layoutHeightTop.getLayoutParams().height = h;
    // Kept for update(), which subtracts it from the screen height when sizing the button
    // container.
    heightLayoutTitle = h;

    w = originW;
    // At 1080 wide this gives 816 pixels, keeping the 720:544 proportion.
    h = w * 544 / 720;
    setSize(image_menu_top, w, h);

    w = originW;
    // At 1080 wide, 899640 / 720 = 1249.5, which truncates to 1249.
    h = w * 833 / 720;
    setSize(layoutButton, w, h);

    // The advanced branch prebuilds two native ad layouts and passes both, with layoutAds as
    // container, to AdManager. Otherwise a banner is placed in layoutAds.
    if (AdManager.getInstance().isAdvanced()) {
      NativeAppInstallAdView nativeAppInstallAdView = CustomLayoutAdvanced.getAdMobView300dp(mActivity);
      TextView appinstall_call_to_action_300dp = nativeAppInstallAdView.findViewById(R.id.appinstall_call_to_action_300dp);
      // Both layouts get the same call-to-action background color before they are handed over.
      appinstall_call_to_action_300dp.setBackgroundColor(Color.parseColor("#e64561"));

      RelativeLayout relativeLayout = CustomLayoutAdvanced.getFacebookView300dp(mActivity);
      TextView native_ad_call_to_action = relativeLayout.findViewById(R.id.native_ad_call_to_action);
      native_ad_call_to_action.setBackgroundColor(Color.parseColor("#e64561"));

      AdManager.getInstance().createAdvancedAndAddView(mActivity, layoutAds, nativeAppInstallAdView, relativeLayout,
              AdSizeAdvanced.HEIGHT_300DP,
              new OnAdsListener() {
                // Once the native ad is loaded, update() sets the ad area's height and gives the
                // rest of the screen to the buttons.
                @Override public void OnLoaded() {
                  MenuNative.this.update();
                }

                @Override public void OnLoadFail() {

                }

                @Override public void OnCloseAds() {

                }
              }, activity.keyManagerAdMain);
    } else {
      // The banner callbacks are empty, so no resize follows a banner load and the sizes set above
      // remain.
      AdSizeBanner adSizeBanner = AdSizeBanner.HEIGHT_250DP;
      AdManager.getInstance().createBanner(mActivity, layoutAds, adSizeBanner, new OnAdsListener() {
        @Override public void OnLoaded() {

        }

        @Override public void OnLoadFail() {

        }

        @Override public void OnCloseAds() {

        }
      }, activity.keyManagerAdMain);
    }
  }

  /**
   * Java runs this initializer before the constructor body, so it does not reset the title height
   * the constructor writes, even though it sits later in the file.
   */
  private int heightLayoutTitle = 0;

  // Resizes the ad area and gives the buttons the remaining screen height
  public void update() {
    UtilLib.getInstance().handlerDoWork(new IHandler() {
      @Override public void doWork() {
        // The HEIGHT_300DP value is converted from dp to pixels with the activity's display
        // metrics, so the ad area keeps the same physical size on any density.
        int heightAds = (int) ExtraUtils.convertDpToPixel(AdSizeAdvanced.HEIGHT_300DP.getValue(), mActivity);

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) layoutAds.getLayoutParams();
        layoutParams.height = heightAds;
        layoutAds.setLayoutParams(layoutParams);

        LinearLayout.LayoutParams containerLayoutParams = (LinearLayout.LayoutParams) layoutContainerButton.getLayoutParams();
        // Example: with a screen height of 1920, a title of 120 and an ad of 900 pixels, the
        // container gets 1920 - (120 + 900) = 900.
        containerLayoutParams.height = SCREEN.height - (heightLayoutTitle + heightAds);
        layoutContainerButton.setLayoutParams(containerLayoutParams);

        // requestLayout makes the new heights take effect on the next layout pass, and invalidate
        // asks for a redraw.
        layoutContainerButton.invalidate();
        layoutContainerButton.requestLayout();
      }
    });
  }

  private void setSize(View v, int w, int h) {
    // The existing layout params object is changed in place with no layout request, so the new
    // size applies when the view is next laid out.
    v.getLayoutParams().width = w;
    v.getLayoutParams().height = h;
  }

  private void rateUs() {
    // Opens the detail page for this app's own package name.
    UtilLib.getInstance().showDetailApp(mActivity, mActivity.getPackageName());
  }

  @BindView(R.id.icon_slideshow) ImageView icon_slideshow;
  @BindView(R.id.icon_my_videos) ImageView icon_my_videos;
  @BindView(R.id.icon_rate) ImageView icon_rate;
  @BindView(R.id.icon_more_apps) ImageView icon_more_apps;
  @BindView(R.id.icon_beauty) ImageView icon_beauty;
  @BindView(R.id.icon_share_menu) ImageView icon_share_menu;

  @BindView(R.id.image_menu_top) ImageView image_menu_top;
  @BindView(R.id.title_make_video) ImageView title_make_video;

  @BindView(R.id.layoutButton) LinearLayout layoutButton;
  @BindView(R.id.layoutHeightTop) LinearLayout layoutHeightTop;
  @BindView(R.id.layoutContainerButton) LinearLayout layoutContainerButton;
  private OnCustomClickListener onClick = new OnCustomClickListener() {
    @Override public void OnCustomClick(View v, MotionEvent event) {
      MenuNative.this.onClick(v);
    }
  };

  @Override public void OnCustomClick(View v, MotionEvent event) {
    onClick(v);
  }

  @Override public void onClick(View v) {
    // Ids not listed here fall through with no action.
    switch (v.getId()) {
      case R.id.btnShareNow:
        // The shared text is the localized message followed by a store link built from this app's
        // package name.
        String linkShare = mActivity.getString(R.string.message_share) + " https://play.google.com/store/apps/details?id=" + mActivity.getPackageName();
        UtilLib.getInstance().showDialogShare(mActivity, linkShare);
        break;
      case R.id.btnBeautyMakeup:
        // Opens the detail page of a fixed, separate package rather than this app's.
        UtilLib.getInstance().showDetailApp(mActivity, "com.AldaRen.CatFace.PhotoEditor");
        break;
      case R.id.btnCreateVideo:
        mActivity.pickImage();
        break;
      case R.id.btnMoreApps:
        // This button opens no page itself. It toggles the activity's slide menu.
        mActivity.toggleSlideMenu();
        break;
      case R.id.btnMyStudio:
        mActivity.myVideos();
        break;
      case R.id.btnRateUs:
        rateUs();
        break;
    }
  }
}
