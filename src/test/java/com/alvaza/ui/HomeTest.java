/*
 * Checks the two home screens under Robolectric: which screen each entry launches, how
 * MainActivity requests external storage permissions and handles refusals, and when it offers a
 * manufacturer-specific auto-start dialog. Tests build a fresh MainActivity through `home()`
 * whenever its setup-time behaviour must run again. They read results from shadows: the last
 * permission request, the latest dialog and the next started activity. `opened` is also used by
 * the other test classes to reach a screen through its home entry.
 */
package com.alvaza.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.alvaza.R;
import com.alvaza.preference.AppConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static final String READ = Manifest.permission.READ_EXTERNAL_STORAGE;
    private static final String WRITE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    /**
     * Grants to the whole application, so every activity built later in the same test sees the
     * permissions.
     */
    private static void grant(String... permissions) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static MainActivity home() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Returns the latest dialog only while it is showing, so a dismissed one reads as null; the
     * cast expects the home screen's dialogs to be support AlertDialogs.
     */
    private static AlertDialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    /**
     * Idling after the click lets the button listener's effects, such as a new permission request
     * or a finish, happen before the assertions run.
     */
    private static void tap(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps an entry and gives the screen it started. */
    static String opened(Activity from, int entry) {
        // The looper is idled after the click because ButterKnife ignores clicks that arrive
        // before it has run.
        from.findViewById(entry).performClick();
        // ButterKnife takes clicks again once the looper has run.
        shadowOf(Looper.getMainLooper()).idle();
        // Throws, and so fails the test, if the tap started nothing; each call consumes the
        // started intent, so later calls see only their own tap.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        // With both permissions granted, setup makes no permission request, as the permission test
        // below shows.
        grant(READ, WRITE);
        MainActivity home = home();
        assertEquals(CreateEmojiActivity.class.getName(), opened(home, R.id.linear_create_emoji));
        // The new-emoji text and the create entry must lead to the same editor.
        assertEquals(CreateEmojiActivity.class.getName(), opened(home, R.id.tv_new_emoji));
        assertEquals(EmojiKeyboardActivity.class.getName(), opened(home, R.id.linear_keyboard));
        assertEquals(MyAlbumActivity.class.getName(), opened(home, R.id.linear_my_album));
    }

    @Test
    public void theSecondHomeScreenOpensTheSameScreens() {
        // No permissions are granted here, yet every entry of this home screen still launches its
        // screen.
        NewActivity home = Robolectric.buildActivity(NewActivity.class).setup().get();
        assertEquals(CreateEmojiActivity.class.getName(), opened(home, R.id.linear_create_emoji));
        assertEquals(EmojiKeyboardActivity.class.getName(), opened(home, R.id.linear_keyboard));
        assertEquals(MyAlbumActivity.class.getName(), opened(home, R.id.linear_my_album));
    }

    @Test
    public void asksForTheMissingStoragePermissionsOnly() {
        // With nothing granted, setup requests write then read, in that order. After each grant
        // only what is still missing is requested, and once both are granted no request is made.
        ShadowActivity.PermissionsRequest both = shadowOf(home()).getLastRequestedPermission();
        assertEquals(Arrays.asList(WRITE, READ), Arrays.asList(both.requestedPermissions));
        grant(WRITE);
        ShadowActivity.PermissionsRequest one = shadowOf(home()).getLastRequestedPermission();
        assertArrayEquals(new String[]{READ}, one.requestedPermissions);
        grant(READ);
        assertNull(shadowOf(home()).getLastRequestedPermission());
    }

    @Test
    public void autoStartDialogOnlyOnXiaomiUntilItsOkIsTapped() {
        // A different manufacturer gets no dialog. The negative button dismisses without storing
        // firstTimeKey, so the next home screen offers the dialog again. The positive button opens
        // the vendor's auto-start settings screen, and after that the dialog is not offered.
        grant(READ, WRITE);
        ShadowBuild.setManufacturer("Samsung");
        home();
        assertNull(shownDialog());

        ShadowBuild.setManufacturer("XiaoMi");
        home();
        tap(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shownDialog());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication())
                .getBoolean(AppConstants.firstTimeKey, false));

        MainActivity home = home();
        tap(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals("com.miui.permcenter.autostart.AutoStartManagementActivity",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home();
        assertNull("not offered again", shownDialog());
    }

    @Test
    public void autoStartDialogFollowsTheGrant() {
        // A lower-case spelling still matches, so the manufacturer check ignores case. Without
        // grants the dialog waits and appears only once the result for request code 1 reports both
        // permissions granted.
        ShadowBuild.setManufacturer("xiaomi");
        MainActivity home = home();
        assertNull(shownDialog());
        home.onRequestPermissionsResult(1, new String[]{WRITE, READ},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(shownDialog().isShowing());
    }

    @Test
    public void aRefusalWithRationaleAsksAgainOrFinishes() {
        MainActivity home = home();
        // When a rationale should be shown for write, refusing both shows a dialog. Its positive
        // button requests again, giving a request object distinct from the one made at setup, and
        // its negative button finishes the screen.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        int[] refused = {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED};
        home.onRequestPermissionsResult(1, new String[]{WRITE, READ}, refused);
        ShadowActivity.PermissionsRequest first = shadowOf(home).getLastRequestedPermission();
        tap(shownDialog(), DialogInterface.BUTTON_POSITIVE);
        // assertNotSame compares request objects, so this proves only that a new request was
        // issued.
        assertNotSame(first, shadowOf(home).getLastRequestedPermission());
        assertFalse(home.isFinishing());

        home.onRequestPermissionsResult(1, new String[]{WRITE, READ}, refused);
        tap(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void aRefusalWithoutRationaleShowsNoDialog() {
        MainActivity home = home();
        // Write refused while read is granted, with no rationale set: the screen stays open and
        // shows no dialog.
        home.onRequestPermissionsResult(1, new String[]{WRITE, READ},
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED});
        assertNull(shownDialog());
        assertFalse(home.isFinishing());
    }
}
