// Stand-in for the maker's utility library (not served): work UtilLib.handlerDoWork posts to the main thread.
package mylibsutil.myinterface;

public interface IHandler {
    void doWork();
}
