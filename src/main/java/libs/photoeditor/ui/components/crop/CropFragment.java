package libs.photoeditor.ui.components.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.io.IOException;
import java.io.InputStream;

import libs.photoeditor.ui.activity.CropActivity;

/**
 * Shows the photo at a uri in a crop view of the preset's shape, and makes itself and its options
 * the ones the CropActivity acts on.
 */
public class CropFragment extends Fragment {

    private static final String ARG_PRESET = "ARG_PRESET";
    private static final String ARG_URI = "ARG_URI";

    private CropImageView mCropView;
    private CropImageViewOptions mOptions = new CropImageViewOptions();

    /**
     * The system uses this empty constructor when it recreates the fragment.
     */
    public CropFragment() {
    }

    /**
     * The preset and uri go into the arguments, so a fragment restored by the system gets them too.
     */
    public CropFragment(CropActivity activity, CropPreset preset, Uri uri) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRESET, preset);
        args.putParcelable(ARG_URI, uri);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The host must be a CropActivity; it also becomes the listener for the crop result.
        CropActivity activity = (CropActivity) getActivity();
        // The shape is set before setOptions, which resets the window for the new options.
        mOptions.cropShape = (CropPreset) getArguments().getSerializable(ARG_PRESET);
        mCropView = new CropImageView(activity);
        mCropView.setOnCropListener(activity);
        mCropView.setOptions(mOptions);
        mCropView.setImageBitmap(loadBitmap(activity, (Uri) getArguments().getParcelable(ARG_URI)));
        // The activity is pointed at this fragment each time its view is created, so it acts on
        // the current crop view.
        activity.setCurrentFragment(this);
        activity.setCurrentOptions(mOptions);
        return mCropView;
    }

    public CropImageView getCropView() {
        return mCropView;
    }

    /**
     * Before the view exists, the options are only kept; onCreateView then replaces their
     * cropShape with the preset.
     */
    public void setCropImageViewOptions(CropImageViewOptions options) {
        mOptions = options;
        if (mCropView != null) {
            mCropView.setOptions(options);
        }
    }

    /**
     * Null when there is no uri or its photo can't be read; the view then stays empty.
     */
    private static Bitmap loadBitmap(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed even when decoding throws.
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }
}
