/*
 * Connects each view field of MyVideoAdapter.ViewHolder to its view in a row layout by resource
 * id, and later clears those fields again. The constructor looks up every view under source and
 * casts it to the field's type, so it must run after the row is inflated. unbind drops the holder
 * reference first and then nulls each field, and it may be called only once per binding.
 */
package com.AldaRen.MakeVideo.videoslideshow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.MakeVideo.videoslideshow.R;

public class MyVideoAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; it is set to null on unbind, and a null value marks
   * the binding as already cleared.
   */
  private MyVideoAdapter.ViewHolder target;

  @UiThread
  public MyVideoAdapter$ViewHolder_ViewBinding(MyVideoAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup searches the view tree under source for the id; the quoted field name goes into
    // the exception thrown when the view is absent or of another type.
    target.txtName = Utils.findRequiredViewAsType(source, R.id.text_save_video_name, "field 'txtName'", TextView.class);
    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.text_save_video_duration, "field 'txtDuration'", TextView.class);
    target.txtDate = Utils.findRequiredViewAsType(source, R.id.text_save_video_date, "field 'txtDate'", TextView.class);
    target.thumbVideo = Utils.findRequiredViewAsType(source, R.id.thumbVideo, "field 'thumbVideo'", ImageView.class);
    target.iconPlay = Utils.findRequiredViewAsType(source, R.id.iconPlay, "field 'iconPlay'", ImageView.class);
    target.bgClick = Utils.findRequiredViewAsType(source, R.id.bgClick, "field 'bgClick'", ImageView.class);
    target.layoutDelete = Utils.findRequiredViewAsType(source, R.id.linear_button_delete, "field 'layoutDelete'", LinearLayout.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.image_delete_video, "field 'btnDelete'", ImageView.class);
    target.btnShare = Utils.findRequiredViewAsType(source, R.id.text_video_share_now, "field 'btnShare'", TextView.class);
    target.layoutThumbVideo = Utils.findRequiredViewAsType(source, R.id.relative_video_thumb, "field 'layoutThumbVideo'", RelativeLayout.class);
    target.layoutVideo = Utils.findRequiredViewAsType(source, R.id.layoutVideo, "field 'layoutVideo'", LinearLayout.class);
    // The line field is declared as a plain View, so it is looked up without a type cast.
    target.line = Utils.findRequiredView(source, R.id.view_line_save_video, "field 'line'");
    target.iconDate = Utils.findRequiredViewAsType(source, R.id.image_icon_date, "field 'iconDate'", ImageView.class);
    target.iconDuration = Utils.findRequiredViewAsType(source, R.id.image_icon_duration, "field 'iconDuration'", ImageView.class);
    target.rootAds = Utils.findRequiredViewAsType(source, R.id.root_layout_ads, "field 'rootAds'", LinearLayout.class);
    target.layoutAds = Utils.findRequiredViewAsType(source, R.id.linear_my_video_native_ads, "field 'layoutAds'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVideoAdapter.ViewHolder target = this.target;
    // Reading and clearing target before nulling the fields makes a second call throw instead of
    // silently repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtName = null;
    target.txtDuration = null;
    target.txtDate = null;
    target.thumbVideo = null;
    target.iconPlay = null;
    target.bgClick = null;
    target.layoutDelete = null;
    target.btnDelete = null;
    target.btnShare = null;
    target.layoutThumbVideo = null;
    target.layoutVideo = null;
    target.line = null;
    target.iconDate = null;
    target.iconDuration = null;
    target.rootAds = null;
    target.layoutAds = null;
  }
}
