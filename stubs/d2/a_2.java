// A plain stand-in for a view pager's adapter that no package registry serves under these names,
// not the real one. The pager registers its observer on `a`; `b` is the pager's observer slot.
package d2;

import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

public abstract class a_2 {
    public final DataSetObservable a = new DataSetObservable();
    public DataSetObserver b;

    // Page count
    public abstract int c();

    // Position of an item: -1 = unchanged, -2 = no longer present
    public int d(Object object) {
        return -1;
    }

    // Page width as a fraction of the pager's width
    public float e(int position) {
        return 1f;
    }

    // Adds the page's view to the container and returns its key object
    public abstract Object f(ViewGroup container, int position);

    // Start of an update
    public void k(ViewGroup container) {
    }

    // Removes the page of the given key object
    public abstract void a(ViewGroup container, int position, Object object);

    public abstract boolean g(View view, Object object);

    // End of an update
    public void b(ViewGroup container) {
    }

    // Saved state
    public Parcelable i() {
        return null;
    }

    public void h(Parcelable state, ClassLoader loader) {
    }
}
