// Stand-in for the maker's utility library (not served): counts app opens under a key and says when a reload is due.
package mylibsutil.util;

public class CacheCounter {
    private boolean mIsReload;

    /**
     * Adds one open under key. When the count reaches threshold a reload is due and the count
     * starts over.
     */
    public void countOpenApp(String key, int threshold) {
        int count = SharePrefUtils.getInt(key, 0) + 1;
        mIsReload = count >= threshold;
        SharePrefUtils.putInt(key, mIsReload ? 0 : count);
    }

    public boolean IsReload() {
        return mIsReload;
    }
}
