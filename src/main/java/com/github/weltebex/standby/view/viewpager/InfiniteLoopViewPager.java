/*
 * Wraps a ViewPager so that a finite adapter appears to loop endlessly and can advance itself on a
 * timer. setAdapter wraps the caller's adapter in InfinitePagerAdapter, which reports infinitePage
 * * 2 raw pages and maps each raw position to position % count. alignToRealPage then parks the
 * pager near the middle on a page showing item 0. PageChangeListener hands real positions to the
 * client listener and recentres the pager when scrolling stops. AutoPlayTask advances one page per
 * interval while autoPlaying is set; focus, attach and detach events start or stop it.
 */
package com.github.weltebex.standby.view.viewpager;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class InfiniteLoopViewPager extends ViewPager {
    public static final int ZERO_INDEX = 0;


    /**
     * Installed as the base pager's only listener. Client listeners set through
     * setOnPageChangeListener receive callbacks from here, with positions converted to real ones.
     */
    public final class PageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {
            // Any drag or settle cancels auto-play. On reaching idle, the raw position is
            // recentred and auto-play resumes if enabled, before the client sees the state change.
            if (state == ViewPager.SCROLL_STATE_DRAGGING || state == ViewPager.SCROLL_STATE_SETTLING) {
                stopAutoPlay();
            } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                int pos = InfiniteLoopViewPager.super.getCurrentItem();

                // Jumps back one full cycle without animation, so the same item stays on screen.
                // With 3 items and infinitePage 100, idle at raw 101 (item 2) moves to raw 98,
                // which also shows item 2.
                if (pos > infinitePage)
                    InfiniteLoopViewPager.this.setCurrentItem(pos - adapter.getCount(), false);

                // Likewise, positions inside the first cycle are moved one cycle forward.
                if (pos < adapter.getCount())
                    InfiniteLoopViewPager.this.setCurrentItem(pos + adapter.getCount(), false);

                if (autoPlayEnabled)
                    startAutoPlay();
            }
            if (pageChangeListener != null)
                pageChangeListener.onPageScrollStateChanged(state);
        }


        @Override
        public void onPageSelected(int position) {
            if (pageChangeListener != null)
                pageChangeListener.onPageSelected(toRealPosition(position));
        }

        @Override
        public void onPageScrolled(int position, float offset, int offsetPixels) {
            if (pageChangeListener != null)
                pageChangeListener.onPageScrolled(toRealPosition(position), offset, offsetPixels);
        }
    }

    /**
     * Half the wrapper's raw page count. getCount reads it on each call, and alignToRealPage
     * searches upward from it.
     */
    public int infinitePage = 100;
    public ViewPager.OnPageChangeListener pageChangeListener = null;

    /**
     * Delay between auto-play steps, read each time the task is posted.
     */
    public int intervalMillSeconds = 6000;
    public final AutoPlayTask autoPlayTask = new AutoPlayTask();
    public boolean autoPlaying = false;
    public boolean autoPlayEnabled = false;
    public boolean pageScrollSetCurrent = false;
    /**
     * Duration in milliseconds that FixedDurationScroller applies to every scroll, whatever
     * duration the pager requests.
     */
    public int scrollDuration = 1000;

    /**
     * infiniteAdapter is what the base class holds. adapter is the caller's own adapter, used for
     * item counts and null checks.
     */
    public InfinitePagerAdapter infiniteAdapter = null;
    public PagerAdapter adapter = null;

    public InfiniteLoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through the base method because this class's override only stores client
        // listeners.
        super.setOnPageChangeListener(
                new InfiniteLoopViewPager.PageChangeListener());
        // Replace the pager's scroller so the scroll duration can be controlled
        try {
            // "mScroller" is read reflectively from the base class; if that field is absent the
            // exception is only printed and the default scroller and its duration stay in effect.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            field.set(this, new FixedDurationScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a raw page index to the wrapped adapter's index; for example, raw 104 with 3 items
     * gives 2. With no adapter or no items it returns 0 rather than dividing by zero.
     */
    public final int toRealPosition(int position) {
        int realCount = adapter == null ? 0 : adapter.getCount();
        return realCount == 0 ? 0 : position % realCount;
    }

    @Override
    public PagerAdapter getAdapter() {
        // Callers get back the adapter they passed in, not the looping wrapper.
        if (adapter == null)
            return null;
        return infiniteAdapter.wrappedAdapter;
    }

    @Override
    public int getCurrentItem() {
        int current = super.getCurrentItem();
        // With fewer than two items the wrapper adds no extra pages, so raw and real positions
        // coincide.
        if (adapter == null || adapter.getCount() < 2) {
            return current;
        }
        return toRealPosition(current);
    }

    public final void alignToRealPage() {
        if (adapter == null) {
            return;
        }
        int count = adapter.getCount();
        if (count == 0) {
            return;
        }
        // A single item is not repeated, so its only raw page is 0.
        if (count == 1) {
            super.setCurrentItem(0, false);
            return;
        }

        // Searches upward from infinitePage for the first multiple of count, which shows item 0.
        // With 3 items and infinitePage 100, the pager lands on raw 102.
        int pos = infinitePage;
        while (pos % count != 0) {
            pos += 1;
        }
        super.setCurrentItem(pos, false);

    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        // The previous wrapper's observer is unregistered first, so the old adapter's changes no
        // longer reach this pager.
        if (this.infiniteAdapter != null && this.infiniteAdapter.wrappedAdapter != null && this.infiniteAdapter.dataObserver != null) {
            this.infiniteAdapter.wrappedAdapter.unregisterDataSetObserver(this.infiniteAdapter.dataObserver);
            this.infiniteAdapter.dataObserver = null;
        }

        this.adapter = adapter;
        stopAutoPlay();

        if (adapter == null) {
            super.setAdapter(null);
            this.infiniteAdapter = null;
        } else {
            this.infiniteAdapter = new InfiniteLoopViewPager.InfinitePagerAdapter(this.adapter);
            super.setAdapter(this.infiniteAdapter);
            // Runs after super.setAdapter so that the base class already knows the raw page count
            // when the position is set.
            alignToRealPage();
            if (autoPlayEnabled)
                startAutoPlay();
        }
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener onPageChangeListener) {
        this.pageChangeListener = onPageChangeListener;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (this.autoPlayEnabled)
            startAutoPlay();

        // Re-registers the observer that onDetachedFromWindow removed, so data changes after
        // re-attach are followed again.
        if (this.infiniteAdapter != null && this.infiniteAdapter.wrappedAdapter != null && this.infiniteAdapter.dataObserver == null) {
            this.infiniteAdapter.dataObserver = this.infiniteAdapter.new PagerDataObserver();
            this.infiniteAdapter.wrappedAdapter.registerDataSetObserver(this.infiniteAdapter.dataObserver);
        }

    }

    public final class InfinitePagerAdapter extends PagerAdapter {
        public final PagerAdapter wrappedAdapter;
        public PagerDataObserver dataObserver;
        public int realCount = 0;

        public InfinitePagerAdapter(PagerAdapter adapter) {
            this.wrappedAdapter = adapter;
            this.realCount = adapter.getCount();
            this.dataObserver = this.new PagerDataObserver();
            adapter.registerDataSetObserver(this.dataObserver);
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE marks every page as changed on notify, so all pages are
            // rebuilt after the data changes.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public int getCount() {
            // Fewer than two items are shown as they are. Otherwise the wrapper exposes
            // infinitePage * 2 raw pages, for example 200 for the default of 100.
            return this.realCount < 2 ? this.realCount : infinitePage * 2;
        }

        @Override
        public float getPageWidth(int position) {
            return wrappedAdapter.getPageWidth(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            if (this.realCount == 0)
                return null;
            // Raw positions are folded onto the wrapped adapter, so its instantiateItem and
            // destroyItem receive the same real index in every cycle.
            position = position % this.realCount;
            return wrappedAdapter.instantiateItem(container, position);
        }

        @Override
        public void startUpdate(ViewGroup container) {
            wrappedAdapter.startUpdate(container);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (this.realCount == 0)
                return;
            position = position % this.realCount;
            wrappedAdapter.destroyItem(container, position, object);
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            return wrappedAdapter.isViewFromObject(view, o);
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            wrappedAdapter.finishUpdate(container);
        }

        @Override
        public Parcelable saveState() {
            return wrappedAdapter.saveState();
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
            wrappedAdapter.restoreState(state, loader);
        }

        public final class PagerDataObserver extends DataSetObserver {
            @Override
            public void onChanged() {
                // realCount is refreshed before notifying so that getCount() reports the new size
                // when the pager re-queries it.
                InfinitePagerAdapter.this.realCount = (InfinitePagerAdapter.this.wrappedAdapter.getCount());
                // Notify the pager and this adapter's own observers
                InfinitePagerAdapter.this.notifyDataSetChanged();
                // Moves the pager back to a raw page showing item 0, since the old raw position
                // may not fit the new count.
                InfiniteLoopViewPager.this.alignToRealPage();
                // If the item count grows from fewer than two to more, auto-play can begin here,
                // because startAutoPlay refused to run before.
                if (InfiniteLoopViewPager.this.autoPlayEnabled && !InfiniteLoopViewPager.this.autoPlaying)
                    InfiniteLoopViewPager.this.startAutoPlay();

            }

            @Override
            public void onInvalidated() {
                // Performs the same refresh and realignment as onChanged but leaves auto-play as
                // it is.
                InfinitePagerAdapter.this.realCount = (InfinitePagerAdapter.this.wrappedAdapter.getCount());
                // Notify the pager and this adapter's own observers
                InfinitePagerAdapter.this.notifyDataSetChanged();
                InfiniteLoopViewPager.this.alignToRealPage();
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean isDispatched;

        try {
            // Any exception thrown while the base pager dispatches the event is swallowed, and the
            // event is reported as unhandled.
            isDispatched = super.dispatchTouchEvent(ev);
        } catch (Exception e) {
            return false;
        }


        return isDispatched;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The pager itself neither intercepts nor consumes touches, so they pass to the child
        // pages, and paging happens through setCurrentItem.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return false;
    }

    // With smooth scrolling the target is a real position; move to the nearest raw page showing it
    @Override
    public void setCurrentItem(int currentItem, boolean smoothScroll) {
        // Adjacent items are reached in one raw step in either direction; for example, with 3
        // items at raw 102, target 2 goes back to 101. Other targets go to the page of the current
        // cycle: auto-play at raw 104 asks for target 3, which lands on raw 105 and shows item 0.
        if (smoothScroll && adapter != null && adapter.getCount() > 0) {
            int current = super.getCurrentItem();
            if ((current + 1) % adapter.getCount() == currentItem) {
                super.setCurrentItem(current + 1, true);
            } else if ((current - 1) % adapter.getCount() == currentItem) {
                super.setCurrentItem(current - 1, true);
            } else {
                super.setCurrentItem(
                        current - current % adapter.getCount()
                                + currentItem, true);
            }
        } else {
            // Without smooth scrolling, the index is passed through as a raw page.
            super.setCurrentItem(currentItem, smoothScroll);
        }
    }

    public void setIntervalMillSeconds(int intervalMillSeconds) {
        this.intervalMillSeconds = intervalMillSeconds;
    }

    public void setScrollDuration(int scrollDuration) {
        this.scrollDuration = scrollDuration;
    }

    public void setAutoPlay(boolean b) {
        autoPlayEnabled = b;
    }

    public void setInfinitePage(int infinitePage) {
        this.infinitePage = infinitePage;
    }

    public void setPageScrollSetCurrent(boolean pageScrollSetCurrent) {
        this.pageScrollSetCurrent = pageScrollSetCurrent;
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // Auto-play pauses whenever the window loses focus and resumes on regaining it, if
        // enabled.
        if (hasWindowFocus) {
            if (autoPlayEnabled) {
                Log.d("InfinitLoopViewPager", "start auto-play on window focus");
                startAutoPlay();
            }
        } else {
            Log.d("InfinitLoopViewPager", "pause auto-play on window lose focus");
            stopAutoPlay();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlay();
        if (super.getAdapter() != null) {
            // Detach the pager's own observer from its adapter and clear it
            try {
                // "mObserver" is cleared after unregistering so a later re-attach does not
                // unregister a stale observer.
                Field field = ViewPager.class.getDeclaredField("mObserver");
                field.setAccessible(true);
                DataSetObserver mObserver = (DataSetObserver) field.get(this);
                if (mObserver != null)
                    super.getAdapter().unregisterDataSetObserver(mObserver);

                field.set(this, null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The wrapper's observer is removed too, and onAttachedToWindow creates a fresh one.
        if (this.infiniteAdapter != null && this.infiniteAdapter.wrappedAdapter != null && this.infiniteAdapter.dataObserver != null) {
            this.infiniteAdapter.wrappedAdapter.unregisterDataSetObserver(this.infiniteAdapter.dataObserver);
            this.infiniteAdapter.dataObserver = null;
        }
    }

    public final void startAutoPlay() {
        // The autoPlaying guard stops a second call from posting a duplicate task. Adapters with
        // fewer than two items never auto-play.
        if (autoPlaying || adapter == null || adapter.getCount() < 2)
            return;
        autoPlaying = true;
        removeCallbacks(autoPlayTask);
        postDelayed(autoPlayTask, intervalMillSeconds);
    }

    public final void stopAutoPlay() {
        if (!autoPlaying)
            return;
        autoPlaying = false;
        removeCallbacks(autoPlayTask);
    }

    public final class AutoPlayTask implements Runnable {
        @Override
        public void run() {
            // While hidden, the page does not advance, but the task keeps re-posting itself. The
            // chain ends only when stopAutoPlay clears autoPlaying and removes the pending task.
            if (autoPlaying && isShown())
                InfiniteLoopViewPager.this.setCurrentItem(getCurrentItem() + 1, true);
            if (autoPlaying)
                postDelayed(autoPlayTask, intervalMillSeconds);
        }
    }

    /**
     * Swapped in by reflection in the constructor. startScroll ignores the duration the pager asks
     * for and uses scrollDuration as read at that moment, so setScrollDuration takes effect on the
     * next scroll.
     */
    public final class FixedDurationScroller extends Scroller {
        public FixedDurationScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int unused) {
            super.startScroll(startX, startY, dx, dy, scrollDuration);
        }
    }
}
