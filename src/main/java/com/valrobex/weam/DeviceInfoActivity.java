/*
 * Holds the state shared by the scan callback, the GATT callback and the countdown task, each
 * built at construction with a reference to this activity. onResume gets the adapter, starts the
 * one-second ticks and begins scanning. The scan callback then connects and the GATT callback
 * reads the values. onPause closes the connection, stops the scan and removes the pending tick.
 * The countdown counter carries over across pause and resume.
 */
package com.valrobex.weam;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.valrobex.weam.model.Device;
import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.Settings;

import java.util.UUID;

/**
 * Shows the Device Information values of one device, which arrives as the "deviceJson" extra.
 * Scanning, connecting and reading run through the three callback objects below. A countdown of
 * CLOSE_ACTIVITY_PERIOD one-second ticks closes the screen with a dialog if reading never starts or
 * a read fails.
 */
public class DeviceInfoActivity extends AppCompatActivity {
    /**
     * Null when the device has no Bluetooth adapter, or after onPause. setupBluetooth fetches it
     * again on each resume.
     */
    BluetoothAdapter bluetoothAdapter;
    ProgressBar progressbar;

    private Toolbar toolbar;
    private TextView tvDeviceName;
    private TextView tvDeviceNameOriginal;
    private TextView tvMessage;


    TextView tvModelNumber;
    TextView tvSerialNumber;
    TextView tvFirmwareRevision;
    TextView tvHardwareRevision;
    TextView tvSoftwareRevision;
    TextView tvManufacturer;


    BluetoothGatt bluetoothGatt;
    /**
     * Request code sent with the prompt to turn Bluetooth on.
     */
    private int REQUEST_ENABLE_BT = 7890;
    /**
     * Number of one-second ticks before the timeout dialog. It is also the progress bar maximum,
     * so the bar grows one step per tick.
     */
    int CLOSE_ACTIVITY_PERIOD = 30;  //! seconds

    Device device ;

    /**
     * The Bluetooth SIG Device Information service and, below it, its six string characteristics,
     * each a 16-bit ID placed on the Bluetooth base UUID.
     */
    UUID uuid_device_info_service = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    UUID uuid_model_number = UUID.fromString("00002a24-0000-1000-8000-00805f9b34fb");
    UUID uuid_serial_number = UUID.fromString("00002a25-0000-1000-8000-00805f9b34fb");
    UUID uuid_firmware_revision = UUID.fromString("00002a26-0000-1000-8000-00805f9b34fb");
    UUID uuid_hardware_revision = UUID.fromString("00002a27-0000-1000-8000-00805f9b34fb");
    UUID uuid_software_revision = UUID.fromString("00002a28-0000-1000-8000-00805f9b34fb");
    UUID uuid_manufacturer = UUID.fromString("00002a29-0000-1000-8000-00805f9b34fb");



    private  String deviceJson = "";



    /**
     * Set by the GATT callback after the manufacturer read. A disconnect while it is false
     * restarts the scan.
     */
    Boolean operationDone = false;
    /**
     * Created during construction on the main thread, so CloseActivityTask runs on the UI thread
     * and can touch views.
     */
    Handler closeActivityHandler = new Handler();
    /**
     * Starts at 1, and CloseActivityTask increments it before testing counter >
     * CLOSE_ACTIVITY_PERIOD. So 30 ticks are needed: tick 30 raises it to 31 and shows the dialog.
     */
    int closeActivityCounter = 1;

    /**
     * Each callback object keeps this activity and reads or writes its package-private fields
     * directly.
     */
    BluetoothAdapter.LeScanCallback scanCallback  = new DeviceScanCallback(this);
    final BluetoothGattCallback gattCallback = new DeviceGattCallback(this);
    Runnable closeActivityCallback = new CloseActivityTask(this);

    private void setupBluetooth(){
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();


        // Checks if Bluetooth is supported on the device.
        if (bluetoothAdapter == null) {
            // With no adapter nothing scans, but onResume still starts the countdown, so the
            // screen ends in the timeout dialog.
            return;
        }

        //! prompt user to turn on the bluetooth as required by the application
        if(!bluetoothAdapter.isEnabled()){
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {


        //! enable progress bar
        this.supportRequestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_device_info);

        //! enable progress bar
        progressbar = (ProgressBar)this.findViewById(R.id.progressbar);
        progressbar.setMax(CLOSE_ACTIVITY_PERIOD);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvDeviceName = (TextView)findViewById(R.id.tvDeviceName);
        tvDeviceNameOriginal  = (TextView)findViewById(R.id.tvDeviceNameOriginal);

        tvModelNumber = (TextView)findViewById(R.id.tvModelNumber);
        tvSerialNumber = (TextView)findViewById(R.id.tvSerialNumber);
        tvFirmwareRevision = (TextView)findViewById(R.id.tvFirmwareRevision);
        tvHardwareRevision = (TextView)findViewById(R.id.tvHardwareRevision);
        tvSoftwareRevision = (TextView)findViewById(R.id.tvSoftwareRevision);
        tvManufacturer = (TextView)findViewById(R.id.tvManufacturer);

        tvMessage = (TextView)findViewById(R.id.tvMessage);


        Bundle extras = getIntent().getExtras();
        if(extras != null) {
            deviceJson = extras.getString("deviceJson");
            // The extra is parsed as a Device, whose address is what DeviceScanCallback matches
            // against scan results.
            device = new Gson().fromJson(deviceJson, Device.class);
            tvDeviceName.setText(Settings.getDeviceAlias(this, device.name));
            tvDeviceNameOriginal.setText(device.name);
            setTitle(Settings.getDeviceAlias(this, device.name) +" - "+ Resource.readString(this,R.string.DeviceInfoActivity_title));
        }



    }




    @Override
    public void onPause() {
        super.onPause();
        // Pausing releases the connection, stops the scan and removes the pending tick without
        // resetting closeActivityCounter. After resume the countdown continues from where it
        // paused.
        if (bluetoothGatt != null) {
            bluetoothGatt.close();
            bluetoothGatt = null;
        }

        if(bluetoothAdapter != null){
            bluetoothAdapter.stopLeScan(scanCallback);
            bluetoothAdapter = null;
        }

        //! remove all callback
        closeActivityHandler.removeCallbacks(closeActivityCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        setupBluetooth();
        // Posted once per resume, and onPause removes it, so ticks do not pile up.
        closeActivityHandler.postDelayed(closeActivityCallback, 1000);  //! start the timeout countdown, one tick per second

        if (bluetoothAdapter != null){
            showMessage(Resource.readString(this, R.string.app_scanning_for_device_info));
            bluetoothAdapter.startLeScan(scanCallback);
        }
    }


    final void hideMessage(){
        tvMessage.setVisibility(View.GONE);
    }


    final void showMessage(String message){
        tvMessage.setText(message);
    }

    final void showDialog(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(Resource.readString(this, R.string.error_operating_device));
        builder.setMessage(Resource.readString(this, R.string.opr_timeout));
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

                DeviceInfoActivity.this.finish();
            }
        });
        // Not cancelable, so back or an outside tap cannot dismiss it. Ok is the only way out, and
        // it finishes the activity.
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.show();
    }


}
