// Stand-in for the maker's utility library (not served): work for UtilLib.doBackGround.
package mylibsutil.myinterface;

public interface IDoBackGround {
    /** Runs on a background thread. */
    void onDoBackGround(boolean isCancelled);

    /** Runs on the main thread after onDoBackGround, unless the task was cancelled. */
    void onCompleted();
}
