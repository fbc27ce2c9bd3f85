// Stand-in for the maker's utility library (not served): heights of banner ad slots.
package mylibsutil;

public enum AdSizeBanner {
    HEIGHT_100DP(100), HEIGHT_250DP(250);

    private final int value;

    AdSizeBanner(int value) {
        this.value = value;
    }

    /** Height in dp. */
    public int getValue() {
        return value;
    }
}
