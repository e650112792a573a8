package com.github.weltebex.standby.view.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Time on the main looper moves only through idle(), so each test decides how far auto-play and
 * smooth scrolls have got before it asserts.
 */
@RunWith(RobolectricTestRunner.class)
public class InfiniteLoopViewPagerTest {

    // Pages are TextViews showing the strings of a list the test may change
    public static final class TextPagerAdapter extends PagerAdapter {
        public final List<String> pages = new ArrayList<>();

        public TextPagerAdapter(String... pages) {
            this.pages.addAll(Arrays.asList(pages));
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            TextView view = new TextView(container.getContext());
            view.setText(pages.get(position));
            // The view itself is the page key, so it must be added to the container here and
            // isViewFromObject compares by identity.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public Activity activity;
    public InfiniteLoopViewPager pager;
    public TextPagerAdapter adapter;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        pager = new InfiniteLoopViewPager(activity, null);
        // With a 100 ms scroll and a 1000 ms interval, 500 ms settles one smooth scroll and 1200
        // ms covers one auto-play step plus its scroll.
        pager.setScrollDuration(100);
        pager.setIntervalMillSeconds(1000);
        activity.setContentView(pager, new ViewGroup.LayoutParams(480, 800));
        adapter = new TextPagerAdapter("page 0", "page 1", "page 2");
        // Robolectric lays the window out on every frame but draws nothing; a device draws it right
        // after the pre-draw pass, and only drawing runs the pager's computeScroll(), which moves
        // a smooth scroll on and reports the idle state once it has settled. So draw it there.
        View window = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        window.getViewTreeObserver().addOnPreDrawListener(() -> {
            window.draw(canvas);
            return true;
        });
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    // The raw page of the pager itself (ViewPager's own current item, not the real one)
    public int rawItem() {
        try {
            // getCurrentItem() gives the real page, so the raw one is read from ViewPager's
            // private field.
            java.lang.reflect.Field field = ViewPager.class.getDeclaredField("mCurItem");
            field.setAccessible(true);
            return field.getInt(pager);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    // The text of the page on screen, once the pager has been laid out
    public String shownText() {
        idle(20);
        String shown = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View child = pager.getChildAt(i);
            // The page in view starts at the scroll offset; width > 0 skips children not yet laid
            // out, whose left of 0 would match a scroll of 0.
            if (child.getWidth() > 0 && child.getLeft() == pager.getScrollX()) {
                assertNull(shown);
                shown = ((TextView) child).getText().toString();
            }
        }
        return shown;
    }

    @Test
    public void showsRealPageZeroAndMovesToNearestRawPage() {
        pager.setAdapter(adapter);
        // With 3 real pages the start is raw 102, a multiple of 3, so real page 0; with 4 pages it
        // is 100.
        assertEquals(102, rawItem());
        assertEquals(0, pager.getCurrentItem());
        assertSame(adapter, pager.getAdapter());
        assertEquals("page 0", shownText());

        List<String> heard = new ArrayList<>();
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
                heard.add("state " + state);
            }

            @Override
            public void onPageSelected(int position) {
                heard.add("page " + position);
            }

            @Override
            public void onPageScrolled(int position, float offset, int offsetPixels) {
            }
        });

        // From raw 102 the nearest raw page showing real page 2 is 101, not 104; settled above
        // infinitePage it is pulled back one real count to 98
        pager.setCurrentItem(2, true);
        assertEquals(101, rawItem());
        idle(500);
        assertEquals(98, rawItem());
        assertEquals(2, pager.getCurrentItem());
        assertEquals("page 2", shownText());

        pager.setCurrentItem(0, true);
        idle(500);
        assertEquals(99, rawItem());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("page 0", shownText());
        // State 2 is SETTLING and 0 is IDLE. Page 2 is heard twice, for raw 101 and again for the
        // pull back to 98; raw 99 is not pulled back, so page 0 is heard once.
        assertEquals(Arrays.asList("state 2", "page 2", "page 2", "state 0",
                "state 2", "page 0", "state 0"), heard);
    }

    @Test
    public void autoPlayAdvancesEachIntervalUntilFocusLostOrDragged() {
        pager.setAutoPlay(true);
        pager.setAdapter(adapter);

        // One interval, then the 100 ms scroll settles before the next interval starts
        idle(1200);
        assertEquals(1, pager.getCurrentItem());
        idle(1200);
        assertEquals(2, pager.getCurrentItem());
        idle(1200);
        // Three steps from real 0 wrap to 0 again; pull-backs leave raw at 99 rather than 102 + 3
        // = 105.
        assertEquals(0, pager.getCurrentItem());
        assertEquals(99, rawItem());

        pager.onWindowFocusChanged(false);
        idle(5000);
        assertEquals(0, pager.getCurrentItem());

        // Calling the pager's own listener class gives the states a drag would: IDLE starts
        // playing again, even with focus still lost, and DRAGGING stops it.
        pager.new PageChangeListener().onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        idle(1200);
        assertEquals(1, pager.getCurrentItem());

        pager.new PageChangeListener().onPageScrollStateChanged(ViewPager.SCROLL_STATE_DRAGGING);
        assertFalse(pager.autoPlaying);
        idle(5000);
        assertEquals(1, pager.getCurrentItem());

        pager.new PageChangeListener().onPageScrollStateChanged(ViewPager.SCROLL_STATE_IDLE);
        idle(1200);
        assertEquals(2, pager.getCurrentItem());

        // With the default settings playing goes on past the hundred raw pages above the start
        idle(200_000);
        // However long it plays, raw stays at or below infinitePage and steps go on.
        assertTrue(rawItem() <= pager.infinitePage);
        int shown = pager.getCurrentItem();
        idle(1200);
        assertNotEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void dataChangeRealignsAndFewerThanTwoPagesDoNotLoop() {
        pager.setAutoPlay(true);
        pager.setAdapter(adapter);
        pager.setCurrentItem(2, true);
        idle(500);
        assertEquals(2, pager.getCurrentItem());

        adapter.pages.add("page 3");
        adapter.notifyDataSetChanged();
        // Adding a page realigns to real page 0 at raw 100, a multiple of 4, though real page 2
        // was shown.
        assertEquals(100, rawItem());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("page 0", shownText());

        TextPagerAdapter single = new TextPagerAdapter("only page");
        pager.setAdapter(single);
        // One page neither loops nor plays, though auto-play was asked for.
        assertEquals(1, pager.infiniteAdapter.getCount());
        assertEquals(0, rawItem());
        assertFalse(pager.autoPlaying);
        idle(5000);
        assertEquals(0, rawItem());
        assertEquals("only page", shownText());
    }

    @Test
    public void detachUnregistersObserversAndReattachRegistersAgain() throws Exception {
        pager.setAutoPlay(true);
        pager.setAdapter(adapter);
        assertTrue(pager.autoPlaying);

        // Before its first layout the pager takes the move without scrolling, so no idle state
        // comes to pull raw 101 back
        pager.setCurrentItem(2, true);
        idle(500);
        assertEquals(101, rawItem());

        ViewGroup parent = (ViewGroup) pager.getParent();
        parent.removeView(pager);
        assertFalse(pager.autoPlaying);
        assertNull(pager.infiniteAdapter.dataObserver);
        // ViewPager hands its own observer to the adapter with setViewPagerObserver, not
        // registerDataSetObserver, so unregistering it on detach throws (the pager prints it) and
        // "mObserver" stays set; the wrapper hears of changes only through dataObserver above.
        java.lang.reflect.Field pagerObserver = ViewPager.class.getDeclaredField("mObserver");
        pagerObserver.setAccessible(true);
        assertNotNull(pagerObserver.get(pager));
        // While detached a data change is not heard: raw stays 101 and realCount keeps 3 with four
        // pages in the list.
        idle(5000);
        adapter.pages.add("page 3");
        adapter.notifyDataSetChanged();
        assertEquals(101, rawItem());
        assertEquals(3, pager.infiniteAdapter.realCount);

        // Re-attaching starts play again and registers the observer, so the next notify realigns
        // to raw 100, real page 0.
        parent.addView(pager);
        assertTrue(pager.autoPlaying);
        adapter.notifyDataSetChanged();
        assertEquals(100, rawItem());
        assertEquals(0, pager.getCurrentItem());
        assertEquals("page 0", shownText());
    }
}
