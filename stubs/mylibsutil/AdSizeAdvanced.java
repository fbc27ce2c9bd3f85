// Stand-in for the maker's utility library (not served): heights of native ad slots.
package mylibsutil;

public enum AdSizeAdvanced {
    HEIGHT_100DP(100), HEIGHT_300DP(300);

    private final int value;

    AdSizeAdvanced(int value) {
        this.value = value;
    }

    /** Height in dp. */
    public int getValue() {
        return value;
    }
}
