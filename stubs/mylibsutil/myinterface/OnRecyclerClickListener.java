// Stand-in for the maker's utility library (not served): a list item click.
package mylibsutil.myinterface;

import android.view.View;

public interface OnRecyclerClickListener {
    void onItemClicked(int position, View viewClicked, Object obj);
}
