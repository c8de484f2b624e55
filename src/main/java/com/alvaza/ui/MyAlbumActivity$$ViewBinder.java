/*
 * Binds the album screen's toolbar and RecyclerView from the source into the activity's fields.
 * Neither view gets a listener, so the unbinder holds only the activity and clears those two
 * fields. A second unbind throws, because the first one nulls the activity reference.
 */
package com.alvaza.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.alvaza.R;

public class MyAlbumActivity$$ViewBinder<T extends com.alvaza.ui.MyAlbumActivity> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    InnerUnbinder<T> unbinder = createUnbinder(target);
    // Each view is looked up and cast in one expression, and only the activity field keeps it.
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
    target.rvAlbumList = finder.castView(finder.findRequiredView(source, R.id.rv_album_list, "field 'rvAlbumList'"), R.id.rv_album_list, "field 'rvAlbumList'");
    return unbinder;
  }

  protected InnerUnbinder<T> createUnbinder(T target) {
    return new InnerUnbinder<>(target);
  }

  protected static class InnerUnbinder<T extends MyAlbumActivity> implements Unbinder {
    private T activity;

    protected InnerUnbinder(T target) {
      activity = target;
    }

    @Override
    public void unbind() {
      if (activity == null) throw new IllegalStateException("Bindings already cleared.");
      activity.toolbar = null;
      activity.rvAlbumList = null;
      activity = null;
    }
  }
}
