/*
 * bind looks up the required toolbar, iv_share and btn_share views from source, stores the first
 * two in the target's fields and wires btn_share to Clicked through a debounced listener. The
 * returned InnerUnbinder later reverses exactly those steps. unbind works once and throws
 * IllegalStateException on a second call.
 */
package com.alvaza.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvaza.R;

/**
 * Binds toolbar and ivShare, and sends clicks on btn_share to Clicked().
 */
public class ShareActivity$$ViewBinder<T extends ShareActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.ivShare = finder.castView(finder.findRequiredView(source, R.id.iv_share, "field 'ivShare'"), R.id.iv_share, "field 'ivShare'");
    view = finder.findRequiredView(source, R.id.btn_share, "method 'Clicked'");
    // Kept so that unbind can remove the click listener again.
    unbinder.clickTarget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Clicked();
      }
    });
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends ShareActivity> implements Unbinder {
    private T target;

    View clickTarget;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // Drops the listener and the view references, so the target holds no views after unbinding.
      clickTarget.setOnClickListener(null);
      clickTarget = null;
      target.toolbar = null;
      target.ivShare = null;
      target = null;
    }
  }
}
