// Stand-in for the maker's utility library (not served): releases a destroyed view tree's drawables.
package mylibsutil.util;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

public class ViewUtils {

    /** Detaches every background drawable in the tree from its view, so none keeps the tree alive. */
    public static void clearRootView(View view) {
        if (view == null) return;
        Drawable background = view.getBackground();
        if (background != null) background.setCallback(null);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                clearRootView(group.getChildAt(i));
            }
        }
    }
}
