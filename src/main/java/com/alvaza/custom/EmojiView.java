/*
 * Builds a tabbed sticker picker in which each category pairs a tab icon with a string array of
 * drawable names. initView turns each array into a four-column RecyclerView page held by a
 * ViewPager, and the pager adapter only attaches and detaches these prebuilt pages. Taps come back
 * from EmojiAdapter through onEmojiClicked, which informs the registered listener and moves the
 * name to the end of a comma-separated recent list in private preferences. The selected tab is
 * saved on each page change and restored when the view is built.
 */
package com.alvaza.custom;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.alvaza.R;
import com.alvaza.adapter2.EmojiAdapter;
import com.alvaza.model.EmojiItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class EmojiView extends LinearLayout {

    private ViewPager pager;
    private PagerSlidingTabStrip tabStrip;
    private EmojiPagerAdapter pagerAdapter;
    private ArrayList<RecyclerView> pages;

    private SharedPreferences preferences;
    private OnEmojiSelectedListener listener;

    /**
     * natureIcons and categoryArrays are read with the same index, and the loop runs over
     * natureIcons' length, so both arrays must keep the same length and order.
     */
    private static final int[] natureIcons = new int[]{
            R.drawable.ic_sticker_nature,
    };

    private int[] categoryArrays = new int[]{
            R.array.sticker_nature,
    };

    /**
     * Receives the tapped item's position within its page and its drawable name.
     */
    public interface OnEmojiSelectedListener {
        void onEmojiSelected(int position, String emoji);
    }

    public EmojiView(Context context) {
        super(context);
        // Every constructor runs initView, so preferences and pages exist whichever constructor
        // the inflater uses.
        initView();
    }

    public EmojiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public EmojiView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    // Moves the emoji to the end of the comma-separated recent list
    private void saveRecentEmoji(String emoji) {
        // Trace: stored "a,b,c," and emoji "b". split drops the trailing empty string, giving
        // [a,b,c]; b is removed and appended, storing "a,c,b,". The backward scan breaks after the
        // first match, so only the last copy is removed. A missing or empty value stores just
        // "b,".
        String recentEmojis = preferences.getString("recent_remoji", null);
        if (!TextUtils.isEmpty(recentEmojis)) {
            String[] recentSprites = recentEmojis.split(",");
            List<String> list = new ArrayList<String>(Arrays.asList(recentSprites));
            for (int i = list.size() - 1; i >= 0; i--) {
                if (list.get(i).equals(emoji)) {
                    list.remove(i);
                    break;
                }
            }
            list.add(emoji);
            StringBuilder builder = new StringBuilder();
            for (String cur : list) {
                builder.append(cur).append(",");
            }
            recentEmojis = builder.toString();
        } else {
            recentEmojis = emoji + ",";
        }
        preferences.edit().putString("recent_remoji", recentEmojis).commit();
    }

    private void initView() {

        preferences = getContext().getSharedPreferences("emoji_preferences", Context.MODE_PRIVATE);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Inflating with this as root attaches the layout's children directly to this
        // LinearLayout.
        View root = inflater.inflate(R.layout.emoji_layout, this);
        tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.tabs);
        pager = (ViewPager) root.findViewById(R.id.pager);

        pages = new ArrayList<>();

        for (int j = 0, length = natureIcons.length; j < length; j++) {
            String[] names = getResources().getStringArray(categoryArrays[j]);
            List<EmojiItem> emojiList = new ArrayList<>();

            for (int i = 0; i < names.length; i++) {
                EmojiItem emojiItem = new EmojiItem();
                emojiItem.setName(names[i]);
                // getIdentifier returns 0 when no drawable has that name, and the item then keeps
                // id 0.
                int resourceId = getResources().getIdentifier(names[i], "drawable", getContext().getPackageName());
                emojiItem.setResourceId(resourceId);
                emojiList.add(emojiItem);
            }

            RecyclerView page = (RecyclerView) inflater.inflate(R.layout.emoji_recyclerview, null);
            page.setHasFixedSize(true);
            page.setLayoutManager(new GridLayoutManager(getContext(), 4));
            RequestManager glideManager = Glide.with(getContext());
            page.setAdapter(new EmojiAdapter(getContext(), emojiList, glideManager, this));
            pages.add(page);
        }

        pagerAdapter = new EmojiPagerAdapter();
        pager.setAdapter(pagerAdapter);
        tabStrip.setOnPageChangeListener(pageChangeListener);
        tabStrip.setViewPager(pager);
        // Runs after the adapter is set so the tab saved by onPageSelected is restored; with
        // nothing saved the first tab opens.
        pager.setCurrentItem(preferences.getInt("last_tab", 0));
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            preferences.edit().putInt("last_tab", position).commit();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private class EmojiPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.PageIconProvider {

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The page view itself is returned, which is why isViewFromObject can compare by
            // identity.
            View v = pages.get(position);
            container.addView(v);
            return v;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object view) {
            // Removal only detaches the page; the RecyclerView stays in pages and is re-added when
            // its tab returns.
            container.removeView(pages.get(position));
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getPageIcon(int i) {
            return natureIcons[i];
        }
    }

    /**
     * The listener is optional; the name is saved as recent even when none is set.
     */
    public void onEmojiClicked(EmojiItem emoji, int position) {
        if (listener != null) {
            listener.onEmojiSelected(position, emoji.getName());
        }
        saveRecentEmoji(emoji.getName());
    }

    public void setEventListener(OnEmojiSelectedListener listener) {
        this.listener = listener;
    }
}
