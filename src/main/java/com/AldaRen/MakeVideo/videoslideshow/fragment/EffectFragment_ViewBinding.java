/*
 * Binds EffectFragment's recycler field to the view with id recycler_list_effect, failing at once
 * when the layout lacks that view, and clears the field again on unbind. A second unbind throws
 * IllegalStateException, because the first one sets the target to null.
 */
package com.AldaRen.MakeVideo.videoslideshow.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.MakeVideo.videoslideshow.R;

public class EffectFragment_ViewBinding implements Unbinder {
  private EffectFragment target;

  @UiThread
  public EffectFragment_ViewBinding(EffectFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_list_effect, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EffectFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
  }
}
