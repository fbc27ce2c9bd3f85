/*
 * Connects the four view fields of MyVideoAdapterInSaved.ViewHolder to their views in the
 * thumbnail layout by resource id, throwing if any view is missing or of another type. unbind
 * nulls the holder reference and then the fields, and it may run only once, since a second call
 * finds target null and throws.
 */
package com.AldaRen.MakeVideo.videoslideshow.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.MakeVideo.videoslideshow.R;

public class MyVideoAdapterInSaved$ViewHolder_ViewBinding implements Unbinder {
  private MyVideoAdapterInSaved.ViewHolder target;

  @UiThread
  public MyVideoAdapterInSaved$ViewHolder_ViewBinding(MyVideoAdapterInSaved.ViewHolder target,
      View source) {
    this.target = target;

    target.txtDuration = Utils.findRequiredViewAsType(source, R.id.text_save_video_duration, "field 'txtDuration'", TextView.class);
    target.thumbVideo = Utils.findRequiredViewAsType(source, R.id.thumbVideo, "field 'thumbVideo'", ImageView.class);
    target.bgClick = Utils.findRequiredViewAsType(source, R.id.bgClick, "field 'bgClick'", ImageView.class);
    target.layoutThumbVideo = Utils.findRequiredViewAsType(source, R.id.linear_video_thumb, "field 'layoutThumbVideo'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyVideoAdapterInSaved.ViewHolder target = this.target;
    // Because target is cleared before the fields, a repeated unbind fails here instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtDuration = null;
    target.thumbVideo = null;
    target.bgClick = null;
    target.layoutThumbVideo = null;
  }
}
