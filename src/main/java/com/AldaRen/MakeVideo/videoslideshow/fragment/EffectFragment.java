/*
 * Shows a horizontal strip of video effects and hands the picked effect to the host activity,
 * which must implement OnToolBoxListener. The list comes either from the server or from a JSON
 * copy kept in shared preferences, chosen when the view is created, and it always starts with two
 * built-in entries. Tapping an entry either passes it on at once or first downloads its video into
 * the effect folder on a background task, under a progress dialog. mCurrentEffectSelected and
 * currentPositionSelected carry the tapped entry from the click, through the download callbacks,
 * to the host and the list refresh.
 */
package com.AldaRen.MakeVideo.videoslideshow.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.AldaRen.MakeVideo.videoslideshow.AppConst;
import com.AldaRen.MakeVideo.videoslideshow.R;
import com.AldaRen.MakeVideo.videoslideshow.adapter.ListEffectAdapter;
import com.AldaRen.MakeVideo.videoslideshow.ie.Action;
import com.AldaRen.MakeVideo.videoslideshow.ie.OnToolBoxListener;
import com.AldaRen.MakeVideo.videoslideshow.model.ListVideoEffect;
import com.AldaRen.MakeVideo.videoslideshow.utils.DownloadProgress;
import com.bazooka.networklibs.core.network.NetResponse;
import com.bazooka.networklibs.core.network.NetworkCallback;
import com.bazooka.networklibs.core.network.NetworkError;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import mylibsutil.myinterface.OnRecyclerClickListener;
import mylibsutil.util.CacheCounter;
import mylibsutil.util.ExtraUtils;
import mylibsutil.util.L;
import mylibsutil.util.SharePrefUtils;
import mylibsutil.util.T;
import mylibsutil.util.UtilLib;

import okhttp3.ResponseBody;

public class EffectFragment extends BaseFragment implements OnRecyclerClickListener {
    private static final String TAG = "EffectFragment";
    private static final String COUNT_CACHE = "EFFECT_COUNT";
    /**
     * Used twice: half of it is taken off each column width in onAttach, and the whole of it is
     * given to the adapter as the column space.
     */
    private static final int DIMEN_PADDING = R.dimen.tiny_space;

    @BindView(R.id.recycler_list_effect)
    RecyclerView mRecyclerView;

    private View mRootView;
    private ProgressDialog mProgressDialog;
    private List<ListVideoEffect> mDataEffect;
    private DownloadProgress mDownloadProgress;

    /**
     * Pixel width of one list item, worked out in onAttach before any view exists and passed to
     * the adapter in fillListEffect.
     */
    private int mColumnWith = 0;
    private OnToolBoxListener mListener;
    private ListEffectAdapter mAdapter;
    /**
     * Adapter position of the last tapped item; set back to 0 after that item is redrawn.
     */
    private int currentPositionSelected = 0;
    private LinearLayoutManager mLayoutManager;
    private CacheCounter mCacheCounter;
    /**
     * Effect from the last tap; it is read when the UI task posted by passDataToHost runs, not
     * when that task is posted.
     */
    private ListVideoEffect mCurrentEffectSelected;

    public static EffectFragment newInstance() {
        return newInstance(null);
    }

    public static EffectFragment newInstance(Bundle data) {
        EffectFragment fragment = new EffectFragment();
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host must implement OnToolBoxListener; otherwise attaching fails with a
            // ClassCastException that names the activity class.
            mListener = (OnToolBoxListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.getClass().getSimpleName() + " must be implemented OnToolBoxListener");
        }
        DisplayMetrics dm = ExtraUtils.getDisplayInfo(getActivity());
        int screenWith = dm.widthPixels;
        float screenDpi = ExtraUtils.convertDpToPixel(1f, getActivity());
        float padding = getResources().getDimensionPixelSize(DIMEN_PADDING) / 2f;
        // Fits six columns to the screen: the integer sixth of the width, less half the padding,
        // plus one dp in pixels. For example, a 1080 px screen at 3 px per dp with an 8 px padding
        // gives 180 - 4 + 3 = 179.
        mColumnWith = Math.round((screenWith / 6) - padding + screenDpi);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRootView = inflater.inflate(R.layout.fragment_toolbox_effect, container, false);
        ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mRecyclerView.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        mCacheCounter = new CacheCounter();
        // The counter is set up under the COUNT_CACHE key with the value 5; its IsReload result
        // then picks the data source in checkCache.
        mCacheCounter.countOpenApp(COUNT_CACHE, 5);
        checkCache();
    }

    private void getListVideoEffect() {
        L.d(TAG, ">>>> LOAD EFFECT FROM SERVER");
        // On success the whole response is stored as JSON before the built-in entries are added,
        // so the cached copy never holds them and a later cache load adds them just once. On
        // failure only a toast is shown, and the list stays as it was.
        getCustomService().getListVideoEffect().enqueue(new NetworkCallback<NetResponse<ListVideoEffect>>() {

            @Override
            public void onSuccess(NetResponse<ListVideoEffect> response) {
                ListVideoEffect effect = response.getData();
                Gson gson = new Gson();
                String json = gson.toJson(effect);
                cacheListEffect(json);

                mDataEffect = addDefaultEffect(effect.getListVideoEffect());
                L.d(TAG, "VIDEO EFFECT: " + mDataEffect.size());
                fillListEffect();
            }

            @Override
            public void onFailed(NetworkError error) {
                T.show("Download Effect ERROR: " + error.getMessage());
            }
        });
    }

    private void checkCache() {
        // The server is used when the counter asks for a reload and the device is online; the
        // cached copy is used in every other case.
        if (mCacheCounter.IsReload()) {
            // load effects from server
            if (UtilLib.getInstance().haveNetworkConnection(getContext())) {
                getListVideoEffect();
            } else {
                // load from cache
                loadDataFromCached();
            }
        } else {
            // load from cache
            loadDataFromCached();

        }
    }

    private void cacheListEffect(String json) {
        SharePrefUtils.putString("JSON_EFFECT", json);
    }

    private void loadDataFromCached() {
        String jsonEffect = SharePrefUtils.getString("JSON_EFFECT", "");
        // An empty cache, as on the first opening, falls back to the server even when the counter
        // did not ask for a reload.
        if (TextUtils.isEmpty(jsonEffect)) {
            getListVideoEffect();
        } else {
            L.d(TAG, "LOAD LIST EFFECT FROM CACHED");
            ListVideoEffect effect = new Gson().fromJson(jsonEffect, ListVideoEffect.class);
            mDataEffect = addDefaultEffect(effect.getListVideoEffect());
            fillListEffect();
        }
    }

    /**
     * Builds a new list with "NONE" (no video, local icon) at position 0 and the bundled asset
     * effect "effect0.mp4" at position 1, followed by every entry of inData, which must not be
     * null. These two names are the ones ignoreDefaultItem checks for, so these entries never
     * start a download.
     */
    private List<ListVideoEffect> addDefaultEffect(List<ListVideoEffect> inData) {
        ListVideoEffect none = new ListVideoEffect();
        none.setDuration(0);
        none.setFileName("NONE");
        none.setThumblocalResId(R.drawable.icon_none);
        none.setVideoUrl("");

        ListVideoEffect videoEffect = new ListVideoEffect();
        videoEffect.setDuration(28);
        videoEffect.setFileName("effect0.mp4");
        videoEffect.setThumb("file:///android_asset/effect/thumb/thumb0.png");
        videoEffect.setVideoUrl("file:///android_asset/effect/video/effect0.mp4");

        List<ListVideoEffect> arr = new ArrayList<>();
        arr.add(none);
        arr.add(videoEffect);
        arr.addAll(inData);
        return arr;
    }

    private void fillListEffect() {
        // An empty or null list leaves the recycler without an adapter, as does a list that
        // arrives after the screen was left.
        if (mDataEffect != null && !mDataEffect.isEmpty() && isAdded()) {
            mAdapter = new ListEffectAdapter(getActivity(), mDataEffect);
            mAdapter.setColumnWith(mColumnWith);
            mAdapter.setColumnSpace(getResources().getDimensionPixelSize(DIMEN_PADDING));
            mAdapter.setOnItemClickListener(this);
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    /**
     * Redraws the row at currentPositionSelected after its file has been saved, then resets the
     * position to 0; mAdapter must already be set.
     */
    private void refreshItem() {
        mAdapter.notifyItemChanged(currentPositionSelected);
        currentPositionSelected = 0;
    }

    @Override
    public void onItemClicked(int position, View viewClicked, Object obj) {
        // The entry is passed on directly when its file is already in the effect folder or when it
        // is one of the two built-in entries; any other entry is downloaded first and passed on
        // only after a good save. Taps on objects that are not ListVideoEffect only record the
        // position.
        currentPositionSelected = position;
        if (obj instanceof ListVideoEffect) {

            mCurrentEffectSelected = (ListVideoEffect) obj;
            String fileName = mCurrentEffectSelected.getFileName();
            if (isEffectExisting(fileName) || !ignoreDefaultItem(fileName)) {
                passDataToHost();
            } else {
                downloadEffect(fileName, mCurrentEffectSelected.getVideoUrl());
            }
        }
    }

    private boolean ignoreDefaultItem(String fileName) {
        // True for any name other than the two built-in ones, that is, for every entry that came
        // in through addDefaultEffect's inData.
        return !fileName.equals("NONE") && !fileName.equals("effect0.mp4");
    }

    private void passDataToHost() {
        // The result is posted to the UI thread because this is also reached from download
        // callbacks; once the screen is left there is no host to tell.
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {

                    mListener.onPassData(Action.ADD_EFFECT, mCurrentEffectSelected);
                }
            }
        });
    }

    /**
     * Maps a name to a hidden file in the effect folder by adding a leading dot, so "effect3.mp4"
     * becomes OUT_EFFECT_TEMP_FOLDER plus "/.effect3.mp4". It creates the folder when it is
     * missing, so even the check in isEffectExisting can create it.
     */
    private String getEffectPath(String fileName) {
        String pathFolder = AppConst.OUT_EFFECT_TEMP_FOLDER;
        File myDir = new File(pathFolder);
        if (!myDir.exists()) {
            myDir.mkdirs();
        }
        return AppConst.OUT_EFFECT_TEMP_FOLDER + File.separator + "." + fileName;
    }

    private boolean isInEffectFolder(File file) throws IOException {
        // Compares canonical paths, so any name that resolves to somewhere other than directly
        // inside the folder fails. For example, "a/b.mp4" gives the parent ".a" inside the folder,
        // not the folder itself, and so returns false. Throws IOException when a path cannot be
        // resolved.
        File baseDir = new File(AppConst.OUT_EFFECT_TEMP_FOLDER + File.separator).getCanonicalFile();
        File parent = file.getCanonicalFile().getParentFile();
        return baseDir.equals(parent);
    }

    private boolean isEffectExisting(String fileName) {
        String pathFolder = getEffectPath(fileName);
        File effectFile = new File(pathFolder);
        return effectFile.exists();
    }

    private void showDownloadDialog() {
        mProgressDialog = new ProgressDialog(getActivity());
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mProgressDialog.setTitle(R.string.title_download_dialog);
        mProgressDialog.setMessage(getString(R.string.message_download_dialog));
        // The dialog can only be closed through its button, which cancels mDownloadProgress when
        // that is set.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.text_cancel), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (mDownloadProgress != null)
                    mDownloadProgress.cancel();
            }
        });
        mProgressDialog.show();
    }

    /**
     * Runs on the UI thread, from a tap or from the retry button, because it shows the dialog
     * first. The fetch itself runs in the AsyncTask's background step and ends in one of the
     * listener callbacks. Each call makes a new dialog and a new DownloadProgress.
     */
    private void downloadEffect(final String fileName, final String fileUrl) {
        showDownloadDialog();
        new AsyncTask<Void, Long, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                DownloadProgress.ProgressListener progressListener = new DownloadProgress.ProgressListener() {
                    @Override
                    public void update(long bytesRead, long contentLength, boolean done) {
                        // Multiplied as a long before dividing, so large sizes do not overflow:
                        // 512 of 2048 bytes gives 51200 / 2048 = 25 percent.
                        int percent = (int)((100 * bytesRead) / contentLength);
                        mProgressDialog.setProgress(percent);
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        L.e(TAG, "Status Code: " + code + "; " + message);
                        // This runs on the download thread, and only the alert below is posted to
                        // the UI thread. A cancelled download, or one whose screen was left, asks
                        // nothing.
                        mProgressDialog.dismiss();
                        final Activity activity = getActivity();
                        if (mDownloadProgress.isCanceled() || activity == null) {
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                builder.setIcon(android.R.drawable.ic_dialog_alert);
                                builder.setTitle(R.string.title_dialog_download_error);
                                builder.setMessage(R.string.message_download_error);
                                builder.setPositiveButton(R.string.text_button_yes, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Yes restarts the whole download for the same name and
                                        // URL.
                                        downloadEffect(fileName, fileUrl);
                                    }
                                });
                                builder.setNegativeButton(R.string.text_button_no, null);
                                AlertDialog dialog = builder.create();
                                dialog.show();
                            }
                        });
                    }

                    @Override
                    public void onResponse(ResponseBody body) {
                        // Write the response stream to disk
                        boolean writtenToDisk = writeResponseBodyToDisk(fileName, body);
                        L.e(TAG, "file download was a success? " + writtenToDisk);
                        mProgressDialog.dismiss();
                        if (writtenToDisk) {
                            // The list is redrawn on the UI thread.
                            mRecyclerView.post(new Runnable() {
                                @Override
                                public void run() {
                                    refreshItem();
                                }
                            });
                            // Posted to the UI thread inside passDataToHost, like the refresh
                            // above.
                            passDataToHost();
                        } else {
                            // A failed save takes the same path as a network failure, with code
                            // -1, so it ends in the retry alert unless the download was cancelled.
                            onFailed(-1, "");
                        }
                    }
                };
                DownloadProgress downloadProgress = new DownloadProgress();
                // Stored before run starts, so the dialog's cancel button and onFailed can reach
                // this download.
                mDownloadProgress = downloadProgress;
                downloadProgress.run(fileUrl, progressListener);
                return null;
            }
        }.execute();
    }

    /**
     * Streams the body into the effect file and returns true only when every byte was written and
     * flushed. It returns false for a path outside the folder or on any IOException.
     */
    private boolean writeResponseBodyToDisk(String fileName, ResponseBody body) {
        try {
            String pathFolder = getEffectPath(fileName);
            File effectFile = new File(pathFolder);
            // The path is checked before anything is opened, so a refused name leaves nothing on
            // disk.
            if (!isInEffectFolder(effectFile)) {
                L.e(TAG, "Effect file is outside the effect folder: " + fileName);
                return false;
            }

            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(effectFile);

                while (true) {
                    // Copies in 4096-byte chunks until read returns -1 at the end of the body.
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);
                }

                outputStream.flush();

                L.d(TAG, "File saved to: " + pathFolder);
                return true;
            } catch (IOException e) {
                e.printStackTrace();
                // A broken-off download leaves no part file that would pass for the effect.
                effectFile.delete();
                return false;
            } finally {
                // Both streams are closed whatever happened. An IOException from close overrides a
                // pending return true, and the outer handler turns it into false.
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }

            }
        } catch (IOException e) {
            // Reached on failures while resolving paths in isInEffectFolder or while closing the
            // streams.
            e.printStackTrace();
            return false;
        }
    }

}
