/*
 * Binds SettingsActivity's toolbar and four unit radio buttons from a view source: inject looks up
 * each numeric view id through the Finder and assigns the cast view straight to the target's
 * package-visible field, and reset clears those same fields back to null.
 */
package com.valrobex.weam;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class SettingsActivity$$ViewInjector<T extends com.valrobex.weam.SettingsActivity> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is absent, so a layout
    // missing any of these views stops injection.
    view = finder.findRequiredView(source, 2131427412, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131427412, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131427467, "field 'temperatureUnitC'");
    target.temperatureUnitC = finder.castView(view, 2131427467, "field 'temperatureUnitC'");
    view = finder.findRequiredView(source, 2131427468, "field 'temperatureUnitF'");
    target.temperatureUnitF = finder.castView(view, 2131427468, "field 'temperatureUnitF'");
    view = finder.findRequiredView(source, 2131427469, "field 'pressureUnitHPa'");
    target.pressureUnitHPa = finder.castView(view, 2131427469, "field 'pressureUnitHPa'");
    view = finder.findRequiredView(source, 2131427470, "field 'pressureUnitInHg'");
    target.pressureUnitInHg = finder.castView(view, 2131427470, "field 'pressureUnitInHg'");
  }

  @Override public void reset(T target) {
    target.toolbar = null;
    target.temperatureUnitC = null;
    target.temperatureUnitF = null;
    target.pressureUnitHPa = null;
    target.pressureUnitInHg = null;
  }
}
