/*
 * Shows a settings screen with one radio pair for temperature unit and one for pressure unit.
 * onCreate inflates the layout and binds the views, then checks the buttons that match the stored
 * preferences and attaches click listeners. Each listener writes its choice to Settings as soon as
 * it is clicked, so there is no separate save step.
 */
package com.valrobex.weam;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.Settings;

public class SettingsActivity extends AppCompatActivity {
    /**
     * Filled by ButterKnife.inject through the view injector, which writes these fields directly,
     * so they must stay non-private.
     */
    @InjectView(R.id.toolbar) Toolbar toolbar;
    @InjectView(R.id.temperature_unit_c) RadioButton temperatureUnitC;
    @InjectView(R.id.temperature_unit_f) RadioButton temperatureUnitF;
    @InjectView(R.id.pressure_unit_hpa) RadioButton pressureUnitHPa;
    @InjectView(R.id.pressure_unit_inhg) RadioButton pressureUnitInHg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
        // Must follow setContentView, since the views are looked up in the inflated layout; the
        // toolbar is null until this runs.
        ButterKnife.inject(this);

        this.setSupportActionBar(this.toolbar);
        this.setTitle("  " + Resource.readString(this, R.string.action_settings));

        uiSetDefaultValues();
        uiSetupCallbacks();
	}

    private void uiSetDefaultValues() {
        // Missing preferences load as an empty string, which is treated as Celsius and hPa,
        // matching the defaults in Settings.getTemperatureUnit and getPressureUnit.
        String pressure_unit = Settings.loadString(this, "pressure_unit");
        String temperature_unit = Settings.loadString(this, "temperature_unit");

        // Stored values are compared with the current resource strings, so a value that matches
        // neither leaves both buttons of that pair unchecked.
        if (temperature_unit.equals(getResources().getString(R.string.temperature_unit_celsius)) || temperature_unit.equals("")) {
            this.temperatureUnitC.setChecked(true);
        }
        if (temperature_unit.equals(getResources().getString(R.string.temperature_unit_fahrenheit))) {
            this.temperatureUnitF.setChecked(true);
        }
        if (pressure_unit.equals(getResources().getString(R.string.pressure_unit_hpa)) || pressure_unit.equals("")) {
            this.pressureUnitHPa.setChecked(true);
        }
        if (pressure_unit.equals(getResources().getString(R.string.pressure_unit_inhg))) {
            this.pressureUnitInHg.setChecked(true);
        }
    }

    private void uiSetupCallbacks() {
        this.temperatureUnitC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The saved value is the unit's resource string itself; Settings.getTemperature
                // compares against that same string to decide whether to convert.
                Settings.saveString(SettingsActivity.this, "temperature_unit", getResources().getString(R.string.temperature_unit_celsius));
            }
        });
        this.temperatureUnitF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.saveString(SettingsActivity.this, "temperature_unit", getResources().getString(R.string.temperature_unit_fahrenheit));
            }
        });
        this.pressureUnitHPa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.saveString(SettingsActivity.this, "pressure_unit", getResources().getString(R.string.pressure_unit_hpa));
            }
        });
        this.pressureUnitInHg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Settings.saveString(SettingsActivity.this, "pressure_unit", getResources().getString(R.string.pressure_unit_inhg));
            }
        });
    }
}
