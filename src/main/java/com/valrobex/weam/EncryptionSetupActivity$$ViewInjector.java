/*
 * Binds the encryption setup screen's views to an EncryptionSetupActivity. inject looks up each
 * required view by its resource id and casts it into the matching field of the target. It also
 * attaches debounced click listeners that forward the save-password, disable-encryption and close
 * buttons to the activity's handlers, and reset clears the same fields again.
 */
package com.valrobex.weam;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

public class EncryptionSetupActivity$$ViewInjector<T extends EncryptionSetupActivity> implements ButterKnife.Injector<T> {
    /**
     * findRequiredView fails when an id is missing from source, and the quoted text names the
     * field or method in that failure, so every listed view must exist in the layout.
     */
    @Override public void inject(final Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.containerButtons, "field 'containerButtons'");
        target.containerButtons = finder.castView(view, R.id.containerButtons, "field 'containerButtons'");
        view = finder.findRequiredView(source, R.id.llOverlay, "field 'llOverlay'");
        target.llOverlay = finder.castView(view, R.id.llOverlay, "field 'llOverlay'");
        view = finder.findRequiredView(source, R.id.progressbar, "field 'progressbar'");
        target.progressbar = finder.castView(view, R.id.progressbar, "field 'progressbar'");
        view = finder.findRequiredView(source, R.id.tvMessage, "field 'tvMessage'");
        target.tvMessage = finder.castView(view, R.id.tvMessage, "field 'tvMessage'");
        view = finder.findRequiredView(source, R.id.etEncryptionPassword, "field 'etEncryptionPassword'");
        target.etEncryptionPassword = finder.castView(view, R.id.etEncryptionPassword, "field 'etEncryptionPassword'");
        view = finder.findRequiredView(source, R.id.btnSavePassword, "field 'btnSavePassword' and method 'onButtonSavePasswordClick'");
        target.btnSavePassword = finder.castView(view, R.id.btnSavePassword, "field 'btnSavePassword'");
        // The listener goes on the view just stored in btnSavePassword; DebouncingOnClickListener
        // drops clicks that follow each other too quickly, so the handler does not start the
        // sequence twice from a double tap.
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onButtonSavePasswordClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btnDisableCryptography, "field 'btnDisableCryptography' and method 'onButtonDisableEncryptionClick'");
        target.btnDisableCryptography = finder.castView(view, R.id.btnDisableCryptography, "field 'btnDisableCryptography'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onButtonDisableEncryptionClick(p0);
                    }
                });
        view = finder.findRequiredView(source, R.id.btnClose, "field 'btnClose' and method 'onCloseButtonClick'");
        target.btnClose = finder.castView(view, R.id.btnClose, "field 'btnClose'");
        view.setOnClickListener(
                new DebouncingOnClickListener() {
                    @Override public void doClick(View p0) {
                        target.onCloseButtonClick(p0);
                    }
                });
    }

    /**
     * Sets every field that inject filled back to null so the activity no longer holds the views;
     * the click listeners stay on the views themselves.
     */
    @Override public void reset(T target) {
        target.toolbar = null;
        target.containerButtons = null;
        target.llOverlay = null;
        target.progressbar = null;
        target.tvMessage = null;
        target.etEncryptionPassword = null;
        target.btnSavePassword = null;
        target.btnDisableCryptography = null;
        target.btnClose = null;
    }
}
