package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.support.v4.app.FragmentActivity;

/**
 * Common base for the app's screens that host support fragments.
 */
public class BaseActivity extends FragmentActivity {
}
