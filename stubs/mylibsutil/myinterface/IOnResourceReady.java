// Stand-in for the maker's utility library (not served): result of ExtraUtils.displayImage with a callback.
package mylibsutil.myinterface;

import android.graphics.Bitmap;

public interface IOnResourceReady {
    void OnResourceReady(Bitmap drawable);

    void onLoadFailed();
}
