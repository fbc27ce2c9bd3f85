// Stand-in for the maker's AdMob setup library (ads are not rebuilt): nothing to initialise.
package dg.admob;

import android.content.Context;
import android.util.Log;

public class AdMobAdConfig {
    public static void initAdMob(Context context, String appId) {
        Log.i("AdMobAdConfig", "ads are not served; app id " + appId + " unused");
    }
}
