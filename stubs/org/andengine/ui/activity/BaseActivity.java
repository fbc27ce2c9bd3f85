// Stand-in for AndEngine (not served): the base of its activities, a support-library FragmentActivity.
package org.andengine.ui.activity;

import android.support.v4.app.FragmentActivity;

public abstract class BaseActivity extends FragmentActivity {
}
