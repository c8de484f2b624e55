/*
 * Wires three rows of the NewActivity layout. bind looks up each view, casts it into the matching
 * activity field, records it in an InnerUnbinder and attaches a debouncing listener that forwards
 * clicks to target.Clicked. unbind removes those listeners, nulls the recorded views and the
 * activity's fields, and throws on a second call once the activity reference is cleared.
 */
package com.alvaza.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvaza.R;

public class NewActivity$$ViewBinder<T extends com.alvaza.ui.NewActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created before the lookups so each view can be stored on it as its listener
    // is attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    view = finder.findRequiredView(source, R.id.linear_create_emoji, "field 'linearCreateEmoji' and method 'Clicked'");
    target.linearCreateEmoji = finder.castView(view, R.id.linear_create_emoji, "field 'linearCreateEmoji'");
    unbinder.createEmojiView = view;
    // Clicks arrive in doClick, which passes the view through so Clicked can choose its action
    // from the id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Clicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_keyboard, "field 'linearKeyboard' and method 'Clicked'");
    target.linearKeyboard = finder.castView(view, R.id.linear_keyboard, "field 'linearKeyboard'");
    unbinder.keyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Clicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.linear_my_album, "field 'linearMyAlbum' and method 'Clicked'");
    target.linearMyAlbum = finder.castView(view, R.id.linear_my_album, "field 'linearMyAlbum'");
    unbinder.myAlbumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.Clicked(v);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  /**
   * Keeps a reference to every view that got a listener, since unbind needs these to remove the
   * listeners.
   */
  protected static class InnerUnbinder<T extends NewActivity> implements Unbinder {
    private T activity;

    View createEmojiView;

    View keyboardView;

    View myAlbumView;

    protected InnerUnbinder(T target) {
      activity = target;
    }

    @Override
    public void unbind() {
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      // Each listener is removed before its reference is nulled, so the view stops calling into
      // the activity.
      createEmojiView.setOnClickListener(null);
      createEmojiView = null;
      keyboardView.setOnClickListener(null);
      keyboardView = null;
      myAlbumView.setOnClickListener(null);
      myAlbumView = null;
      activity.linearCreateEmoji = null;
      activity.linearKeyboard = null;
      activity.linearMyAlbum = null;
      activity = null;
    }
  }
}
