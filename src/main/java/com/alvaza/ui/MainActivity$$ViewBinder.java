/*
 * Binds the main screen's views to the activity's fields and click handler. bind looks up each
 * view in the source, stores the cast view in the matching target field, records each clickable
 * view in an InnerUnbinder and attaches a debouncing listener that sends every click to
 * target.Clicked. unbind later reverses this by removing those listeners and nulling both the
 * recorded views and the activity's fields.
 */
package com.alvaza.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvaza.R;

public class MainActivity$$ViewBinder<T extends com.alvaza.ui.MainActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // The unbinder is created first so that each view can be recorded on it as its listener is
    // attached.
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.linearNewEmoji = finder.castView(finder.findRequiredView(source, R.id.linear_new_emoji, "field 'linearNewEmoji'"), R.id.linear_new_emoji, "field 'linearNewEmoji'");
    // A single lookup serves both the field and the click listener, so the description string
    // names both uses of this view.
    view = finder.findRequiredView(source, R.id.linear_create_emoji, "field 'linearCreateEmoji' and method 'Clicked'");
    target.linearCreateEmoji = finder.castView(view, R.id.linear_create_emoji, "field 'linearCreateEmoji'");
    unbinder.createEmojiView = view;
    // DebouncingOnClickListener delivers clicks through doClick, which passes the view on so
    // Clicked can branch on its id.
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
    // tv_new_emoji gets only a listener and no field, so unbind clears its listener but has no
    // activity field to null for it.
    view = finder.findRequiredView(source, R.id.tv_new_emoji, "method 'Clicked'");
    unbinder.newEmojiView = view;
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
   * Holds the activity and every view that received a listener, so unbind can undo exactly what
   * bind set up.
   */
  protected static class InnerUnbinder<T extends MainActivity> implements Unbinder {
    private T activity;

    View createEmojiView;

    View keyboardView;

    View myAlbumView;

    View newEmojiView;

    protected InnerUnbinder(T target) {
      activity = target;
    }

    @Override
    public void unbind() {
      // A null activity marks a finished unbind, so a second call throws instead of touching views
      // that were already released.
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      // Listeners are removed before the references are dropped, so a released view no longer
      // calls back into the activity.
      createEmojiView.setOnClickListener(null);
      createEmojiView = null;
      keyboardView.setOnClickListener(null);
      keyboardView = null;
      myAlbumView.setOnClickListener(null);
      myAlbumView = null;
      newEmojiView.setOnClickListener(null);
      newEmojiView = null;
      activity.linearNewEmoji = null;
      activity.linearCreateEmoji = null;
      activity.linearKeyboard = null;
      activity.linearMyAlbum = null;
      activity = null;
    }
  }
}
