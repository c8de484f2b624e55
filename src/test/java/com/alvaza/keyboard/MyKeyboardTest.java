/*
 * Drives MyKeyboard through onKey, handleDelete, swipes and hardware onKeyDown, then checks three
 * things: the editor's text and composing span, the key events the editor received, and the layout
 * the keyboard view shows, told apart by its first key, together with the static keyboardState.
 * From the asserts, state 0 goes with qwerty, 1 with the '1' symbols and 2 with the '~' symbols.
 */
package com.alvaza.keyboard;

import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.inputmethod.BaseInputConnection;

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
public class MyKeyboardTest extends KeyboardHarness {

    private static final int TEXT = InputType.TYPE_CLASS_TEXT;

    @Test
    public void typesWordsIntoTheEditor() {
        start(TEXT);
        type("hi there, i");
        assertEquals("hi there, i", editor.text());
        type(" am 42\n");
        assertEquals("hi there, I am ", editor.text());
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_4, KeyEvent.KEYCODE_2, KeyEvent.KEYCODE_ENTER), editor.keys);
    }

    @Test
    public void loneIBecomesCapitalBeforeSpaceAndApostropheOnly() {
        start(TEXT);
        type("i'm in. i");
        assertEquals("I'm in. i", editor.text());
        type(".");
        assertEquals("I'm in. i.", editor.text());
    }

    @Test
    public void enterReturnsToShiftedQwertyFromSymbols() {
        start(TEXT);
        // -12 switches to the '1' symbols. Enter (code 10) then goes back to qwerty, state 0, with
        // shift on.
        keyboard.onKey(-12, null);
        assertEquals('1', layout());
        keyboard.onKey(10, null);
        assertEquals('q', layout());
        assertEquals(0, MyKeyboard.keyboardState);
        assertTrue(keyboardView().isShifted());
    }

    @Test
    public void deleteEditsComposingTextThenSendsDel() {
        start(TEXT);
        type("ab");
        // While "ab" is composing, deletes shorten the composing text without sending key events.
        // Only once nothing is composing does a delete send KEYCODE_DEL.
        keyboard.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("a", editor.text());
        keyboard.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("", editor.text());
        assertTrue(editor.keys.isEmpty());
        keyboard.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals(Arrays.asList(KeyEvent.KEYCODE_DEL), editor.keys);
    }

    @Test
    public void deletingAnUppercaseLetterGoesBackToQwertyAndTogglesShift() {
        start(TEXT);
        boolean shifted = keyboardView().isShifted();
        keyboard.onKey(-12, null);
        // With an uppercase A before the cursor and the symbols showing, handleDelete switches to
        // qwerty and flips shift from its starting value.
        editor.commitText("A", 1);
        keyboard.handleDelete();
        assertEquals('q', layout());
        assertEquals(!shifted, keyboardView().isShifted());
    }

    @Test
    public void shiftTogglesAndADoubleTapLocksCaps() {
        start(InputType.TYPE_CLASS_TEXT);
        keyboardView().setShifted(false);
        // From unshifted, one shift press turns shift on. The next two presses keep it on, as caps
        // lock does, instead of toggling it off.
        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertTrue(keyboardView().isShifted());
        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertTrue("caps lock keeps shift on", keyboardView().isShifted());
        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertTrue(keyboardView().isShifted());
    }

    @Test
    public void shiftOnSymbolsSwapsTheTwoSymbolLayouts() {
        start(TEXT);
        keyboard.onKey(-12, null);
        // On symbols, shift swaps between the '~' layout (state 2) and the '1' layout (state 1),
        // and a space then returns to qwerty.
        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertEquals('~', layout());
        assertEquals(2, MyKeyboard.keyboardState);
        keyboard.onKey(Keyboard.KEYCODE_SHIFT, null);
        assertEquals('1', layout());
        assertEquals(1, MyKeyboard.keyboardState);
        keyboard.onKey(' ', null);
        assertEquals("a space on symbols goes back to letters", 'q', layout());
    }

    @Test
    public void switchKeysAndSwipesChangeLayouts() {
        start(TEXT);
        // -2, Keyboard.KEYCODE_MODE_CHANGE, toggles between qwerty and the '1' symbols. -11 after
        // -12 also returns to qwerty.
        keyboard.onKey(-2, null);
        assertEquals('1', layout());
        keyboard.onKey(-2, null);
        assertEquals('q', layout());
        keyboard.onKey(-12, null);
        keyboard.onKey(-11, null);
        assertEquals('q', layout());
        // Left swipes cycle through the three layouts and wrap: two from qwerty reach '~', and a
        // third is back at qwerty. A right swipe goes the other way, from qwerty to '~', state 2.
        keyboard.swipeLeft();
        keyboard.swipeLeft();
        assertEquals('~', layout());
        keyboard.swipeLeft();
        assertEquals('q', layout());
        keyboard.swipeRight();
        assertEquals('~', layout());
        assertEquals(2, MyKeyboard.keyboardState);
    }

    @Test
    public void cancelKeyAndSwipeDownCommitTheWordAndClose() {
        start(TEXT);
        type("bye");
        // The cancel key commits the composing "bye", and swipeDown does the same for "now". The
        // delete afterwards sends KEYCODE_DEL, which shows nothing was left composing.
        keyboard.onKey(Keyboard.KEYCODE_CANCEL, null);
        assertEquals("bye", editor.text());
        type("now");
        keyboard.swipeDown();
        assertEquals("byenow", editor.text());
        keyboard.onKey(Keyboard.KEYCODE_DELETE, null);
        assertEquals("nothing is left composing", Arrays.asList(KeyEvent.KEYCODE_DEL), editor.keys);
    }

    @Test
    public void numberFieldsStartOnSymbols() {
        // Clicking qwerty on a number field opens the '1' symbols, while a later start on a text
        // field gets the letters again.
        start(InputType.TYPE_CLASS_NUMBER);
        inputView.findViewById(R.id.qwerty).performClick();
        assertEquals('1', layout());
        start(InputType.TYPE_CLASS_TEXT);
        inputView.findViewById(R.id.qwerty).performClick();
        assertEquals('q', layout());
    }

    @Test
    public void passwordEmailUriAndFilterFieldsCommitEachCharacter() {
        for (int variation : new int[]{InputType.TYPE_TEXT_VARIATION_PASSWORD, InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS,
                InputType.TYPE_TEXT_VARIATION_URI, InputType.TYPE_TEXT_VARIATION_FILTER}) {
            // For password, email, URI and filter fields, each character, apostrophe included, is
            // committed at once, so there is no composing span (-1). Plain text leaves "ab"
            // composing from 0.
            start(TEXT | variation);
            type("ab'");
            assertEquals("ab'", editor.text());
            assertEquals(-1, BaseInputConnection.getComposingSpanStart(editor.getEditable()));
        }
        start(TEXT);
        type("ab");
        assertEquals(0, BaseInputConnection.getComposingSpanStart(editor.getEditable()));
    }

    @Test
    public void hardwareKeysComposeAndDeadKeysCombine() {
        start(TEXT);
        // Hardware E composes "e". The ` key then combines with the next hardware A into à, and a
        // hardware delete removes only that combined character.
        keyboard.onKeyDown(KeyEvent.KEYCODE_E, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_E));
        assertEquals("e", editor.text());
        keyboard.onKey('`', null);
        keyboard.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A));
        assertEquals("e\u00e0", editor.text());
        keyboard.onKeyDown(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        assertEquals("e", editor.text());
    }

    @Test
    public void hardwareKeysWorkBeforeTheInputViewIsCreated() {
        startWithoutInputView(TEXT);
        // Hardware keys work without an input view. onKeyDown returns false for enter so the app
        // receives it, shift followed by A, A gives two capitals, and delete removes the C,
        // leaving "AA ".
        assertFalse("Enter goes on to the app", keyboard.onKeyDown(KeyEvent.KEYCODE_ENTER,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER)));
        for (int key : new int[]{KeyEvent.KEYCODE_SHIFT_LEFT, KeyEvent.KEYCODE_A, KeyEvent.KEYCODE_A,
                KeyEvent.KEYCODE_SPACE, KeyEvent.KEYCODE_C, KeyEvent.KEYCODE_DEL}) {
            keyboard.onKeyDown(key, new KeyEvent(KeyEvent.ACTION_DOWN, key));
        }
        assertEquals("a doubled letter and the space stay", "AA ", editor.text());
    }

    @Test
    public void longPressOnEnterAndSwitchKeysAsksForThePicker() {
        start(TEXT);
        List<Integer> codes = new ArrayList<>();
        EmojiKeyboardView view = keyboardView();
        // In both qwerty and symbols, only the keys with codes 10, -11 and -12 handle a long
        // press. Each one that does sends -100 to the listener, four in all across the two
        // layouts.
        for (int layout : new int[]{R.xml.qwerty, R.xml.symbols}) {
            view.setKeyboard(new CustomKeyboard(RuntimeEnvironment.getApplication(), layout));
            view.setOnKeyboardActionListener(new Recorder(codes));
            for (Keyboard.Key key : view.getKeyboard().getKeys()) {
                int code = key.codes[0];
                assertEquals(code == 10 || code == -11 || code == -12, view.onLongPress(key));
            }
        }
        assertEquals(Arrays.asList(-100, -100, -100, -100), codes);
    }

    @Test
    public void theCloseKeyIsHitTenPixelsBelowItsBounds() {
        CustomKeyboard qwerty = new CustomKeyboard(RuntimeEnvironment.getApplication(), R.xml.qwerty);
        for (Keyboard.Key key : qwerty.getKeys()) {
            // The -3 key (Keyboard.KEYCODE_CANCEL) has its hit area shifted down: a point 5 px
            // below its bottom counts as inside, and a point 5 px below its top does not. The ','
            // key keeps its normal bounds.
            if (key.codes[0] == -3 || key.codes[0] == ',') {
                boolean close = key.codes[0] == -3;
                assertEquals(close, key.isInside(key.x + 1, key.y + key.height + 5));
                assertEquals(!close, key.isInside(key.x + 1, key.y + 5));
            }
        }
    }

    /**
     * Records only the primary codes from onKey and ignores every other callback.
     */
    private static class Recorder implements KeyboardView.OnKeyboardActionListener {
        private final List<Integer> codes;

        Recorder(List<Integer> codes) {
            this.codes = codes;
        }

        @Override public void onKey(int primaryCode, int[] keyCodes) { codes.add(primaryCode); }
        @Override public void onPress(int primaryCode) { }
        @Override public void onRelease(int primaryCode) { }
        @Override public void onText(CharSequence text) { }
        @Override public void swipeLeft() { }
        @Override public void swipeRight() { }
        @Override public void swipeDown() { }
        @Override public void swipeUp() { }
    }
}
