/*
 * Shows the stored device blacklist in a list whose adapter can remove entries.
 */
package com.valrobex.weam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.Settings;

import java.util.ArrayList;

public class ManageBlacklistActivity extends AppCompatActivity {

    BlacklistAdapter listViewAdapter;
    @InjectView(android.R.id.list)
    ListView listView;
    @InjectView(R.id.toolbar)
    Toolbar toolbar;

    ArrayList<String> blacklist;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_blacklist);
        ButterKnife.inject(this);

        // ButterKnife.inject has already set toolbar, so this lookup assigns the same view again.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("  " + Resource.readString(this, R.string.manage_blacklist));

        blacklist = Settings.loadDeviceBlacklist(this);

        // The adapter gets this same ArrayList. Its remove action refills blacklist in place and
        // calls notifyDataSetChanged on listViewAdapter.
        listViewAdapter = new BlacklistAdapter(this, this, blacklist);
        listView.setAdapter(listViewAdapter);

    }
}
