// Stand-in for the maker's utility library (not served): the AsyncTask behind UtilLib.doBackGround.
package mylibsutil.myinterface;

import android.os.AsyncTask;

public class AsyncTaskLoader extends AsyncTask<Void, Void, Void> {

    private final IDoBackGround mDoBackGround;

    public AsyncTaskLoader(IDoBackGround doBackGround) {
        this.mDoBackGround = doBackGround;
    }

    @Override
    protected Void doInBackground(Void... params) {
        mDoBackGround.onDoBackGround(isCancelled());
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        mDoBackGround.onCompleted();
    }
}
