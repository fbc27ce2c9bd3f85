/*
 * Looks up seven views of a MenuActivity by resource id, stores them into the activity's fields,
 * and clears those fields again on unbind. The constructor must run after the activity's content
 * view is set, because each lookup fails when a required view is absent. Unbind may run only once
 * per instance.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.AldaRen.MakeVideo.videoslideshow.R;

public class MenuActivity_ViewBinding implements Unbinder {
  private MenuActivity target;

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target) {
    // With no source view given, the search starts at the window's decor view, so the whole
    // content hierarchy is covered.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MenuActivity_ViewBinding(MenuActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, and the
    // quoted field name appears in that error message.
    target.textTitleMenuLeft = Utils.findRequiredViewAsType(source, R.id.text_action_bar_title, "field 'textTitleMenuLeft'", TextView.class);
    target.btnBackMenuLeft = Utils.findRequiredViewAsType(source, R.id.btnBack, "field 'btnBackMenuLeft'", LinearLayout.class);
    target.btnStoreMenuLeft = Utils.findRequiredViewAsType(source, R.id.btnHome, "field 'btnStoreMenuLeft'", TextView.class);
    target.layoutMenuLeft = Utils.findRequiredViewAsType(source, R.id.layoutMenuLeft, "field 'layoutMenuLeft'", LinearLayout.class);
    target.layoutAdMenuLeft = Utils.findRequiredViewAsType(source, R.id.layoutAdMenuLeft, "field 'layoutAdMenuLeft'", LinearLayout.class);
    target.layoutScrollMenuLeft = Utils.findRequiredViewAsType(source, R.id.layoutScrollMenuLeft, "field 'layoutScrollMenuLeft'", ScrollView.class);
    target.txtMessageNetworkNotConnection = Utils.findRequiredViewAsType(source, R.id.txtMessageNetworkNotConnection, "field 'txtMessageNetworkNotConnection'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MenuActivity target = this.target;
    // A second unbind finds the target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textTitleMenuLeft = null;
    target.btnBackMenuLeft = null;
    target.btnStoreMenuLeft = null;
    target.layoutMenuLeft = null;
    target.layoutAdMenuLeft = null;
    target.layoutScrollMenuLeft = null;
    target.txtMessageNetworkNotConnection = null;
  }
}
