/*
 * Binds the activity's toolbar and message views by id through ButterKnife's finder, failing if
 * either required view is absent; reset sets both fields back to null.
 */
package com.valrobex.weam;

import butterknife.ButterKnife;

public class PairDeviceActivity$$ViewInjector<T extends PairDeviceActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    target.tvMessage = finder.castView(finder.findRequiredView(source, R.id.message, "field 'tvMessage'"), R.id.message, "field 'tvMessage'");
    target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
  }

  @Override public void reset(T target) {
    target.tvMessage = null;
    target.toolbar = null;
  }
}
