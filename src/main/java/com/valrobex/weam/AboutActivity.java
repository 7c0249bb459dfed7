/*
 * Shows an About screen with a toolbar, the app's version, and help and about texts whose links
 * can be clicked. Views are bound after the layout is inflated, and then the text is filled in.
 */
package com.valrobex.weam;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class AboutActivity extends AppCompatActivity {

    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.tv_application_version) TextView tvApplicationVersion;
    @InjectView(R.id.tv_help_link) TextView tvHelpLink;
    @InjectView(R.id.tv_about) TextView tvAbout;

    /**
     * Reads versionName from the package info of this app's own package, with flags 0.
     */
    private String getApplicationVersion() {
        PackageInfo pInfo = null;
        try {
            pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return pInfo.versionName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        // Must follow setContentView, because binding looks the views up in the inflated layout.
        ButterKnife.inject(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle(getString(R.string.about));
        // The label and the version are joined directly, so any separator must be part of the
        // string resource.
        tvApplicationVersion.setText(getString(R.string.app_version) + getApplicationVersion());

        // LinkMovementMethod makes links in the text respond to taps.
        tvAbout.setMovementMethod(LinkMovementMethod.getInstance());
        tvHelpLink.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
