/*
 * Binds MainActivity's toolbar, drag-drop toggle button and title TextView to the views found by
 * id from source, and nulls the same three fields in reset; ButterKnife.inject(this) in onCreate
 * runs inject.
 */
package com.valrobex.weam;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class MainActivity$$ViewInjector<T extends MainActivity> implements Injector<T> {
    public void inject(Finder finder, final T target, Object source) {
        android.view.View view;
        // findRequiredView throws if the id is missing, with the field description in the message.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.ib_toggle_drag_drop, "field 'btnToggleDragDrop'");
        target.btnToggleDragDrop = finder.castView(view, R.id.ib_toggle_drag_drop, "field 'btnToggleDragDrop'");
        view = finder.findRequiredView(source, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
        target.tvToolbarTitle = finder.castView(view, R.id.tv_toolbar_title, "field 'tvToolbarTitle'");
    }

    public void reset(T target) {
        target.toolbar = null;
        target.btnToggleDragDrop = null;
        target.tvToolbarTitle = null;
    }
}
