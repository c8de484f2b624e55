/*
 * Drives the sticker editor under Robolectric the way a user reaches it: each test taps the home
 * entry, starts the screen that tap launched, then clicks rows of the tab and sticker lists,
 * touches the canvas and saves through the menu. The helpers share the `create` activity and its
 * `canvas` layout, both rebuilt before every test. `row` and `shownColor` run the main looper
 * first because list rows and Glide loads only appear once queued work has run. `save` checks the
 * share intent the editor starts and maps its name extra to the PNG expected on external storage,
 * which the last test hands to the share screen.
 */
package com.alvaza.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvaza.R;
import com.alvaza.preference.AppConstants;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A fixed screen size makes layout, and so the canvas width later compared with the saved bitmap,
 * the same on every run.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h800dp")
public class CreateEmojiTest {

    /**
     * The editor under test; JUnit builds a new test instance and reruns the setup for each test,
     * so no stickers carry over between tests.
     */
    private CreateEmojiActivity create;
    /**
     * The sticker canvas; it starts with one child, the starting sticker, and each tap on a
     * sticker row adds one more child.
     */
    private RelativeLayout canvas;

    @Before
    public void openFromHome() {
        // Storage must read as mounted before any activity starts, since saving writes under the
        // external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The editor is started with an intent naming the screen the home entry launched, as a
        // real tap would give it.
        Intent intent = new Intent().setClassName(home, HomeTest.opened(home, R.id.linear_create_emoji));
        create = Robolectric.buildActivity(CreateEmojiActivity.class, intent).setup().get();
        canvas = (RelativeLayout) create.findViewById(R.id.rlt_addSticker);
    }

    /**
     * Idles the looper first so the list has laid out and bound its holders; before that,
     * findViewHolderForAdapterPosition can return null and reading itemView would throw.
     */
    private View row(int list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        return ((RecyclerView) create.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /**
     * Sends a single event straight to the given view, skipping the parent's dispatch, so x and y
     * are in that view's own coordinates; down time and event time are both now, with no meta
     * state.
     */
    private void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The colour at the middle of what the view shows, once Glide has loaded the expected one. */
    static int shownColor(ImageView view, int expected) throws InterruptedException {
        // Polls up to 100 times, sleeping 50 ms between tries after the first (at most 99 × 50 =
        // 4950 ms), because Glide loads complete asynchronously; each pass idles the looper so a
        // finished load reaches the view. If the expected colour never shows, the last colour read
        // is returned, or 0 if nothing was read, and the caller's assertEquals fails with that
        // value.
        int color = 0;
        for (int i = 0; i < 100 && color != expected; i++) {
            Thread.sleep(i == 0 ? 0 : 50);
            shadowOf(Looper.getMainLooper()).idle();
            // getCurrent gives the drawable actually being drawn when the view holds a container
            // drawable; anything that is not a Glide bitmap leaves color unchanged and the loop
            // keeps trying.
            Drawable shown = view.getDrawable() == null ? null : view.getDrawable().getCurrent();
            if (shown instanceof GlideBitmapDrawable) {
                Bitmap bitmap = ((GlideBitmapDrawable) shown).getBitmap();
                color = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
            }
        }
        return color;
    }

    /**
     * Decodes the resource and samples its middle pixel, giving the value shownColor waits for;
     * for example tab_selected_eyes is what the third tab row must show after it is clicked.
     */
    static int middleColor(int drawable) {
        Bitmap image = BitmapFactory.decodeResource(RuntimeEnvironment.getApplication().getResources(), drawable);
        return image.getPixel(image.getWidth() / 2, image.getHeight() / 2);
    }

    /**
     * The save menu item must start the share screen with a name of eight digits, an underscore
     * and six digits; the same name plus .png under Emojimaker on external storage is returned, so
     * callers can check the written file.
     */
    private File save() {
        shadowOf(create).clickMenuItem(R.id.save_emoji);
        Intent share = shadowOf(create).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(share.getStringExtra("name").matches("\\d{8}_\\d{6}"));
        return new File(Environment.getExternalStorageDirectory(), "Emojimaker/" + share.getStringExtra("name") + ".png");
    }

    @Test
    public void placesStickersFromATabAndSavesTheCanvas() throws Exception {
        // Sixteen tabs are listed, and before anything is tapped the canvas holds only the
        // starting sticker.
        assertEquals(16, ((RecyclerView) create.findViewById(R.id.rv_emoji_list)).getAdapter().getItemCount());
        assertEquals(1, canvas.getChildCount());
        // Clicking the third tab must swap its icon for the selected variant and retitle the
        // sticker header.
        row(R.id.rv_emoji_list, 2).performClick();
        int selected = middleColor(R.drawable.tab_selected_eyes);
        assertEquals(selected, shownColor((ImageView) row(R.id.rv_emoji_list, 2), selected));
        assertEquals("Sticker Eyes", ((TextView) create.findViewById(R.id.tv_sticker)).getText().toString());
        RecyclerView grid = (RecyclerView) create.findViewById(R.id.rv_sticker_list);
        // That tab's grid has three stickers; tapping the second adds a sticker as the canvas's
        // second child.
        assertEquals(3, grid.getAdapter().getItemCount());
        row(R.id.rv_sticker_list, 1).performClick();
        assertEquals(2, canvas.getChildCount());
        // A selected sticker is marked by a background frame; a touch on the canvas itself at (1,
        // 1) clears it.
        assertNotNull("the new sticker is selected", canvas.getChildAt(1).getBackground());
        touch(canvas, MotionEvent.ACTION_DOWN, 1, 1);
        assertNull(canvas.getChildAt(1).getBackground());
        File saved = save();
        assertTrue(saved.length() > 0);
        // After saving, the shared AppConstants.bitmap must be exactly as wide as the canvas, so
        // the whole canvas was captured.
        assertEquals(canvas.getWidth(), AppConstants.bitmap.getWidth());
    }

    @Test
    public void aTouchedStickerIsSelectedAloneAndDragged() {
        // A sticker from the default tab gives two children: the starting sticker at index 0 and
        // the new, selected one at index 1.
        row(R.id.rv_sticker_list, 0).performClick();
        View first = canvas.getChildAt(0), second = canvas.getChildAt(1);
        // Down at (5, 5) then a move to (25, 45) drags the first sticker by the difference, 25 − 5
        // = 20 and 45 − 5 = 40. Touching it also selects it and takes the frame off the second
        // sticker.
        touch(first, MotionEvent.ACTION_DOWN, 5, 5);
        touch(first, MotionEvent.ACTION_MOVE, 25, 45);
        assertEquals(20f, first.getTranslationX(), 0.01f);
        assertEquals(40f, first.getTranslationY(), 0.01f);
        assertNotNull(first.getBackground());
        assertNull(second.getBackground());
        // Saving must remove the selection frame so it is not drawn into the image.
        save();
        assertNull("the saved canvas shows no frame", first.getBackground());
    }

    @Test
    public void cleanLeavesOnlyTheStartingSticker() {
        // Two stickers are added from the sixth tab before clean is pressed; afterwards only the
        // starting sticker and the plain header may remain.
        row(R.id.rv_emoji_list, 5).performClick();
        row(R.id.rv_sticker_list, 0).performClick();
        row(R.id.rv_sticker_list, 2).performClick();
        create.findViewById(R.id.iv_clean_emoji).performClick();
        // Idling lets any work posted by the clean click finish before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, canvas.getChildCount());
        assertEquals("Sticker", ((TextView) create.findViewById(R.id.tv_sticker)).getText().toString());
    }

    @Test
    public void theUpArrowCloses() {
        // The action bar's up arrow arrives as android.R.id.home and must finish the editor.
        shadowOf(create).clickMenuItem(android.R.id.home);
        assertTrue(create.isFinishing());
    }

    @Test
    public void shareShowsTheSavedEmojiAndSendsItsFile() {
        File saved = save();
        // The share screen is started as the editor starts it, with the saved file's base name as
        // the name extra.
        ShareActivity share = Robolectric.buildActivity(ShareActivity.class,
                new Intent().putExtra("name", saved.getName().replace(".png", ""))).setup().get();
        // assertSame proves the share screen shows the very bitmap object the editor saved, not a
        // copy decoded again from the file.
        assertSame(AppConstants.bitmap, ((BitmapDrawable) ((ImageView) share.findViewById(R.id.iv_share)).getDrawable()).getBitmap());
        share.findViewById(R.id.btn_share).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Sharing goes through a chooser whose inner intent sends a PNG, attached as the file URI
        // of the saved path.
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
