// A plain stand-in for a view pager that no package registry serves under these names, not the
// real one. It shows the current page only, filling the pager; a smooth move runs the scroller G
// and reports the idle state once it has settled.
package f4;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.Scroller;

public class b_2 extends ViewGroup {
    public Scroller G;
    public DataSetObserver H;

    public d2.a_2 pagerAdapter = null;
    public int curItem = 0;
    public Object curObject = null;
    public d2.b_2.e_2 pageListener = null;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Polls the scroller until it has settled, then reports the idle state
    public final Runnable settleCheck = new Runnable() {
        @Override
        public void run() {
            if (G.computeScrollOffset()) {
                mainHandler.postDelayed(this, 16);
            } else if (pageListener != null) {
                pageListener.a(0);
            }
        }
    };

    public b_2(Context context, AttributeSet attrs) {
        super(context, attrs);
        G = new Scroller(context);
    }

    public final class PagerObserver extends DataSetObserver {
        @Override
        public void onChanged() {
            showPage(clamp(curItem));
        }

        @Override
        public void onInvalidated() {
            showPage(clamp(curItem));
        }
    }

    public final int clamp(int item) {
        return Math.max(0, Math.min(item, pagerAdapter.c() - 1));
    }

    // Destroys the shown page and instantiates the page at item
    public final void showPage(int item) {
        pagerAdapter.k(this);
        if (curObject != null)
            pagerAdapter.a(this, curItem, curObject);
        curObject = null;
        curItem = item;
        if (pagerAdapter.c() > 0)
            curObject = pagerAdapter.f(this, item);
        pagerAdapter.b(this);
        requestLayout();
    }

    public void t(int item, boolean smoothScroll) {
        if (pagerAdapter == null)
            return;
        item = clamp(item);
        int from = curItem;
        if (smoothScroll) {
            mainHandler.removeCallbacks(settleCheck);
            if (pageListener != null)
                pageListener.a(2);
        }
        showPage(item);
        if (pageListener != null)
            pageListener.b(item);
        if (smoothScroll) {
            G.startScroll(0, 0, (item - from) * getWidth(), 0, 250);
            mainHandler.post(settleCheck);
        }
    }

    public int getCurrentItem() {
        return curItem;
    }

    public void setAdapter(d2.a_2 adapter) {
        if (pagerAdapter != null) {
            if (H != null)
                pagerAdapter.a.unregisterObserver(H);
            if (curObject != null)
                pagerAdapter.a(this, curItem, curObject);
        }
        H = null;
        curObject = null;
        curItem = 0;
        pagerAdapter = adapter;
        if (adapter != null) {
            H = new PagerObserver();
            adapter.a.registerObserver(H);
            showPage(0);
        }
    }

    public d2.a_2 getAdapter() {
        return pagerAdapter;
    }

    public void setOnPageChangeListener(d2.b_2.e_2 listener) {
        pageListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).layout(0, 0, r - l, b - t);
        }
    }
}
