/*
 * Each test mounts external storage and grants both storage permissions, then reaches a screen
 * through its home entry with HomeTest.opened. Album tests seed files under Emojimaker and count
 * grid items. Keyboard tests fake the enabled and default input methods through secure settings
 * and the InputMethodManager shadow, then send the input-method-changed broadcast and watch the
 * setup button react. Once this app's keyboard is the default, the setup screen starts the gallery
 * and finishes, and `gallery()` reuses that started intent to build the gallery.
 */
package com.alvaza.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alvaza.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Album, the keyboard setup screen and the gallery it opens. */
@RunWith(RobolectricTestRunner.class)
public class StorageScreensTest {

    /**
     * Input method ids in package/class form; inputMethods splits them at the slash.
     */
    private static final String MY_KEYBOARD = "com.alvaza/.keyboard.MyKeyboard";
    private static final String OTHER_KEYBOARD = "com.example.ime/.OtherKeyboard";

    /**
     * Robolectric's application context; settings, shared preferences and broadcasts all go
     * through it.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private File storage;

    @Before
    public void mountStorage() {
        // Storage is mounted before its directory is read, so storage points at the external
        // directory the screens use.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        storage = Environment.getExternalStorageDirectory();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
    }

    /**
     * Builds a home screen, taps the entry and returns an intent naming the launched screen, so
     * each screen starts as if reached from home.
     */
    private static Intent openedFromHome(int entry) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        return new Intent().setClassName(home, HomeTest.opened(home, entry));
    }

    private RecyclerView album() {
        MyAlbumActivity album = Robolectric.buildActivity(MyAlbumActivity.class, openedFromHome(R.id.linear_my_album)).setup().get();
        return (RecyclerView) album.findViewById(R.id.rv_album_list);
    }

    @Test
    public void myAlbumShowsTheSavedPngs() throws Exception {
        // Two PNGs and one text file are seeded; only the PNGs count as album items, and the grid
        // shows two per row.
        File folder = new File(storage, "Emojimaker");
        folder.mkdirs();
        for (String name : new String[]{"20260101_120000.png", "20260102_120000.png", "notes.txt"}) {
            new File(folder, name).createNewFile();
        }
        RecyclerView grid = album();
        assertEquals(2, grid.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
    }

    @Test
    public void myAlbumWithoutStorageShowsTheToastAndAnEmptyGrid() {
        // With storage removed, the album shows the no-SD-card toast and its grid stays empty.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals(0, album().getAdapter().getItemCount());
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Sets the default input method and the enabled list. Each id is split at the slash, and the
     * service name is the two parts joined, e.g. com.alvaza + .keyboard.MyKeyboard gives
     * com.alvaza.keyboard.MyKeyboard.
     */
    private void inputMethods(String defaultMethod, String... enabled) {
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, defaultMethod);
        InputMethodInfo[] infos = new InputMethodInfo[enabled.length];
        for (int i = 0; i < enabled.length; i++) {
            String[] id = enabled[i].split("/");
            infos[i] = new InputMethodInfo(id[0], id[0] + id[1], "keyboard", null);
        }
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE)).setEnabledInputMethodInfoList(Arrays.asList(infos));
    }

    /**
     * Returns the controller rather than the activity so tests can drive later lifecycle steps.
     */
    private ActivityController<EmojiKeyboardActivity> setup() {
        return Robolectric.buildActivity(EmojiKeyboardActivity.class, openedFromHome(R.id.linear_keyboard)).setup();
    }

    @Test
    public void keyboardSetupLeadsFromEnablingToSwitchingToTheGallery() {
        // Stage one: this app's keyboard is not enabled, so the button reads as the enable label
        // and opens the system input method settings.
        inputMethods(OTHER_KEYBOARD, OTHER_KEYBOARD);
        EmojiKeyboardActivity activity = setup().get();
        TextView button = (TextView) activity.findViewById(R.id.tv_enable_keyboard);
        assertEquals(app.getString(R.string.enable_keyboard), button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Settings.ACTION_INPUT_METHOD_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        // Stage two: enabled but not the default. The broadcast relabels the button to switch, and
        // that click shows the system picker instead of starting an activity.
        inputMethods(OTHER_KEYBOARD, OTHER_KEYBOARD, MY_KEYBOARD);
        app.sendBroadcast(new Intent("android.intent.action.INPUT_METHOD_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.switch_keyboard), button.getText().toString());
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("the picker is a dialog, not a screen", shadowOf(activity).getNextStartedActivity());

        // Stage three: once this keyboard is the default, the same broadcast starts the gallery
        // and finishes the setup screen.
        inputMethods(MY_KEYBOARD, OTHER_KEYBOARD, MY_KEYBOARD);
        app.sendBroadcast(new Intent("android.intent.action.INPUT_METHOD_CHANGED"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(GalleryActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void keyboardSetupRefreshesOnResume() {
        inputMethods(OTHER_KEYBOARD, OTHER_KEYBOARD);
        // The change is made while the screen is paused and no broadcast is sent, so only the
        // refresh on resume can notice it and finish the screen.
        ActivityController<EmojiKeyboardActivity> controller = setup().pause();
        inputMethods(MY_KEYBOARD, MY_KEYBOARD);
        controller.resume();
        assertTrue(controller.get().isFinishing());
    }

    private GalleryActivity gallery() {
        // With this keyboard already enabled and the default, setup starts the gallery right away.
        inputMethods(MY_KEYBOARD, MY_KEYBOARD);
        EmojiKeyboardActivity setup = setup().get();
        return Robolectric.buildActivity(GalleryActivity.class, shadowOf(setup).getNextStartedActivity()).setup().get();
    }

    @Test
    public void galleryCopiesItsClipsShowsStickersAndKeepsRecents() {
        GalleryActivity gallery = gallery();
        // Opening the gallery copies its clips into an animoji folder on external storage.
        assertTrue(new File(storage, "animoji/sticker_video1.mp4").isFile());
        LinearLayout tabs = (LinearLayout) gallery.findViewById(R.id.tabs);
        // There is one tab, selected, and its page is a four-column grid of four stickers.
        assertEquals(1, tabs.getChildCount());
        assertTrue(tabs.getChildAt(0).isSelected());
        ViewPager pager = (ViewPager) gallery.findViewById(R.id.pager);
        RecyclerView grid = (RecyclerView) pager.getChildAt(0);
        assertEquals(4, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        assertEquals(4, grid.getAdapter().getItemCount());
        // Idle so the grid binds its holders before they are clicked.
        shadowOf(Looper.getMainLooper()).idle();
        // After clicks on positions 0, 1 and 0 again, the stored list holds each of the two
        // stickers once, comma-terminated, in the order asserted below; the repeat click adds no
        // duplicate.
        for (int position : new int[]{0, 1, 0}) {
            grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        }
        SharedPreferences preferences = app.getSharedPreferences("emoji_preferences", Context.MODE_PRIVATE);
        assertEquals("sticker2,sticker1,", preferences.getString("recent_remoji", null));
        // dispatchOnPageSelected is not public in ViewPager, so it is called reflectively to fire
        // the page listener, which stores the page index as last_tab.
        ReflectionHelpers.callInstanceMethod(pager, "dispatchOnPageSelected", ClassParameter.from(int.class, 0));
        assertEquals(0, preferences.getInt("last_tab", -1));
    }

    @Test
    public void galleryLeavesAnExistingClipFolderAlone() {
        // An existing animoji folder, even an empty one, stops the copy, so the folder stays
        // empty.
        new File(storage, "animoji").mkdirs();
        gallery();
        assertEquals(0, new File(storage, "animoji").list().length);
    }
}
