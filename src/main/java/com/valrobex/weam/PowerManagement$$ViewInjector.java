/*
 * Binds the PowerManagement screen's ten view fields to views found by resource id in the given
 * source, and makes the close button call onClose through a debouncing click listener; reset
 * clears the same fields.
 */
package com.valrobex.weam;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class PowerManagement$$ViewInjector<T extends PowerManagement> implements ButterKnife.Injector<T> {
    /**
     * Each findRequiredView fails if its id is missing from source, and castView converts the
     * found view to the field's type. Both get a description that names the field, and for the
     * close button also the method.
     */
    @Override public void inject(Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.llButtonsContainer, "field 'llButtonsContainer'");
        target.llButtonsContainer = finder.castView(view, R.id.llButtonsContainer, "field 'llButtonsContainer'");
        view = finder.findRequiredView(source, R.id.llOverlay, "field 'llOverlay'");
        target.llOverlay = finder.castView(view, R.id.llOverlay, "field 'llOverlay'");
        view = finder.findRequiredView(source, R.id.progressBar, "field 'progressbar'");
        target.progressbar = finder.castView(view, R.id.progressBar, "field 'progressbar'");
        view = finder.findRequiredView(source, R.id.radio_group, "field 'radioGroup'");
        target.radioGroup = finder.castView(view, R.id.radio_group, "field 'radioGroup'");
        view = finder.findRequiredView(source, R.id.tv_message, "field 'tvMessage'");
        target.tvMessage = finder.castView(view, R.id.tv_message, "field 'tvMessage'");
        view = finder.findRequiredView(source, R.id.rb_tx_high, "field 'rbTxHigh'");
        target.rbTxHigh = finder.castView(view, R.id.rb_tx_high, "field 'rbTxHigh'");
        view = finder.findRequiredView(source, R.id.rb_tx_normal, "field 'rbTxNormal'");
        target.rbTxNormal = finder.castView(view, R.id.rb_tx_normal, "field 'rbTxNormal'");
        view = finder.findRequiredView(source, R.id.rb_tx_low, "field 'rbTxLow'");
        target.rbTxLow = finder.castView(view, R.id.rb_tx_low, "field 'rbTxLow'");
        view = finder.findRequiredView(source, R.id.btn_save, "field 'saveButton'");
        target.saveButton = finder.castView(view, R.id.btn_save, "field 'saveButton'");
        view = finder.findRequiredView(source, R.id.btn_close, "field 'closeButton' and method 'onClose'");
        target.closeButton = finder.castView(view, R.id.btn_close, "field 'closeButton'");
        // The close button is both stored in a field and wired here, so a tap calls target.onClose
        // through DebouncingOnClickListener, which filters out rapid repeat clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View view) {
                target.onClose(view);
            }
        });
    }

    /**
     * Nulls the same fields inject set, so the activity holds no views after reset.
     */
    @Override public void reset(T target) {
        target.llButtonsContainer = null;
        target.llOverlay = null;
        target.progressbar = null;
        target.radioGroup = null;
        target.tvMessage = null;
        target.rbTxHigh = null;
        target.rbTxNormal = null;
        target.rbTxLow = null;
        target.saveButton = null;
        target.closeButton = null;
    }
}
