/*
 * Drives the keyboard's panels: each test starts a text editor, opens a grid or the short strip,
 * lays it out and taps items. It then checks what the grids hold and the ACTION_SEND each tap
 * starts. Stickers and gifs are expected as content Uris of the com.alvaza.provider authority
 * pointing into the service's cache folder, while videos and saved emojis are expected as file
 * Uris on external storage. JUnit runs a superclass's @Before first, so mountStorage runs after
 * the harness's reset.
 */
package com.alvaza.keyboard;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.alvaza.R;
import com.alvaza.model.EmojiItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest extends KeyboardHarness {

    /**
     * The Emojimaker folder under mounted external storage, where the saved-emoji panel finds its
     * PNGs.
     */
    private File emojimaker;

    @Before
    public void mountStorage() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        emojimaker = new File(Environment.getExternalStorageDirectory(), "Emojimaker");
    }

    private RecyclerView shownGrid() {
        LinearLayout container = (LinearLayout) inputView.findViewById(R.id.emojiLayout);
        // Fails early when the panel is hidden, and takes the grid to be the container's first
        // child.
        assertEquals(View.VISIBLE, container.getVisibility());
        return (RecyclerView) container.getChildAt(0);
    }

    private List<String> names(RecyclerView grid) {
        layOut();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // Reads each holder's private emoji field by reflection and maps its resource id to
            // the entry name; the emoji button's grid, for example, gives sticker1, sticker2,
            // sticker3 and gif1. Every position needs a laid-out holder for this.
            names.add(RuntimeEnvironment.getApplication().getResources().getResourceEntryName(itemId(grid, i)));
        }
        return names;
    }

    private int itemId(RecyclerView grid, int position) {
        return ((EmojiItem) org.robolectric.util.ReflectionHelpers.getField(
                grid.findViewHolderForAdapterPosition(position), "emoji")).getResourceId();
    }

    private Intent tapAndShare(RecyclerView list, int position) {
        layOut();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The share is read back as the next activity the application was asked to start. It must
        // target EDITOR_PACKAGE, the app whose editor the keyboard serves.
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(EDITOR_PACKAGE, share.getPackage());
        return share;
    }

    private File cached(Intent share, String type) {
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(type, share.getType());
        assertEquals("com.alvaza.provider", stream.getAuthority());
        // Maps the content Uri back to a file by its last segment, so the shared file is expected
        // directly inside the keyboard's cache folder.
        return new File(keyboard.getCacheDir(), stream.getLastPathSegment());
    }

    private static void assertFileUri(File file, Intent share) {
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        // Videos and saved emojis go out as plain file Uris whose path is the file's own path.
        assertEquals("file", stream.getScheme());
        assertEquals(file.getPath(), stream.getPath());
    }

    @Test
    public void panelsShowTheirGridsAndTabs() {
        start(InputType.TYPE_CLASS_TEXT);
        // The saved-emoji list is the panel shown right after start.
        assertEquals(View.VISIBLE, inputView.findViewById(R.id.rv_saved_emoji_list).getVisibility());
        inputView.findViewById(R.id.emoji).performClick();
        RecyclerView stickers = shownGrid();
        // The sticker grid has five columns.
        assertEquals(5, ((GridLayoutManager) stickers.getLayoutManager()).getSpanCount());
        assertEquals(List.of("sticker1", "sticker2", "sticker3", "gif1"), names(stickers));
        inputView.findViewById(R.id.gif).performClick();
        assertEquals(List.of("gif1", "gif2"), names(shownGrid()));
        inputView.findViewById(R.id.video).performClick();
        assertEquals(List.of("sticker_video1"), names(shownGrid()));
        inputView.findViewById(R.id.history).performClick();
        // History sets keyboardState to 4, and its grid lists only sticker_video1, the same item
        // the video tab showed.
        assertEquals(4, MyKeyboard.keyboardState);
        assertEquals(List.of("sticker_video1"), names(shownGrid()));
        inputView.findViewById(R.id.sticker).performClick();
        // The sticker tab lists only sticker2, unlike the four items the emoji button showed.
        assertEquals(List.of("sticker2"), names(shownGrid()));
        inputView.findViewById(R.id.qwerty).performClick();
        // qwerty brings back the letters and hides the emoji panel.
        assertEquals(View.VISIBLE, inputView.findViewById(R.id.mainKeyboardLayout).getVisibility());
        assertEquals(View.GONE, inputView.findViewById(R.id.emojiLayout).getVisibility());
    }

    @Test
    public void aTappedStickerIsSharedAsAPngFromTheCache() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        inputView.findViewById(R.id.emoji).performClick();
        File png = cached(tapAndShare(shownGrid(), 0), "image/png");
        assertEquals("sticker1.png", png.getName());
        // The first byte is checked as well as the name, so the cached file must hold image data
        // and not merely exist.
        assertEquals((byte) 0x89, Files.readAllBytes(png.toPath())[0]);
    }

    @Test
    public void aGifIsSharedWithItsOwnBytes() throws Exception {
        start(InputType.TYPE_CLASS_TEXT);
        inputView.findViewById(R.id.emoji).performClick();
        inputView.findViewById(R.id.gif).performClick();
        File gif = cached(tapAndShare(shownGrid(), 1), "image/gif");
        InputStream raw = keyboard.getResources().openRawResource(R.drawable.gif2);
        byte[] bytes = new byte[(int) gif.length()];
        assertEquals(bytes.length, raw.read(bytes));
        // The cached gif must equal the raw resource byte for byte, so gifs are copied as they
        // are, not decoded and encoded again.
        assertArrayEquals(bytes, Files.readAllBytes(gif.toPath()));
    }

    @Test
    public void aGifOnTheStickerTabIsSharedAsAGif() {
        start(InputType.TYPE_CLASS_TEXT);
        inputView.findViewById(R.id.emoji).performClick();
        // Position 3 of the emoji button's grid is gif1, and there too it keeps the gif type and
        // extension.
        assertEquals("gif1.gif", cached(tapAndShare(shownGrid(), 3), "image/gif").getName());
    }

    @Test
    public void aVideoPlaysInTheKeyboardAndItsCopyIsShared() {
        start(InputType.TYPE_CLASS_TEXT);
        inputView.findViewById(R.id.emoji).performClick();
        inputView.findViewById(R.id.video).performClick();
        Intent share = tapAndShare(shownGrid(), 0);
        assertEquals("video/*", share.getType());
        // The video is copied to animoji/ under external storage and shared as a file Uri with a
        // wildcard video type.
        assertFileUri(new File(Environment.getExternalStorageDirectory(), "animoji/sticker_video1.mp4"), share);
        LinearLayout container = (LinearLayout) inputView.findViewById(R.id.emojiLayout);
        VideoView video = (VideoView) container.getChildAt(0);
        // A configuration change rebuilds the panel: the container again holds a VideoView, but a
        // new one.
        keyboard.onConfigurationChanged(new Configuration());
        assertTrue("a playing video restarts in a new view", container.getChildAt(0) instanceof VideoView);
        assertTrue(container.getChildAt(0) != video);
    }

    @Test
    public void aStickerFromTheShortStripIsShared() {
        start(InputType.TYPE_CLASS_TEXT);
        inputView.findViewById(R.id.qwerty).performClick();
        // The short strip is the RecyclerView shown with the letters, and its position 1 is
        // sticker2.
        RecyclerView strip = (RecyclerView) inputView.findViewById(R.id.shortStickerLayout);
        assertEquals("sticker2.png", cached(tapAndShare(strip, 1), "image/png").getName());
    }

    @Test
    public void aFailedShareShowsAToast() {
        start(InputType.TYPE_CLASS_TEXT);
        // A name with no matching resource fails the share: a toast appears and no activity is
        // started.
        keyboard.shareSticker("sticker_missing");
        assertEquals("Fail to share Sticker", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void savedEmojisAreTheSavedPngsSharedAsFiles() throws Exception {
        emojimaker.mkdirs();
        File saved = new File(emojimaker, "20260101_120000.png");
        saved.createNewFile();
        // A non-PNG file in the folder is left out, so the list holds one item.
        new File(emojimaker, "notes.txt").createNewFile();
        start(InputType.TYPE_CLASS_TEXT);
        RecyclerView list = (RecyclerView) inputView.findViewById(R.id.rv_saved_emoji_list);
        assertEquals(1, list.getAdapter().getItemCount());
        Intent share = tapAndShare(list, 0);
        assertFileUri(saved, share);
    }

    @Test
    public void savedPanelWithoutStorageShowsTheToastAndNoEmojis() {
        // Set after mountStorage, so this test starts with no SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        start(InputType.TYPE_CLASS_TEXT);
        assertEquals("Error! No SDCARD Found!", ShadowToast.getTextOfLatestToast());
        RecyclerView list = (RecyclerView) inputView.findViewById(R.id.rv_saved_emoji_list);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void aNewInputViewKeepsThePanelAndTab() {
        start(InputType.TYPE_CLASS_TEXT);
        inputView.findViewById(R.id.emoji).performClick();
        inputView.findViewById(R.id.gif).performClick();
        int stripItems = ((RecyclerView) inputView.findViewById(R.id.shortStickerLayout)).getAdapter().getItemCount();
        // A second input view is built while the gif tab is open. Because keyboardState and
        // activeTab are static, it opens on the same panel and tab with keyboardState 3, and its
        // strip has the same length.
        inputView = keyboard.onCreateInputView();
        assertEquals(List.of("gif1", "gif2"), names(shownGrid()));
        assertEquals(stripItems, ((RecyclerView) inputView.findViewById(R.id.shortStickerLayout)).getAdapter().getItemCount());
        assertEquals(3, MyKeyboard.keyboardState);
    }
}
