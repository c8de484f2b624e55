/*
 * addSticker decodes an asset image into a padded ImageView centred on the canvas. It gives the
 * view a touch listener that selects it on press and drags it on move, and show adds one and
 * selects it at once. Selection is a single static field shared by every instance. So select
 * always clears the previous sticker's frame before framing the new one, and clearSelection can be
 * called without an instance.
 */
package com.alvaza.sticker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.alvaza.R;

import java.io.IOException;
import java.io.InputStream;

/**
 * Places asset stickers on the create screen's canvas. A touch on a sticker selects it, framed,
 * and drags it; only one sticker is selected at a time.
 */
public class StickerPreview {

    private static ImageView selectedSticker;

    /**
     * The distance between the finger and the sticker's translation at ACTION_DOWN, so the sticker
     * moves with the finger rather than jumping its origin under it. For example, a press at raw x
     * 300 on a sticker translated 100 gives an offset of 200, and a move to 350 sets the
     * translation to 150.
     */
    private float touchOffsetX, touchOffsetY;

    /**
     * Adds the asset's image, e.g. "Sticker/1.png", to the canvas. Returns null, with nothing
     * added, when the asset cannot be read.
     */
    public ImageView addSticker(Context context, String assetPath, RelativeLayout canvas) {
        final ImageView sticker = new ImageView(context);
        try {
            InputStream in = context.getAssets().open(assetPath);
            sticker.setImageBitmap(BitmapFactory.decodeStream(in));
            in.close();
        } catch (IOException e) {
            Log.e("StickerPreview", "Failed to read sticker: " + assetPath, e);
            return null;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        sticker.setPadding(4, 4, 4, 4);
        sticker.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    select(sticker);
                    touchOffsetX = event.getRawX() - sticker.getTranslationX();
                    touchOffsetY = event.getRawY() - sticker.getTranslationY();
                } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
                    sticker.setTranslationX(event.getRawX() - touchOffsetX);
                    sticker.setTranslationY(event.getRawY() - touchOffsetY);
                }
                // Returning true for every event claims the gesture, so the following MOVE events
                // keep coming to this sticker.
                return true;
            }
        });
        canvas.addView(sticker, params);
        return sticker;
    }

    /**
     * Adds the tapped sticker to the canvas as the selected one.
     */
    public void show(Context context, String assetPath, RelativeLayout canvas) {
        // addSticker returns null when the asset can't be read, and then nothing is selected.
        ImageView sticker = addSticker(context, assetPath, canvas);
        if (sticker != null) {
            select(sticker);
        }
    }

    private static void select(ImageView sticker) {
        clearSelection();
        sticker.setBackgroundResource(R.drawable.sticker_frame);
        selectedSticker = sticker;
    }

    /**
     * Removes the frame of the selected sticker, if any.
     */
    public static void clearSelection() {
        if (selectedSticker != null) {
            selectedSticker.setBackground(null);
            selectedSticker = null;
        }
    }
}
