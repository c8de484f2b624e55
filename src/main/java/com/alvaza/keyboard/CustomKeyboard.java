package com.alvaza.keyboard;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.inputmethodservice.Keyboard;

/**
 * Keyboard that builds every key as an AdjustedKey and remembers the key whose first code is 10.
 */
public class CustomKeyboard extends Keyboard {

    private Keyboard.Key enterKey;

    public CustomKeyboard(Context context, int xmlLayoutResId) {
        super(context, xmlLayoutResId);
    }

    @Override
    protected Key createKeyFromXml(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
        // Every key parsed from the layout XML passes through here, so the hit-test offset applies
        // to all keys with code KEYCODE_CANCEL (-3).
        Key key = new AdjustedKey(res, parent, x, y, parser);
        // If several keys have code 10, the last one parsed is kept.
        if (key.codes[0] == 10) {
            enterKey = key;
        }
        return key;
    }

    class AdjustedKey extends Key {

        public AdjustedKey(Resources res, Row parent, int x, int y, XmlResourceParser parser) {
            super(res, parent, x, y, parser);
        }

        // For the KEYCODE_CANCEL key the touch point is moved up by 10 pixels before the hit test.
        @Override
        public boolean isInside(int x, int y) {
            // Example: a touch at y=110 is tested as y=100.
            return super.isInside(x, codes[0] == KEYCODE_CANCEL ? y - 10 : y);
        }

    }
}
