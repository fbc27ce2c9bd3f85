// Stand-in for the maker's ad manager (ads are not rebuilt): no ad is ever fetched. A banner or
// native slot gets a plain placeholder marked "Ad" and reports OnLoaded; an interstitial shows
// nothing and reports OnCloseAds at once, so the flows behind it go on.
package lib.bazookastudio.admanager;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mylibsutil.AdSizeAdvanced;
import mylibsutil.AdSizeBanner;
import mylibsutil.myinterface.OnAdsListener;

public class AdManager {
    private static final int DEFAULT_BANNER_DP = 50;
    private static AdManager instance;
    private static boolean advanced = true;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, List<View>> slots = new HashMap<>();

    public static synchronized AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /** Chooses native (true, the default) or banner slots. */
    public static void setAdvanced(boolean isAdvanced) {
        advanced = isAdvanced;
    }

    public boolean isTestAd() {
        return true;
    }

    public boolean isAdvanced() {
        return advanced;
    }

    public void initInterstitialAd(Activity activity) {
    }

    public void createBanner(Activity activity, ViewGroup container, AdSizeBanner size, OnAdsListener listener, String key) {
        fill(container, placeholder(activity), size.getValue(), listener, key);
    }

    public void createBanner(Activity activity, ViewGroup container, OnAdsListener listener, String key) {
        fill(container, placeholder(activity), DEFAULT_BANNER_DP, listener, key);
    }

    /** The given AdMob view, when there is one, becomes the placeholder; the other view is unused. */
    public void createAdvancedAndAddView(Activity activity, ViewGroup container, NativeAppInstallAdView adMobView,
                                         RelativeLayout otherView, AdSizeAdvanced size, OnAdsListener listener, String key) {
        View view;
        if (adMobView != null) {
            adMobView.addView(label(activity), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
            view = adMobView;
        } else {
            view = placeholder(activity);
        }
        fill(container, view, size.getValue(), listener, key);
    }

    public void showInterstitialAd(OnAdsListener listener) {
        if (listener != null) {
            listener.OnCloseAds();
        }
    }

    public void destroy(String key) {
        List<View> views = slots.remove(key);
        if (views == null) {
            return;
        }
        for (View view : views) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null) {
                parent.removeView(view);
            }
        }
    }

    private void fill(ViewGroup container, final View view, int heightDp, final OnAdsListener listener, final String key) {
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, heightDp,
                container.getResources().getDisplayMetrics());
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        List<View> views = slots.get(key);
        if (views == null) {
            views = new ArrayList<>();
            slots.put(key, views);
        }
        views.add(view);
        // An ad reports its load later, as a real one would; a slot destroyed by then stays quiet.
        handler.post(new Runnable() {
            @Override
            public void run() {
                List<View> current = slots.get(key);
                if (listener != null && current != null && current.contains(view)) {
                    listener.OnLoaded();
                }
            }
        });
    }

    private View placeholder(Activity activity) {
        TextView view = label(activity);
        view.setGravity(Gravity.CENTER);
        view.setBackgroundColor(Color.rgb(224, 224, 224));
        return view;
    }

    private TextView label(Activity activity) {
        TextView view = new TextView(activity);
        view.setText("Ad");
        view.setTextColor(Color.rgb(33, 33, 33));
        view.setBackgroundColor(Color.rgb(255, 204, 0));
        view.setPadding(8, 2, 8, 2);
        return view;
    }
}
