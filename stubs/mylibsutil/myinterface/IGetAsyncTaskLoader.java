// Stand-in for the maker's utility library (not served): hands the caller the task UtilLib.doBackGround starts.
package mylibsutil.myinterface;

public interface IGetAsyncTaskLoader {
    void OnAsyncCallBackReady(AsyncTaskLoader asyncTaskLoader);
}
