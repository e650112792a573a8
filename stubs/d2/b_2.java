// A plain stand-in for a view pager's page listener that no package registry serves under these
// names, not the real one.
package d2;

public final class b_2 {

    public interface e_2 {
        // Scroll state changed: 0 idle, 1 dragging, 2 settling
        void a(int state);

        // Page selected
        void b(int position);

        // Page scrolled
        void c(float offset, int position, int offsetPixels);
    }
}
