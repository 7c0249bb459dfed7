/*
 * Binds the activity's toolbar and list fields to the views with those ids, and findRequiredView
 * fails if either view is absent. reset clears both fields.
 */
package com.valrobex.weam;

import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.ButterKnife;

public class ManageBlacklistActivity$$ViewInjector<T extends ManageBlacklistActivity> implements ButterKnife.Injector<T> {

    @Override
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.toolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'"), R.id.toolbar, "field 'toolbar'");
        target.listView = finder.castView(finder.findRequiredView(source, android.R.id.list, "field 'listView'"), android.R.id.list, "field 'listView'");
    }

    @Override
    public void reset(T target) {
        target.toolbar = null;
        target.listView = null;
    }
}
