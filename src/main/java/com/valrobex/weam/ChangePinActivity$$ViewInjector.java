/*
 * Binds ChangePinActivity's views for ButterKnife: inject finds llButtons and casts it into the
 * target's field, and sends btnClose clicks to the target's onClose through a debouncing listener;
 * reset undoes the field binding.
 */
package com.valrobex.weam;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

public class ChangePinActivity$$ViewInjector<T extends ChangePinActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.llButtons, "field 'llButtons'");
    target.llButtons = finder.castView(view, R.id.llButtons, "field 'llButtons'");
    view = finder.findRequiredView(source, R.id.btnClose, "method 'onClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        android.view.View p0
      ) {
        target.onClose(p0);
      }
    });
  }

  /**
   * Only the field is cleared; the click listener stays on btnClose.
   */
  @Override public void reset(T target) {
    target.llButtons = null;
  }
}
