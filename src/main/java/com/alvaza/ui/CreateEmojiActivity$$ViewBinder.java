/*
 * Binds the create-emoji screen's views to the activity's fields by resource id, and routes clicks
 * on the clean-emoji image to the activity's Clicked method. bind has to run after the activity's
 * layout is set, because each findRequiredView call fails on a missing id and quotes the field
 * description in its error. The returned InnerUnbinder keeps the target and the clicked view, so
 * that unbind can detach the listener and null every bound field.
 */
package com.alvaza.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvaza.R;

public class CreateEmojiActivity$$ViewBinder<T extends CreateEmojiActivity> implements ViewBinder<T> {
  @Override public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    View view;
    target.rltAddSticker = finder.castView(finder.findRequiredView(source, R.id.rlt_addSticker, "field 'rltAddSticker'"), R.id.rlt_addSticker, "field 'rltAddSticker'");
    target.tvSticker = finder.castView(finder.findRequiredView(source, R.id.tv_sticker, "field 'tvSticker'"), R.id.tv_sticker, "field 'tvSticker'");
    target.rvStickerList = finder.castView(finder.findRequiredView(source, R.id.rv_sticker_list, "field 'rvStickerList'"), R.id.rv_sticker_list, "field 'rvStickerList'");
    target.rvEmojiList = finder.castView(finder.findRequiredView(source, R.id.rv_emoji_list, "field 'rvEmojiList'"), R.id.rv_emoji_list, "field 'rvEmojiList'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    // One lookup serves both the field and the click listener, so the description names both uses
    // in case the view is missing.
    view = finder.findRequiredView(source, R.id.iv_clean_emoji, "field 'ivCleanEmoji' and method 'Clicked'");
    target.ivCleanEmoji = finder.castView(view, R.id.iv_clean_emoji, "field 'ivCleanEmoji'");
    // Kept so that unbind can later remove the listener from this exact view.
    unbinder.clickTarget = view;
    // The debouncing listener filters out rapid repeat clicks before they reach doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.Clicked();
      }
    });
    return unbinder;
  }

  /**
   * A factory hook: a subclass binder can override it to supply its own unbinder.
   */
  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends CreateEmojiActivity> implements Unbinder {
    private T target;

    View clickTarget;

    protected InnerUnbinder(T target) {
      this.target = target;
    }

    @Override
    public void unbind() {
      // A null target marks an unbinder that has already run, so a second unbind call fails
      // instead of touching fields that are already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      // The listener is removed first because its anonymous class holds a reference to the
      // activity.
      clickTarget.setOnClickListener(null);
      clickTarget = null;
      target.rltAddSticker = null;
      target.tvSticker = null;
      target.rvStickerList = null;
      target.rvEmojiList = null;
      target.toolbar = null;
      target.ivCleanEmoji = null;
      target = null;
    }
  }
}
