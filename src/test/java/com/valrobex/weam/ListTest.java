/*
 * Tests of the live MainActivity list while scan results arrive: rows and their readings, the
 * expanded detail panel, the removal of sensors that stop reporting, and no LE scan callback left
 * registered while the activity is paused.
 */
package com.valrobex.weam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.view.View;

import com.valrobex.weam.model.Device;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The live list.
 */
public class ListTest extends SensorTestBase {
    @Test
    public void listsSensorsWithTheirReadingsAndDetails() {
        sensors(PLAIN, LOCKED);
        MainActivity activity = main();
        View row = row(activity, "iQG_1_0A01");
        assertEquals("21.5 °C", text(row, R.id.temperature));
        View locked = row(activity, "iQG_3_0C03");
        // Encrypted rows show the encrypted_data string in place of the temperature.
        assertEquals("Encrypted", text(locked, R.id.temperature));
        assertEquals(View.VISIBLE, locked.findViewById(R.id.encrypted_icon).getVisibility());

        // The click toggles isDetailVisible. The row must be fetched again because the adapter
        // inflates new views on every redraw.
        activity.listView.performItemClick(row, activity.listView.getPositionForView(row), 0);
        idle(0);
        row = row(activity, "iQG_1_0A01");
        assertEquals(View.VISIBLE, row.findViewById(R.id.details_layout).getVisibility());
        assertEquals("48.3 %", text(row, R.id.details_humidity));
        // 1013.2 hPa is rounded by "#" to "1013". The dew point comes from 21.5 °C and 48.3 %.
        assertEquals("1013 hPa", text(row, R.id.details_pressure));
        assertEquals("10.1 °C", text(row, R.id.details_dewpoint));
    }

    @Test
    public void dropsSensorsUnseenForMoreThanTenSeconds() {
        sensors(COLD, PLAIN, LOCKED);
        MainActivity activity = main();
        // The away sensors stop being reported. Every device's lastSeen is moved 11 s back, so
        // only the sensor still reported gets refreshed and keeps its row after five idle steps.
        sensor("00:11:22:AA:BB:02").away = true;
        sensor("00:11:22:AA:BB:03").away = true;
        for (Device device : activity.devices) {
            device.lastSeen = System.currentTimeMillis() - 11000;
        }
        idle(5);
        assertNull(row(activity, "iQG_2_0B02"));
        assertNull(row(activity, "iQG_3_0C03"));
        assertEquals("21.5 °C", text(row(activity, "iQG_1_0A01"), R.id.temperature));
    }

    @Test
    public void noScanRunsWhilePaused() {
        sensors(PLAIN);
        // pause, resume, pause leaves the activity paused, so no LE scan callback may be
        // registered six idle steps later.
        Robolectric.buildActivity(MainActivity.class).setup().pause().resume().pause();
        idle(6);
        assertTrue(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty());
    }
}
