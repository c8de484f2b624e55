/*
 * A keyboard view that sends the single code -100 to its action listener when one of four
 * particular keys is long-pressed, and gives every other long press to the platform's default
 * handling. The key-preview popup is turned off in only one of its two constructors.
 */
package com.alvaza.keyboard;

import android.content.Context;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.util.AttributeSet;

public class EmojiKeyboardView extends KeyboardView {

    public EmojiKeyboardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The three-argument constructor below does not make this call, so a view built through it
        // keeps the preview popup enabled.
        setPreviewEnabled(false);
    }

    public EmojiKeyboardView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean onLongPress(Keyboard.Key popupKey) {
        // A long press on enter (10) or on the keys -11, -12 and -10 sends the code -100
        if (popupKey.codes[0] == 10){
            getOnKeyboardActionListener().onKey(-100, null);
        } else if (popupKey.codes[0] == -11){
            getOnKeyboardActionListener().onKey(-100, null);
        } else if (popupKey.codes[0] == -12){
            getOnKeyboardActionListener().onKey(-100, null);
        } else if (popupKey.codes[0] == -10){
            getOnKeyboardActionListener().onKey(-100, null);
        } else {
            // Any other key gets the default long-press behaviour, and its result is returned
            // unchanged.
            return super.onLongPress(popupKey);
        }
        // Returning true tells the view that the long press was consumed, so no normal key press
        // follows it.
        return true;
    }

}
