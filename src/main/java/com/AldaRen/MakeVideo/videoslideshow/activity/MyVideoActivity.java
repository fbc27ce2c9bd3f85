/*
 * Shows the list of saved videos. onCreate binds the title, list and back button, then hands the
 * saved-video folder path to MyVideoAdapter and lays the list out vertically. If the folder does
 * not exist yet, the activity creates it and closes at once.
 */
package com.AldaRen.MakeVideo.videoslideshow.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.adapter.MyVideoAdapter;

import java.io.File;

import mylibsutil.myinterface.OnCustomClickListener;
import mylibsutil.util.UtilLib;

public class MyVideoActivity extends BaseActivity {

  /**
   * Starts the screen from any Context. No extras are passed, so the folder path is fixed inside
   * onCreate.
   */
  public static void startActivity(Context context) {
    Intent intent = new Intent(context, MyVideoActivity.class);
    context.startActivity(intent);
  }

  @BindView(R.id.text_action_bar_title_common) TextView textTitleBar;
  @BindView(R.id.recycler_list_video_saved) RecyclerView mRecyclerView;
  @BindView(R.id.linear_root_btn_back) LinearLayout rootBack;

  private MyVideoAdapter mSampleAdapter;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_my_video);
    // Binding must follow setContentView, because the views it looks up exist only after the
    // layout is inflated.
    ButterKnife.bind(this);

    textTitleBar.setText(R.string.text_my_video);
    // Tapping back closes this screen.
    UtilLib.getInstance().setOnCustomTouchViewScale(rootBack, new OnCustomClickListener() {
      @Override public void OnCustomClick(View v, MotionEvent event) {
        finish();
      }
    });

    // Without a saved-videos folder there is nothing to list, so create it and close
    File mFile = new File("mnt/sdcard/MakeVideo/MakeVideo");
    if (!mFile.exists()) {
      mFile.mkdirs();
      finish();
    } else {
      // The adapter gets the same path string that was just checked for existence.
      mSampleAdapter = new MyVideoAdapter(this, "mnt/sdcard/MakeVideo/MakeVideo");
      mRecyclerView.setAdapter(mSampleAdapter);
      mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
    }
  }

  @Override public void onBackPressed() {
    super.onBackPressed();
  }
}
