/*
 * Fills the eighteen view fields of a MenuNative from a given source view and nulls them again on
 * unbind. MenuNative passes the activity's decor view when it calls ButterKnife.bind, so every id
 * here must exist somewhere in the activity's layout. The fields can be assigned directly because
 * they are package-private and this class shares their package.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.MakeVideo.videoslideshow.R;

public class MenuNative_ViewBinding implements Unbinder {
  private MenuNative target;

  @UiThread
  public MenuNative_ViewBinding(MenuNative target, View source) {
    // The target is kept so that unbind can reach the same object later.
    this.target = target;

    // A missing id or a wrong view class makes the lookup throw, so the MenuNative constructor
    // fails before it resizes anything.
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.linear_layout_menu_ads, "field 'layoutAds'", LinearLayout.class);
    target.image_menu_top = Utils.findRequiredViewAsType(source, R.id.image_menu_top, "field 'image_menu_top'", ImageView.class);
    target.title_make_video = Utils.findRequiredViewAsType(source, R.id.title_make_video, "field 'title_make_video'", ImageView.class);
    target.btnCreateVideo = Utils.findRequiredViewAsType(source, R.id.btnCreateVideo, "field 'btnCreateVideo'", LinearLayout.class);
    target.btnMyStudio = Utils.findRequiredViewAsType(source, R.id.btnMyStudio, "field 'btnMyStudio'", LinearLayout.class);
    target.btnRateUs = Utils.findRequiredViewAsType(source, R.id.btnRateUs, "field 'btnRateUs'", LinearLayout.class);
    target.btnMoreApps = Utils.findRequiredViewAsType(source, R.id.btnMoreApps, "field 'btnMoreApps'", LinearLayout.class);
    // The field btnStickerCam is bound to the btnBeautyMakeup id. MenuNative.onClick dispatches by
    // that id, so a tap on it runs the btnBeautyMakeup case.
    target.btnStickerCam = Utils.findRequiredViewAsType(source, R.id.btnBeautyMakeup, "field 'btnStickerCam'", LinearLayout.class);
    target.btnShareNow = Utils.findRequiredViewAsType(source, R.id.btnShareNow, "field 'btnShareNow'", LinearLayout.class);
    target.icon_slideshow = Utils.findRequiredViewAsType(source, R.id.icon_slideshow, "field 'icon_slideshow'", ImageView.class);
    target.icon_my_videos = Utils.findRequiredViewAsType(source, R.id.icon_my_videos, "field 'icon_my_videos'", ImageView.class);
    target.icon_rate = Utils.findRequiredViewAsType(source, R.id.icon_rate, "field 'icon_rate'", ImageView.class);
    target.icon_more_apps = Utils.findRequiredViewAsType(source, R.id.icon_more_apps, "field 'icon_more_apps'", ImageView.class);
    target.icon_beauty = Utils.findRequiredViewAsType(source, R.id.icon_beauty, "field 'icon_beauty'", ImageView.class);
    target.icon_share_menu = Utils.findRequiredViewAsType(source, R.id.icon_share_menu, "field 'icon_share_menu'", ImageView.class);
    target.layoutButton = Utils.findRequiredViewAsType(source, R.id.layoutButton, "field 'layoutButton'", LinearLayout.class);
    target.layoutHeightTop = Utils.findRequiredViewAsType(source, R.id.layoutHeightTop, "field 'layoutHeightTop'", LinearLayout.class);
    target.layoutContainerButton = Utils.findRequiredViewAsType(source, R.id.layoutContainerButton, "field 'layoutContainerButton'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuNative target = this.target;
    // Unbinding twice throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this, MenuNative's view fields are null, so update() and the click handling must not
    // run after unbind.
    target.layoutAds = null;
    target.image_menu_top = null;
    target.title_make_video = null;
    target.btnCreateVideo = null;
    target.btnMyStudio = null;
    target.btnRateUs = null;
    target.btnMoreApps = null;
    target.btnStickerCam = null;
    target.btnShareNow = null;
    target.icon_slideshow = null;
    target.icon_my_videos = null;
    target.icon_rate = null;
    target.icon_more_apps = null;
    target.icon_beauty = null;
    target.icon_share_menu = null;
    target.layoutButton = null;
    target.layoutHeightTop = null;
    target.layoutContainerButton = null;
  }
}
