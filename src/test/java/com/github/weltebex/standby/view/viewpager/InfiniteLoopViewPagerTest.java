package com.github.weltebex.standby.view.viewpager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class InfiniteLoopViewPagerTest {

    // Pages are TextViews showing the strings of a list the test may change
    public static final class TextPagerAdapter extends d2.a_2 {
        public final List<String> pages = new ArrayList<>();

        public TextPagerAdapter(String... pages) {
            this.pages.addAll(Arrays.asList(pages));
        }

        @Override
        public int c() {
            return pages.size();
        }

        @Override
        public Object f(ViewGroup container, int position) {
            TextView view = new TextView(container.getContext());
            view.setText(pages.get(position));
            container.addView(view);
            return view;
        }

        @Override
        public void a(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean g(View view, Object object) {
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
        pager.setScrollDuration(100);
        pager.setIntervalMillSeconds(1000);
        activity.setContentView(pager);
        adapter = new TextPagerAdapter("page 0", "page 1", "page 2");
    }

    public static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    public String shownText() {
        assertEquals(1, pager.getChildCount());
        return ((TextView) pager.getChildAt(0)).getText().toString();
    }

    @Test
    public void showsRealPageZeroAndMovesToNearestRawPage() {
        pager.setAdapter(adapter);
        assertEquals(102, pager.curItem);
        assertEquals(0, pager.getCurrentItem());
        assertSame(adapter, pager.getAdapter());
        assertEquals("page 0", shownText());

        List<String> heard = new ArrayList<>();
        pager.setOnPageChangeListener(new d2.b_2.e_2() {
            @Override
            public void a(int state) {
                heard.add("state " + state);
            }

            @Override
            public void b(int position) {
                heard.add("page " + position);
            }

            @Override
            public void c(float offset, int position, int offsetPixels) {
            }
        });

        // From raw 102 the nearest raw page showing real page 2 is 101, not 104; settled above
        // infinitePage it is pulled back one real count to 98
        pager.t(2, true);
        assertEquals(101, pager.curItem);
        idle(500);
        assertEquals(98, pager.curItem);
        assertEquals(2, pager.getCurrentItem());
        assertEquals("page 2", shownText());

        pager.t(0, true);
        idle(500);
        assertEquals(99, pager.curItem);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("page 0", shownText());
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
        assertEquals(0, pager.getCurrentItem());
        assertEquals(99, pager.curItem);

        pager.onWindowFocusChanged(false);
        idle(5000);
        assertEquals(0, pager.getCurrentItem());

        pager.new PageChangeListener().a(0);
        idle(1200);
        assertEquals(1, pager.getCurrentItem());

        pager.new PageChangeListener().a(1);
        assertFalse(pager.autoPlaying);
        idle(5000);
        assertEquals(1, pager.getCurrentItem());

        pager.new PageChangeListener().a(0);
        idle(1200);
        assertEquals(2, pager.getCurrentItem());

        // With the default settings playing goes on past the hundred raw pages above the start
        idle(200_000);
        assertTrue(pager.curItem <= pager.infinitePage);
        int shown = pager.getCurrentItem();
        idle(1200);
        assertNotEquals(shown, pager.getCurrentItem());
    }

    @Test
    public void dataChangeRealignsAndFewerThanTwoPagesDoNotLoop() {
        pager.setAutoPlay(true);
        pager.setAdapter(adapter);
        pager.t(2, true);
        idle(500);
        assertEquals(2, pager.getCurrentItem());

        adapter.pages.add("page 3");
        adapter.a.notifyChanged();
        assertEquals(100, pager.curItem);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("page 0", shownText());

        TextPagerAdapter single = new TextPagerAdapter("only page");
        pager.setAdapter(single);
        assertEquals(1, pager.infiniteAdapter.c());
        assertEquals(0, pager.curItem);
        assertFalse(pager.autoPlaying);
        idle(5000);
        assertEquals(0, pager.curItem);
        assertEquals("only page", shownText());
    }

    @Test
    public void detachUnregistersObserversAndReattachRegistersAgain() throws Exception {
        pager.setAutoPlay(true);
        pager.setAdapter(adapter);
        assertTrue(pager.autoPlaying);

        pager.t(2, true);
        idle(500);
        assertEquals(98, pager.curItem);

        ViewGroup parent = (ViewGroup) pager.getParent();
        parent.removeView(pager);
        assertFalse(pager.autoPlaying);
        assertNull(pager.infiniteAdapter.dataObserver);
        java.lang.reflect.Field pagerObserver = f4.b_2.class.getDeclaredField("H");
        pagerObserver.setAccessible(true);
        assertNull(pagerObserver.get(pager));
        idle(5000);
        adapter.pages.add("page 3");
        adapter.a.notifyChanged();
        assertEquals(98, pager.curItem);
        assertEquals(3, pager.infiniteAdapter.realCount);

        parent.addView(pager);
        assertTrue(pager.autoPlaying);
        adapter.a.notifyChanged();
        assertEquals(100, pager.curItem);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("page 0", shownText());
    }
}
