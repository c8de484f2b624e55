/*
 * setViewPager builds one equal-width ImageView per adapter page, taking each icon from the
 * adapter cast to PageIconProvider, and registers a PageListener on the pager. A tab click moves
 * the pager. The pager's selection events come back through PageListener to markTab, and every
 * event is then passed to delegatePageListener. The delegate is read at each event, so
 * setOnPageChangeListener works whether it is called before or after setViewPager.
 */
package com.alvaza.custom;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alvaza.R;

/**
 * A row of icon tabs, one per page of a ViewPager. Tapping a tab shows its page, the current
 * page's tab is marked, and the pager's page changes are passed on to the listener that was set.
 */
public class PagerSlidingTabStrip extends LinearLayout {

    /**
     * Implemented by the pager's adapter to give each page's tab icon.
     */
    public interface PageIconProvider {
        int getPageIcon(int position);
    }

    /**
     * Null until setOnPageChangeListener is called. Each PageListener callback checks it, so with
     * no delegate the strip still marks its tabs.
     */
    private ViewPager.OnPageChangeListener delegatePageListener;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(final ViewPager pager) {
        // Clears the tabs of an earlier call so that a child's index always equals its page
        // position, which markTab relies on. The pager must already have an adapter that
        // implements PageIconProvider, or the cast below throws.
        removeAllViews();
        PagerAdapter adapter = pager.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            ImageView tab = new ImageView(getContext());
            tab.setImageResource(((PageIconProvider) adapter).getPageIcon(i));
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(position);
                }
            });
            // Width 0 with weight 1 shares the strip's width equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new PageListener());
        // Marks the starting page, since no onPageSelected event arrives for it.
        markTab(pager.getCurrentItem());
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        delegatePageListener = listener;
    }

    private void markTab(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // The selected state and the accent background both go only to the tab at position;
            // resource 0 clears the background of all the others.
            getChildAt(i).setSelected(i == position);
            getChildAt(i).setBackgroundResource(i == position ? R.color.colorAccent : 0);
        }
    }

    private class PageListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            markTab(position);
            if (delegatePageListener != null) {
                delegatePageListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (delegatePageListener != null) {
                delegatePageListener.onPageScrollStateChanged(state);
            }
        }
    }
}
