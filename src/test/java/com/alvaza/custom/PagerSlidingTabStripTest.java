/*
 * Builds a real ViewPager with a two-page adapter that also supplies icons, and attaches a
 * PagerSlidingTabStrip with a recording listener. It then checks the tab count and the initial
 * mark. It also checks that clicking a tab moves the pager and that the selection reaches both
 * markTab and the forwarded listener.
 */
package com.alvaza.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.alvaza.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PagerSlidingTabStripTest {

    /**
     * The smallest adapter the strip accepts: it must implement PageIconProvider, because
     * setViewPager casts the adapter to it. Each page is a plain View added to the container and
     * returned as its own key, which isViewFromObject compares by identity.
     */
    private static class TwoPages extends PagerAdapter implements PagerSlidingTabStrip.PageIconProvider {
        @Override public int getCount() { return 2; }
        @Override public boolean isViewFromObject(View view, Object object) { return view == object; }
        @Override public int getPageIcon(int position) { return position == 0 ? R.drawable.ic_sticker_nature : R.drawable.default_image; }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View page = new View(container.getContext());
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object page) {
            container.removeView((View) page);
        }
    }

    @Test
    public void aTabPerPageSelectsItsPageAndPassesPageChangesOn() {
        Context app = RuntimeEnvironment.getApplication();
        ViewPager pager = new ViewPager(app);
        pager.setAdapter(new TwoPages());
        PagerSlidingTabStrip strip = new PagerSlidingTabStrip(app, null);
        final List<Integer> selected = new ArrayList<>();
        // Set before setViewPager. The strip reads the delegate at each event, so this order works
        // as well as the reverse.
        strip.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                selected.add(position);
            }
        });
        strip.setViewPager(pager);
        assertEquals(2, strip.getChildCount());
        // Tab 0 is marked from the pager's initial current item, not from any event.
        assertTrue(strip.getChildAt(0).isSelected());
        strip.getChildAt(1).performClick();
        assertEquals(1, pager.getCurrentItem());
        // Exactly one onPageSelected(1) reaches the listener, raised once by the click's
        // setCurrentItem.
        assertEquals(Arrays.asList(1), selected);
        assertTrue(strip.getChildAt(1).isSelected());
        assertFalse(strip.getChildAt(0).isSelected());
    }
}
