/*
 * Tests of the screens that talk to a sensor over GATT, each opened from the context menu of the
 * PLAIN row. They cover history charts, device information, transmit power, PIN, encryption
 * password and the pairing step some of them need first. open starts MainActivity, picks the menu
 * item and returns the controller of the screen it started. Timeout cases advance the clock past
 * the screens' limits: 30 s for an answer and 20 s for pairing.
 */
package com.valrobex.weam;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.valrobex.weam.utils.Settings;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.List;

/**
 * The screens that talk to a sensor over GATT, started from the list's context menu.
 */
public class ScreensTest extends SensorTestBase {
    /**
     * Three samples per series, newest first, plus a start value. The chart draws them oldest
     * first, with the last entry at x index 191 of 192 labels.
     */
    static final String HISTORY = "history temperature: 21.4 21.3 20.9\nhistory humidity: 48.3 47.0 45.5\n"
            + "history pressure: 1013.2 1012.8 1011.9\nhistory start: 190\n";

    static <T extends Activity> ActivityController<T> open(int item, Class<T> screen) {
        MainActivity activity = main();
        contextItem(activity, "iQG_1_0A01", item);
        return next(activity, screen);
    }

    static float[] values(Activity activity, int chart) {
        // Only the first data set of the chart is read, in entry order.
        List<Entry> entries = ((LineChart) activity.findViewById(chart)).getData().dataSets.get(0).entries;
        float[] values = new float[entries.size()];
        for (int i = 0; i < values.length; i++) {
            values[i] = entries.get(i).getVal();
        }
        return values;
    }

    @Test
    public void historyDrawsTheThreeDecodedSeries() {
        sensors(PLAIN + HISTORY);
        ChartActivity chart = open(R.id.menu_item_history, ChartActivity.class).get();
        idle(3);
        assertArrayEquals(new float[]{20.9f, 21.3f, 21.4f}, values(chart, R.id.chartTemperature), 0.001f);
        assertArrayEquals(new float[]{45.5f, 47.0f, 48.3f}, values(chart, R.id.chartHumidity), 0.001f);
        assertArrayEquals(new float[]{1011.9f, 1012.8f, 1013.2f}, values(chart, R.id.chartPressure), 0.01f);
        // With start 190 the third entry sits at x index 191, and the pressure chart has 192 x
        // labels.
        assertEquals(191, ((LineChart) chart.findViewById(R.id.chartTemperature)).getData().dataSets.get(0).entries.get(2).getXIndex());
        assertEquals(192, ((LineChart) chart.findViewById(R.id.chartPressure)).getData().xVals.size());
    }

    @Test
    public void historyOfAnUnpairedSensorPairsFirst() {
        sensors(PLAIN + HISTORY + "bonded: no\n");
        ActivityController<ChartActivity> controller = open(R.id.menu_item_history, ChartActivity.class);
        idle(2);
        // ChartActivity must ask for pairing through a result request before it reads history.
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(PairDeviceActivity.class.getName(), request.intent.getComponent().getClassName());
        // The chart screen is paused while the pairing screen runs, and it is resumed only after
        // receiving the result.
        controller.pause();
        PairDeviceActivity pairing = Robolectric.buildActivity(PairDeviceActivity.class, request.intent).setup().get();
        idle(2);
        assertEquals("The sensor is paired.", dialogText());
        clickDialogOk();
        assertEquals(Activity.RESULT_OK, shadowOf(pairing).getResultCode());
        // The sensor is really bonded, not just reported as paired.
        assertEquals(BluetoothDevice.BOND_BONDED, sensor("00:11:22:AA:BB:01").bondState);
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_OK, null);
        controller.resume();
        idle(3);
        assertArrayEquals(new float[]{20.9f, 21.3f, 21.4f}, values(controller.get(), R.id.chartTemperature), 0.001f);
    }

    /**
     * Opens the screen for a sensor that then goes away: after 30 s its dialog shows the message,
     * and its button closes the screen.
     */
    static void absentSensorTimesOut(int item, Class<? extends Activity> screen, String message) {
        sensors(PLAIN);
        Activity activity = open(item, screen).get();
        sensor("00:11:22:AA:BB:01").away = true;
        // 31 idle seconds pass the 30 s limit after the sensor goes away.
        idle(31);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyWithoutDataEndsInADialogThatCloses() {
        absentSensorTimesOut(R.id.menu_item_history, ChartActivity.class, "No data was received from the sensor.");
    }

    @Test
    public void deviceInformationShowsTheSixStrings() {
        sensors(PLAIN + "model number: TS-1\nserial number: 0A01\nfirmware revision: 5.0\nhardware revision: B\n"
                + "software revision: 1.2\nmanufacturer: Sensor Works\n");
        DeviceInfoActivity info = open(R.id.menu_item_info, DeviceInfoActivity.class).get();
        idle(3);
        assertEquals("TS-1", info.tvModelNumber.getText().toString());
        assertEquals("0A01", info.tvSerialNumber.getText().toString());
        assertEquals("5.0", info.tvFirmwareRevision.getText().toString());
        assertEquals("B", info.tvHardwareRevision.getText().toString());
        assertEquals("1.2", info.tvSoftwareRevision.getText().toString());
        assertEquals("Sensor Works", info.tvManufacturer.getText().toString());
    }

    @Test
    public void deviceInformationOfAnAbsentSensorTimesOut() {
        absentSensorTimesOut(R.id.menu_item_info, DeviceInfoActivity.class, "The sensor did not answer in time.");
    }

    @Test
    public void deviceInformationWithoutBluetoothTimesOut() {
        sensors(PLAIN);
        MainActivity activity = main();
        contextItem(activity, "iQG_1_0A01", R.id.menu_item_info);
        // Bluetooth support is switched off after the menu click but before the screen is created.
        // That screen still ends in the same timeout message.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        next(activity, DeviceInfoActivity.class);
        idle(31);
        assertEquals("The sensor did not answer in time.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void transmitPowerIsReadAndSaved() {
        sensors(PLAIN + "tx power: -12\n");
        ActivityController<PowerManagement> controller = open(R.id.menu_item_power_management, PowerManagement.class);
        PowerManagement power = controller.get();
        idle(3);
        click(power.rbTxHigh);
        // The first High click is not saved. After pause and resume the read value -12 is shown
        // again as the low option.
        controller.pause().resume();
        idle(3);
        assertEquals(-12, sensor("00:11:22:AA:BB:01").txPower);
        assertEquals(View.VISIBLE, power.llButtonsContainer.getVisibility());
        assertTrue(power.rbTxLow.isChecked());
        click(power.rbTxHigh);
        click(power.saveButton);
        idle(3);
        // Saving with High writes 4 to the sensor.
        assertEquals(4, sensor("00:11:22:AA:BB:01").txPower);
        assertEquals("The transmit power was changed.", dialogText());
    }

    @Test
    public void pinOfSixDigitsIsWrittenAndUnpairs() {
        sensors(PLAIN);
        ActivityController<ChangePinActivity> controller = open(R.id.menu_item_pin_code, ChangePinActivity.class);
        ChangePinActivity pin = controller.get();
        idle(3);
        controller.pause().resume();
        idle(3);
        // After pause and resume the current PIN has been read, and the save buttons show.
        assertEquals("000000", sensor("00:11:22:AA:BB:01").pin);
        assertEquals(View.VISIBLE, pin.llButtons.getVisibility());
        pin.etDevicePin.setText("654321");
        click(pin.btnSaveDevicePin);
        idle(3);
        assertEquals("654321", sensor("00:11:22:AA:BB:01").pin);
        // A new PIN also removes the bond, so the sensor must be paired again.
        assertEquals(BluetoothDevice.BOND_NONE, sensor("00:11:22:AA:BB:01").bondState);
        assertEquals("Success: The PIN was changed. Pair the sensor again with the new PIN.", dialogText());
    }

    @Test
    public void pinErrors() {
        sensors(PLAIN);
        ChangePinActivity pin = open(R.id.menu_item_pin_code, ChangePinActivity.class).get();
        idle(3);
        pin.etDevicePin.setText("12345");
        click(pin.btnSaveDevicePin);
        // Five characters are refused at once, with no idle step needed, so nothing is written.
        assertEquals("The PIN must have exactly 6 characters.", dialogText());
        clickDialogOk();

        pin.etDevicePin.setText("12345a");
        click(pin.btnSaveDevicePin);
        // Six characters including a letter pass the length rule but are refused on write, and the
        // sensor keeps "000000".
        idle(3);
        assertEquals("000000", sensor("00:11:22:AA:BB:01").pin);
        assertEquals("Error: The PIN could not be changed.", dialogText());
    }

    @Test
    public void encryptionPasswordIsWrittenKeptAndRemoved() {
        sensors(PLAIN);
        ActivityController<EncryptionSetupActivity> controller = open(R.id.menu_item_encryption, EncryptionSetupActivity.class);
        EncryptionSetupActivity encryption = controller.get();
        idle(3);
        controller.pause().resume();
        idle(3);
        assertEquals(null, dialogText());
        assertEquals(View.VISIBLE, encryption.containerButtons.getVisibility());
        encryption.etEncryptionPassword.setText("hunter22");
        click(encryption.btnSavePassword);
        idle(3);
        assertEquals("hunter22", sensor("00:11:22:AA:BB:01").password);
        // The password is kept both on the sensor and in Settings, keyed by the sensor address, so
        // the list can decrypt the sensor's frames.
        assertEquals("hunter22", Settings.getDeviceDecryptionPassword(encryption, "00:11:22:AA:BB:01"));
        assertEquals("The sensor now encrypts its data.", dialogText());

        // A second screen is opened to turn encryption off. Afterwards the sensor has no password.
        encryption = open(R.id.menu_item_encryption, EncryptionSetupActivity.class).get();
        idle(3);
        click(encryption.btnDisableCryptography);
        idle(3);
        assertEquals(null, sensor("00:11:22:AA:BB:01").password);
        assertEquals("The sensor no longer encrypts its data.", dialogText());
    }

    @Test
    public void encryptionPasswordOfWrongLengthIsRefused() {
        sensors(PLAIN);
        EncryptionSetupActivity encryption = open(R.id.menu_item_encryption, EncryptionSetupActivity.class).get();
        idle(3);
        // Lengths 0, 4 and 17 are all refused. Only 5 to 16 characters pass.
        for (String password : new String[]{"", "abcd", "abcdefghijklmnopq"}) {
            encryption.etEncryptionPassword.setText(password);
            click(encryption.btnSavePassword);
            assertEquals("The password must have 5 to 16 characters.", dialogText());
            clickDialogOk();
        }
        idle(3);
        assertEquals(null, sensor("00:11:22:AA:BB:01").password);
    }

    @Test
    public void pairingRefusedByTheSensorIsCancelled() {
        sensors(PLAIN + "bonded: no\nrefuses bond: yes\n");
        ActivityController<PowerManagement> controller = open(R.id.menu_item_power_management, PowerManagement.class);
        idle(2);
        ShadowActivity.IntentForResult request = shadowOf(controller.get()).getNextStartedActivityForResult();
        PairDeviceActivity pairing = Robolectric.buildActivity(PairDeviceActivity.class, request.intent).setup().get();
        idle(2);
        // The sensor refuses to bond. The failure dialog closes pairing with RESULT_CANCELED, and
        // the waiting screen finishes when it receives that result.
        assertEquals("Pairing failed. Forget the sensor in the Bluetooth settings and try again.", dialogText());
        clickDialogOk();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pairing).getResultCode());
        shadowOf(controller.get()).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void pairingThatDoesNotFinishInTwentySecondsIsCancelled() {
        sensors(PLAIN + "bonded: no\nbond seconds: 30\n");
        ActivityController<PowerManagement> controller = open(R.id.menu_item_power_management, PowerManagement.class);
        idle(2);
        // Here the request is taken with getNextStartedActivity, without its request code.
        Intent request = shadowOf(controller.get()).getNextStartedActivity();
        PairDeviceActivity pairing = Robolectric.buildActivity(PairDeviceActivity.class, request).setup().get();
        // Bonding takes 30 s and the pairing timeout is 20 s. So there is no dialog at 19 s, and
        // the failure dialog is shown by 21 s.
        idle(19);
        assertEquals(null, dialogText());
        idle(2);
        assertEquals("Pairing failed. Forget the sensor in the Bluetooth settings and try again.", dialogText());
        clickDialogOk();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(pairing).getResultCode());
    }
}
