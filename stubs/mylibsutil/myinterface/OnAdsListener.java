// Stand-in for the maker's utility library (not served): ad events reported by the ad manager.
package mylibsutil.myinterface;

public interface OnAdsListener {
    void OnLoaded();

    void OnLoadFail();

    void OnCloseAds();
}
