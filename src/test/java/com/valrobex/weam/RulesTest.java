/*
 * Tests of the rules the screens rely on, checked directly where possible: frame parsing with its
 * check, decryption by password, unit conversion, the icon thresholds, the row colours, and how a
 * saved order is merged with the sensors actually seen. parse builds a Device from the first frame
 * of a sensor block, using the given password as the key.
 */
package com.valrobex.weam;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.valrobex.weam.model.Device;
import com.valrobex.weam.sensor.Sensor;
import com.valrobex.weam.utils.Settings;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules the list and the screens rest on: the frame's CRC and decryption, units, icons,
 * colours, the saved order.
 */
public class RulesTest extends SensorTestBase {
    /**
     * The key is taken from password.getBytes() and set before parse, since decryption happens
     * during parsing.
     */
    static Device parse(String block, String password) {
        Device device = new Device();
        device.decryptionKey = password.getBytes();
        device.parse(Sensor.parse(block).get(0).frame());
        return device;
    }

    @Test
    public void frameParsesOnlyWithItsCrc() {
        // Extra lines added to PLAIN set the battery and firmware fields of the same frame.
        Device device = parse(PLAIN + "battery: 181\nfirmware: 5\n", "");
        assertEquals("iQG_1_0A01", device.name);
        assertEquals(21.5, device.temperature, 1e-9);
        assertEquals(48.3, device.humidity, 1e-9);
        assertEquals(1013.2, device.pressure, 1e-9);
        assertEquals(181, device.battery);
        assertEquals(5, device.firmwareVersion);

        byte[] frame = Sensor.parse(PLAIN).get(0).frame();
        // Changing a single byte must make the check fail. Then no reading is kept and battery
        // stays at its default of 0.
        frame[29]++;
        Device broken = new Device();
        broken.parse(frame);
        assertNull(broken.temperature);
        assertNull(broken.pressure);
        assertEquals(0, broken.battery);
    }

    @Test
    public void encryptedFrameDecryptsOnlyWithItsPassword() {
        Device right = parse(LOCKED, "secret42");
        assertEquals(30.2, right.temperature, 1e-9);
        assertFalse(right.isEncrypted);
        assertTrue(right.wasEncrypted);
        // Both the empty password and one differing in its last character leave the frame
        // encrypted and without readings.
        for (String wrong : new String[]{"", "secret43"}) {
            Device device = parse(LOCKED, wrong);
            assertNull(device.temperature);
            assertTrue(device.isEncrypted);
        }
    }

    @Test
    public void unitsConvert() {
        MainActivity activity = main();
        // With default settings the values pass through unchanged. After °F and inHg are saved, 20
        // °C becomes 68 and 1013.25 hPa becomes about 29.92.
        assertEquals(20.0, Settings.getTemperature(activity, 20), 1e-9);
        assertEquals(1013.25, Settings.getPressure(activity, 1013.25), 1e-9);
        Settings.saveString(activity, "temperature_unit", "°F");
        Settings.saveString(activity, "pressure_unit", "inHg");
        assertEquals(68.0, Settings.getTemperature(activity, 20), 1e-9);
        assertEquals(29.92, Settings.getPressure(activity, 1013.25), 0.005);
        assertEquals("°F", Settings.getTemperatureUnit(activity));
        assertEquals("inHg", Settings.getPressureUnit(activity));
    }

    static int icon(View row, int id) {
        // Returns the resource id the drawable was created from, read through its Robolectric
        // shadow.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void batteryAndSignalIconsFollowTheirLevels() {
        // Each case sits on a threshold of the adapter: 149 and 150 around the first battery step,
        // -95 and -94 around the "none" signal, -70 and -69 around "excellent", 205 and 255 at the
        // ends of the last battery ranges, and 127 as the special "none" value.
        String[][] cases = {{"149", "-95", "icon_battery_0", "icon_rssi_none"}, {"150", "-94", "icon_battery_20", "icon_rssi_bad"},
                {"173", "-85", "icon_battery_60", "icon_rssi_medium"}, {"205", "-70", "icon_battery_140", "icon_rssi_good"},
                {"255", "-69", "icon_battery_160", "icon_rssi_excellent"}, {"186", "127", "icon_battery_100", "icon_rssi_none"}};
        for (String[] level : cases) {
            sensors(PLAIN + "battery: " + level[0] + "\nrssi: " + level[1] + "\n");
            MainActivity activity = main();
            View row = row(activity, "iQG_1_0A01");
            activity.listView.performItemClick(row, 0, 0);
            idle(0);
            // The click redraws the list, so the row is looked up again before its icons are read.
            row = row(activity, "iQG_1_0A01");
            assertEquals(level[2], activity.getResources().getResourceEntryName(icon(row, R.id.battery_icon)));
            assertEquals(level[3], activity.getResources().getResourceEntryName(icon(row, R.id.rssi_icon)));
        }
    }

    @Test
    public void rowsAreColouredByTemperature() {
        sensors(PLAIN, COLD, LOCKED);
        MainActivity activity = main();
        assertEquals(0xF5F09932, ((ColorDrawable) row(activity, "iQG_1_0A01").getBackground()).getColor());
        assertEquals(0xF560A1AD, ((ColorDrawable) row(activity, "iQG_2_0B02").getBackground()).getColor());
        // The locked row takes the fixed grey with full alpha. The other two take their colours
        // from their temperatures.
        assertEquals(0xFF505050, ((ColorDrawable) row(activity, "iQG_3_0C03").getBackground()).getColor());
    }

    @Test
    public void savedOrderComesFirstAndTheRestKeepTheirOrder() {
        sensors(PLAIN, COLD, LOCKED);
        // The saved order names a sensor that is not present, which is skipped. COLD is not in the
        // saved order, so it follows the saved names.
        Settings.saveDevicesOrder(main(), new ArrayList<>(Arrays.asList("iQG_3_0C03", "iQG_9_0000", "iQG_1_0A01")));
        MainActivity activity = main();
        ArrayList<String> names = new ArrayList<>();
        for (Device device : activity.devices) {
            names.add(device.name);
        }
        assertEquals(Arrays.asList("iQG_3_0C03", "iQG_1_0A01", "iQG_2_0B02"), names);
    }
}
