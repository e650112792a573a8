package z8;

import android.view.View;
import android.view.ViewGroup;

// A plain stand-in for the view-binding library's lookup helper: the first view with this id
// among the root's children and their descendants, the root itself left out.
public final class ViewBindings {
    public static View findChildViewById(View root, int id) {
        if (!(root instanceof ViewGroup)) {
            return null;
        }
        ViewGroup group = (ViewGroup) root;
        for (int i = 0; i < group.getChildCount(); i++) {
            View view = group.getChildAt(i).findViewById(id);
            if (view != null) {
                return view;
            }
        }
        return null;
    }
}
