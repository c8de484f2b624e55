/*
 * start mounts external storage and grants both storage permissions. It then asks the package
 * manager for the launch intent of com.alvaza and builds that activity through create, start and
 * resume with Robolectric's setup. printTexts walks the content view depth-first. For typing, an
 * EditText is added and focused, and its input connection is handed to a MyKeyboard service
 * through doStartInput. Each character then goes through onKey.
 */
package com.alvaza;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.EditText;
import android.widget.TextView;

import com.alvaza.keyboard.MyKeyboard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start example: does the phone's part. It opens the launcher activity that the manifest
 * names and prints the home screen's entries, then runs MyKeyboard for an EditText as the system
 * runs an input method, types through its keys and prints what the EditText holds.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        // Storage is mounted and permitted first, so code that runs during the activity's setup
        // sees an available SD card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");

        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.alvaza");
        // The class name comes from the launch intent, so this follows whichever activity the
        // manifest marks as launcher.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        System.out.println("Home screen (" + launcher.getSimpleName() + "):");
        printTexts(home.findViewById(android.R.id.content));

        EditText editText = new EditText(home);
        ((ViewGroup) home.findViewById(android.R.id.content)).addView(editText);
        editText.requestFocus();
        // Calls ViewRootImpl.windowFocusChanged by reflection so that the window counts as
        // focused. The EditText's own focus request does not give the window focus.
        ReflectionHelpers.callInstanceMethod(home.getWindow().getDecorView().getViewRootImpl(), "windowFocusChanged",
                ClassParameter.from(boolean.class, true));
        EditorInfo editorInfo = new EditorInfo();
        InputConnection connection = editText.onCreateInputConnection(editorInfo);
        MyKeyboard keyboard = Robolectric.setupService(MyKeyboard.class);
        // initialize and doStartInput are called by reflection in the order the system uses: set
        // up the service, bind the EditText's connection and EditorInfo, then create and start the
        // input view.
        ReflectionHelpers.callInstanceMethod(keyboard, "initialize");
        keyboard.setInputView(keyboard.onCreateInputView());
        ReflectionHelpers.callInstanceMethod(keyboard, "doStartInput",
                ClassParameter.from(InputConnection.class, connection),
                ClassParameter.from(EditorInfo.class, editorInfo),
                ClassParameter.from(boolean.class, false));
        keyboard.onStartInputView(editorInfo, false);
        for (char key : "i am typing 42 keys.".toCharArray()) {
            keyboard.onKey(key, new int[]{key});
            // Runs the work each key posted to the main looper before the next key, so the printed
            // text is complete.
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Typed through MyKeyboard: " + editText.getText());
    }

    private static void printTexts(View view) {
        // Buttons are TextViews too, so their labels print as well; views of other kinds are
        // skipped.
        if (view instanceof TextView) {
            System.out.println("  " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
