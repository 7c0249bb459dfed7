/*
 * Binds the four view fields of AboutActivity by looking each one up by id in the given source and
 * casting it to the field's type. reset clears the same fields again.
 */
package com.valrobex.weam;

import android.view.View;

import butterknife.ButterKnife;

public class AboutActivity$$ViewInjector<T extends AboutActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description names the field in the error raised when a required view is not found.
    view = finder.findRequiredView(source, 2131427412, "field 'toolbar'");
    target.toolbar = finder.castView(view, 2131427412, "field 'toolbar'");
    view = finder.findRequiredView(source, 2131427414, "field 'tvApplicationVersion'");
    target.tvApplicationVersion = finder.castView(view, 2131427414, "field 'tvApplicationVersion'");
    view = finder.findRequiredView(source, 2131427413, "field 'tvHelpLink'");
    target.tvHelpLink = finder.castView(view, 2131427413, "field 'tvHelpLink'");
    view = finder.findRequiredView(source, 2131427415, "field 'tvAbout'");
    target.tvAbout = finder.castView(view, 2131427415, "field 'tvAbout'");
  }

  @Override public void reset(T target) {
    // Drops the view references so the activity stops holding the views after reset.
    target.toolbar = null;
    target.tvApplicationVersion = null;
    target.tvHelpLink = null;
    target.tvAbout = null;
  }
}
