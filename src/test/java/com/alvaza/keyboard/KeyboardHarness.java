/*
 * Subclasses call start or startWithoutInputView. Both create the MyKeyboard service, run its
 * initialize by reflection and bind a fresh EditorConnection through doStartInput, as the system
 * does for an editor in EDITOR_PACKAGE. start also creates the input view and calls
 * onStartInputView with the same EditorInfo. Typed text lands in the connection's own Editable and
 * raw key events in its keys list, while layout reads the current keyboard back from the input
 * view.
 */
package com.alvaza.keyboard;

import android.support.v4.content.FileProvider;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import com.alvaza.R;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Starts MyKeyboard as the system starts an input method for an editor of another app, and
 * records what reaches that editor.
 */
abstract class KeyboardHarness {
    static final String EDITOR_PACKAGE = "com.example.chat";

    MyKeyboard keyboard;
    View inputView;
    EditorConnection editor;

    /**
     * A full editor (true) keeps its own Editable, so committed and composing text both stay
     * readable through text().
     */
    static class EditorConnection extends BaseInputConnection {
        final List<Integer> keys = new ArrayList<>();

        EditorConnection(View view) {
            super(view, true);
        }

        @Override
        public boolean sendKeyEvent(KeyEvent event) {
            // Records only key-down codes and returns true without editing the text. Keys sent as
            // events, such as digits and enter, therefore show up in keys and never in text().
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                keys.add(event.getKeyCode());
            }
            return true;
        }

        String text() {
            return getEditable().toString();
        }
    }

    @Before
    public void resetKeyboardState() {
        // These statics outlive a single test, so every test starts on state 0 and tab 0.
        MyKeyboard.keyboardState = 0;
        MyKeyboard.activeTab = 0;
        // FileProvider keeps the paths of its first use, and every test has its own cache folder.
        ReflectionHelpers.<Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
    }

    void start(int inputType) {
        keyboard = Robolectric.setupService(MyKeyboard.class);
        ReflectionHelpers.callInstanceMethod(keyboard, "initialize");
        inputView = keyboard.onCreateInputView();
        keyboard.setInputView(inputView);
        keyboard.onStartInputView(startInput(inputType, inputView), false);
    }

    /** Starts input as for a hardware keyboard, before any input view is created. */
    void startWithoutInputView(int inputType) {
        keyboard = Robolectric.setupService(MyKeyboard.class);
        ReflectionHelpers.callInstanceMethod(keyboard, "initialize");
        // The connection gets a plain View because no input view exists yet, and onStartInputView
        // is never called.
        startInput(inputType, new View(keyboard));
    }

    private EditorInfo startInput(int inputType, View view) {
        EditorInfo info = new EditorInfo();
        info.inputType = inputType;
        info.packageName = EDITOR_PACKAGE;
        editor = new EditorConnection(view);
        ReflectionHelpers.callInstanceMethod(keyboard, "doStartInput",
                ClassParameter.from(InputConnection.class, editor),
                ClassParameter.from(EditorInfo.class, info),
                ClassParameter.from(boolean.class, false));
        return info;
    }

    void type(String keys) {
        for (char key : keys.toCharArray()) {
            // Each character is passed as its own key code, the way a key press on the layout
            // reports it.
            keyboard.onKey(key, new int[]{key});
        }
    }

    EmojiKeyboardView keyboardView() {
        return (EmojiKeyboardView) inputView.findViewById(R.id.keyboard);
    }

    /** The first key's code tells the layouts apart: q (qwerty), 1 (symbols), ~ (shifted symbols). */
    char layout() {
        return (char) keyboardView().getKeyboard().getKeys().get(0).codes[0];
    }

    void layOut() {
        // Exactly 480 px wide and at most 2000 px high. RecyclerViews only create view holders
        // once laid out, so tests call this before findViewHolderForAdapterPosition.
        inputView.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        inputView.layout(0, 0, 480, inputView.getMeasuredHeight());
    }
}
