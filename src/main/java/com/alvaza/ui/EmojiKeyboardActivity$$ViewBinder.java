/*
 * Binds the toolbar and the enable-keyboard label of EmojiKeyboardActivity, and routes clicks on
 * the label to Clicked, passing the clicked view. The returned unbinder detaches that listener and
 * nulls both fields, and it may run only once.
 */
package com.alvaza.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvaza.R;

public class EmojiKeyboardActivity$$ViewBinder<T extends EmojiKeyboardActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    // One lookup supplies both the field and the click target, and the description names both
    // uses.
    view = finder.findRequiredView(source, R.id.tv_enable_keyboard, "field 'tvEnableKeyboard' and method 'Clicked'");
    target.tvEnableKeyboard = finder.castView(view, R.id.tv_enable_keyboard, "field 'tvEnableKeyboard'");
    // Kept so that unbind can remove the listener from the same view.
    unbinder.clickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        // The clicked view is passed on because Clicked chooses its action by the view's id.
        target.Clicked(p0);
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends EmojiKeyboardActivity> implements Unbinder {
    private T target;

    View clickTarget;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // The target is nulled at the end, so a repeated unbind call throws instead of clearing
      // fields twice.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      clickTarget.setOnClickListener(null);
      clickTarget = null;
      target.toolbar = null;
      target.tvEnableKeyboard = null;
      target = null;
    }
  }
}
