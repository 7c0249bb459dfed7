/*
 * Shows nearby Bluetooth LE sensors that pass a name and record-byte filter in a drag-sortable
 * list, with a long-press menu for each device. Scanning runs in 5 s windows: scanLeDevice starts
 * a scan and posts scanRunnable, which stops it, prunes stale devices and starts the next window.
 * scanCallback moves each record to the main thread, builds a Device and hands it to addDevice,
 * which merges it into the devices list shared with ListViewAdapter. While the list's drag mode is
 * on, adds, removals and refreshes are skipped, and drops save the new order by name. onPause
 * stops the cycle and onResume restarts it from an empty list.
 */
package com.valrobex.weam;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.google.gson.Gson;
import com.valrobex.weam.model.Device;
import com.valrobex.weam.utils.Code;
import com.valrobex.weam.utils.Convertor;
import com.valrobex.weam.utils.Resource;
import com.valrobex.weam.utils.Settings;
import com.valrobex.weam.utils.UI;
import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;
import com.mobeta.android.dslv.DropListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;

public class MainActivity extends AppCompatActivity {

    @InjectView(R.id.toolbar)
    Toolbar toolbar;
    @InjectView(R.id.ib_toggle_drag_drop)
    ImageButton btnToggleDragDrop;
    @InjectView(R.id.tv_toolbar_title)
    TextView tvToolbarTitle;
    /**
     * Built in onCreate over the same devices instance, so changes to devices show once the
     * adapter is notified.
     */
    ListViewAdapter listViewAdapter;
    BluetoothAdapter bluetoothAdapter;
    DragSortListView listView;
    /**
     * Request code for the system prompt that setupBluetooth starts when the adapter is off.
     */
    private int REQUEST_ENABLE_BT = 7890;
    /**
     * Runs scanRunnable at the end of each scan window; it is created with the activity, so its
     * runnables run on the main thread.
     */
    private Handler stopScanHandler = new Handler();
    /**
     * Length of one scan window in ms; removeOfflineDevices drops devices unseen for twice this.
     */
    private static final long STOP_SCAN_PERIOD = 5000;
    /**
     * Source list for the adapter, changed from the main thread by scan results posted with
     * runOnUiThread, handler runnables, listeners and dialogs.
     */
    ArrayList<Device> devices = new ArrayList<Device>();
    /**
     * Device name to alias, reloaded from the settings key "aliases" by setupAliases and written
     * back by the rename dialog.
     */
    HashMap<String, String> aliases = new HashMap<String, String>();
    /**
     * Posts the single delayed adapter retry in initializeScan.
     */
    private Handler checkBtConnectionHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Must come before setSupportActionBar and the typeface call, which use the injected
        // fields.
        ButterKnife.inject(this);
        setSupportActionBar(toolbar);
        // The action bar's own title is hidden, so the visible title is the injected
        // tvToolbarTitle.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setTitle(" " + getString(R.string.app_name));


        tvToolbarTitle.setTypeface(UI.loadTypeface(this, "fonts/Flexo-Bold.otf"));

        listViewAdapter = new ListViewAdapter(this, this, devices);

        listView = (DragSortListView) findViewById(android.R.id.list);
        listView.setDropListener(onDrop);
        listView.setDividerHeight(0);
        listView.setAdapter(listViewAdapter);
        // Rows are dragged by the view with id drag_handle.
        new DragSortController(listView).setDragHandleId(R.id.drag_handle);
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning true consumes the long press, so no item click follows it.
                showContextMenu((Device) parent.getAdapter().getItem(position));
                return true;
            }

        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Taps do nothing while listView.isDragEnabled() is true. The toggle button below
                // flips that same flag.
                if (!listView.isDragEnabled()) {
                    Device clickedItem = (Device) parent.getItemAtPosition(position);
                    // state is read before every flag is cleared, so a tap toggles. Tapping the
                    // open row closes it. Tapping another row while one is open closes the open
                    // row and opens the tapped one.
                    Boolean state = !(clickedItem.isDetailVisible);
                    for (Device device : devices) {
                        device.isDetailVisible = false;
                    }
                    // Encrypted rows never expand, but the tap still collapses every other row.
                    if (!clickedItem.isEncrypted) {
                        clickedItem.isDetailVisible = state;
                    }
                    listViewAdapter.notifyDataSetChanged();
                }
            }
        });
        btnToggleDragDrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the mode that freezes adds, removals and refreshes. Calling the adapter
                // directly rather than notifyDataset makes the collapse show even when drag mode
                // has just been turned on.
                listView.setDragEnabled(!listView.isDragEnabled());
                for (Device device : devices) {
                    device.isDetailVisible = false;
                }
                listViewAdapter.notifyDataSetChanged();
            }
        });


        setupBluetooth();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Each of the three known items opens its screen and reports the event as handled;
        // anything else goes to the superclass.
        if (id == R.id.action_settings) {
            Intent myIntent = new Intent(this, SettingsActivity.class);
            this.startActivity(myIntent);
        } else if (id == R.id.action_blacklist) {
            Intent myIntent = new Intent(this, ManageBlacklistActivity.class);
            this.startActivity(myIntent);
        } else if (id == R.id.action_about) {
            Intent myIntent = new Intent(this, AboutActivity.class);
            this.startActivity(myIntent);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Removing the pending runnable ends the scan cycle so it cannot restart scanning while
        // paused.
        stopScanHandler.removeCallbacks(scanRunnable);
        // The delayed re-acquire of initializeScan is cancelled too; onResume posts it again.
        checkBtConnectionHandler.removeCallbacksAndMessages(null);
        if (bluetoothAdapter != null) {
            Code.debug("ble", "start scan");
            bluetoothAdapter.stopLeScan(scanCallback);
            // Clearing the adapter makes the next initializeScan take the delayed path, which
            // fetches it again.
            bluetoothAdapter = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // This also runs on first start after onCreate has fetched the adapter, so the first scan
        // starts at once.
        initializeScan();
    }

    public void setupAliases() {
        // Read from settings on every call, and addDevice calls this for every merged
        // advertisement.
        aliases = Settings.loadStringHashMap(this, "aliases");
        if (aliases != null) {
            for (Device device : devices) {
                // Aliases are matched by device name. An empty stored alias leaves the device's
                // current alias untouched.
                if (aliases.containsKey(device.name) && !aliases.get(device.name).equals("")) {
                    device.alias = aliases.get(device.name);
                }
            }
            notifyDataset();
        } else {
            // A null load leaves an empty map for the rename dialog to add to, and the list is not
            // refreshed.
            aliases = new HashMap<String, String>();
        }
    }

    /**
     * Merges one parsed advertisement into the list. It is ignored entirely while
     * listView.isDragEnabled() is true. The blacklist is matched by name; existing entries are
     * matched by address, ignoring case.
     */
    final void addDevice(Device device) {
        if (!listView.isDragEnabled()) {
            // Stamped before the merge so the update branch copies the fresh time onto the
            // existing entry.
            device.lastSeen = System.currentTimeMillis();
            // The blacklist is loaded from settings on every call.
            ArrayList<String> blacklist = Settings.loadDeviceBlacklist(this);
            if (blacklist.contains(device.name)) {
                Code.debug("add-device", "device in blacklist");
                return;
            }
            int size = this.devices.size();
            for (int i = 0; i < size; i++) {
                if (devices.get(i).address.equalsIgnoreCase(device.address)) {
                    // The existing object is updated in place and keeps its name, alias and
                    // expanded state. The incoming Device is discarded, and set stores the same
                    // object again.
                    Device thisDevice = devices.get(i);
                    thisDevice.battery = device.battery;
                    thisDevice.humidity = device.humidity;
                    thisDevice.temperature = device.temperature;
                    thisDevice.pressure = device.pressure;
                    thisDevice.lastSeen = device.lastSeen;
                    thisDevice.rssi = device.rssi;
                    thisDevice.decryptionKey = device.decryptionKey;
                    thisDevice.isEncrypted = device.isEncrypted;
                    thisDevice.wasEncrypted = device.wasEncrypted;
                    this.devices.set(i, thisDevice);
                    setupAliases();
                    notifyDataset();
                    return;
                }
            }
            // A new device is appended, given its alias and moved to its saved position before the
            // refresh.
            devices.add(device);
            setupAliases();
            restoreDevicesOrder();
            notifyDataset();

        }
    }

    /**
     * Drops devices not seen for more than 10000 ms, twice STOP_SCAN_PERIOD. For example, a device
     * last seen 12 s ago is removed. Nothing is removed while listView.isDragEnabled() is true.
     */
    final void removeOfflineDevices() {
        if (!listView.isDragEnabled()) {
            ArrayList<Integer> indexesToRemove = new ArrayList<Integer>();
            int i = 0;
            for (Device d : devices) {
                if (System.currentTimeMillis() - d.lastSeen > 10000) {
                    indexesToRemove.add(i);
                }
                i++;
            }
            if (indexesToRemove.size() > 0) {
                // remove from the end so earlier indexes stay valid
                Collections.reverse(indexesToRemove);
                for (Integer index : indexesToRemove) {
                    try {
                        // The int cast selects remove(int) by position. An Integer argument would
                        // call remove(Object) and match no Device.
                        devices.remove((int) index);
                        Code.debug("remove-device", Integer.toString(index));
                    } catch (Exception e) {
                        Code.debug("remove-device-error", e.toString());
                    }
                }

                notifyDataset();

            }
        }
    }

    private void setupBluetooth() {
        final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // getAdapter returns null on hardware without Bluetooth, and then nothing is requested
        // here.
        bluetoothAdapter = bluetoothManager.getAdapter();

        if (bluetoothAdapter != null) {
            if (!bluetoothAdapter.isEnabled()) {
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                // This only shows the system prompt; scanning itself starts in onResume.
                startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
            }
        }
    }

    private void initializeScan() {
        // Every resume starts from an empty list, rebuilt from the advertisements received
        // afterwards.
        this.devices.clear();
        notifyDataset();

        if (bluetoothAdapter != null) {
            scanLeDevice();
        } else {
            // One retry 500 ms later. If the adapter is still null then, scanning waits for the
            // next onResume.
            checkBtConnectionHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                    bluetoothAdapter = bluetoothManager.getAdapter();
                    if (bluetoothAdapter != null) {
                        scanLeDevice();
                    }
                }
            }, 500);
        }
    }

    /**
     * The key is saved per address. Devices pick it up on their next advertisement, because
     * scanCallback looks it up for each record; the notifyDataset here only redraws the current
     * rows.
     */
    private void setDecryptionPasswordDialog(String deviceName, final String deviceAddress) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_encryption_key);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.dialog_device_name)).setText(deviceName);
        Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_negative_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button sendBtn = (Button) dialog.findViewById(R.id.dialog_positive_button);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText deviceKeyView = (EditText) dialog.findViewById(R.id.key);
                String encryptionKey = deviceKeyView.getText().toString();
                Settings.setDeviceDecryptionPassword(v.getContext(), deviceAddress, encryptionKey);
                notifyDataset();
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Aliases are keyed by name, so every listed device with this name gets the alias.
     */
    private void changeDeviceNameDialog(final String deviceName) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_device_name);
        dialog.setTitle(Resource.readString(this, R.string.change_device_name));
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((TextView) dialog.findViewById(R.id.dialog_device_name)).setText(deviceName);
        Button cancelBtn = (Button) dialog.findViewById(R.id.dialog_negative_button);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        Button sendBtn = (Button) dialog.findViewById(R.id.dialog_positive_button);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText deviceNameView = (EditText) dialog.findViewById(R.id.alias);
                String alias = deviceNameView.getText().toString();
                // The map is saved and then reloaded by setupAliases, which applies it to the
                // list. An empty alias is stored but not applied.
                aliases.put(deviceName, alias);
                Settings.saveStringHashMap(MainActivity.this, "aliases", aliases);

                setupAliases();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice bluetoothDevice, final int rssi, final byte[] record) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (bluetoothDevice != null) {
                        // Unnamed devices are skipped, and names must contain one of four fixed
                        // substrings.
                        if (bluetoothDevice.getName() != null && (bluetoothDevice.getName().contains("iQG_1") || bluetoothDevice.getName().contains("iQG_2") || bluetoothDevice.getName().contains("iQG_3") || bluetoothDevice.getName().contains("iQG_4"))) {
                            // A second filter compares record bytes 20 and 21, each passed through
                            // Convertor.fixByte, with a fixed pair of values.
                            if (Convertor.fixByte(record[20]) == 0x9B && Convertor.fixByte(record[21]) == 0x01) {
                                Code.debug("app", bluetoothDevice.getName());
                                Code.debug("app", Arrays.toString(record));
                                Device device = new Device();
                                device.address = bluetoothDevice.getAddress();
                                device.rssi = rssi;
                                // The key is looked up for this address on every record and set
                                // before parse(record) is called.
                                device.decryptionKey = Settings.getDeviceDecryptionPassword(MainActivity.this, bluetoothDevice.getAddress()).getBytes();
                                device.parse(record);
                                // addDevice may drop the record in drag mode or for a blacklisted
                                // name, and the following notifyDataset is also held back in drag
                                // mode.
                                addDevice(device);
                                notifyDataset();
                                // Debug output only: each byte is written as two hex digits and a
                                // comma, so bytes 2 and -1 give "02,ff,".
                                Formatter formatter = new Formatter();
                                for (byte b : record) {
                                    formatter.format("%02x,", b);
                                }
                                Code.debug("app", formatter.toString());
                                Code.debug("app", device.toString());
                            }
                        }
                    } else {
                        Code.debug("app", "NO DATA");
                    }
                }
            });
        }
    };

    /**
     * Posts the stop before scanning and needs a non-null bluetoothAdapter. With scanRunnable this
     * repeats until onPause removes the pending runnable.
     */
    final void scanLeDevice() {
        stopScanHandler.postDelayed(scanRunnable, STOP_SCAN_PERIOD);
        bluetoothAdapter.startLeScan(scanCallback);
    }

    private Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            Code.debug("bt-scan", "stop");
            // Each window ends by stopping the scan and pruning devices unseen for 10 s. It then
            // starts the next window, which posts this runnable again.
            bluetoothAdapter.stopLeScan(scanCallback);
            removeOfflineDevices();
            scanLeDevice();
        }
    };

    /**
     * Adapter refreshes are held back while listView.isDragEnabled() is true.
     */
    final void notifyDataset() {
        if (!listView.isDragEnabled()) {
            listViewAdapter.notifyDataSetChanged();
        }
    }

    /**
     * One listener serves every item and routes by view id to contextMenuClick.
     */
    final void showContextMenu(final Device device) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.context_menu);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.setOwnerActivity(this);
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                contextMenuClick(dialog, v.getId(), device);
            }
        };
        View view = dialog.findViewById(R.id.menu_item_history);
        view.setOnClickListener(clickListener);
        view = dialog.findViewById(R.id.menu_item_info);
        view.setOnClickListener(clickListener);
        View addToBlacklist = dialog.findViewById(R.id.menu_item_add_to_blacklist);
        addToBlacklist.setOnClickListener(clickListener);
        View changeDeviceName = dialog.findViewById(R.id.menu_item_change_device_name);
        changeDeviceName.setOnClickListener(clickListener);
        View menuItemPowerManagement = dialog.findViewById(R.id.menu_item_power_management);
        menuItemPowerManagement.setOnClickListener(clickListener);
        View menuItemPinCode = dialog.findViewById(R.id.menu_item_pin_code);
        menuItemPinCode.setOnClickListener(clickListener);
        View menuItemEncryption = dialog.findViewById(R.id.menu_item_encryption);
        menuItemEncryption.setOnClickListener(clickListener);
        View menuItemRemoveDecryption = dialog.findViewById(R.id.menu_item_remove_decryption_key);
        menuItemRemoveDecryption.setOnClickListener(clickListener);

        // Encrypted devices offer only encryption setup, the remove_decryption_key item that opens
        // key entry, and blacklisting. Other devices get every item except remove_decryption_key.
        if (device.isEncrypted) {
            dialog.findViewById(R.id.menu_item_history).setVisibility(View.GONE);
            dialog.findViewById(R.id.menu_item_info).setVisibility(View.GONE);
            dialog.findViewById(R.id.menu_item_change_device_name).setVisibility(View.GONE);
            dialog.findViewById(R.id.menu_item_power_management).setVisibility(View.GONE);
            dialog.findViewById(R.id.menu_item_pin_code).setVisibility(View.GONE);
            dialog.findViewById(R.id.menu_item_encryption).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.menu_item_remove_decryption_key).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.menu_item_add_to_blacklist).setVisibility(View.VISIBLE);
        } else {
            dialog.findViewById(R.id.menu_item_history).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.menu_item_info).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.menu_item_change_device_name).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.menu_item_power_management).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.menu_item_pin_code).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.menu_item_encryption).setVisibility(View.VISIBLE);
            dialog.findViewById(R.id.menu_item_remove_decryption_key).setVisibility(View.GONE);
            dialog.findViewById(R.id.menu_item_add_to_blacklist).setVisibility(View.VISIBLE);
        }


        dialog.show();
    }

    /**
     * The dialog is dismissed for every item. Screens that are started receive the device as the
     * string from gson.toJson, under the extra "deviceJson".
     */
    public void contextMenuClick(Dialog dialog, int id, Device device) {
        dialog.dismiss();
        if (id == R.id.menu_item_history) {
            // start chart activity
            Gson gson = new Gson();
            String deviceJson = gson.toJson(device, Device.class);
            Intent myIntent = new Intent(this, ChartActivity.class);
            myIntent.putExtra("deviceJson", deviceJson);
            this.startActivity(myIntent);

        } else if (id == R.id.menu_item_info) {
            Gson gson = new Gson();
            String deviceJson = gson.toJson(device, Device.class);
            Intent myIntent = new Intent(this, DeviceInfoActivity.class);
            myIntent.putExtra("deviceJson", deviceJson);
            this.startActivity(myIntent);
        } else if (id == R.id.menu_item_power_management) {
            Gson gson = new Gson();
            String deviceJson = gson.toJson(device, Device.class);
            Intent myIntent = new Intent(this, PowerManagement.class);
            myIntent.putExtra("deviceJson", deviceJson);
            this.startActivity(myIntent);
        } else if (id == R.id.menu_item_change_device_name) {
            // Passes the raw name, because aliases are keyed by it.
            changeDeviceNameDialog(device.name);
        } else if (id == R.id.menu_item_pin_code) {
            Gson gson = new Gson();
            String deviceJson = gson.toJson(device, Device.class);
            Intent myIntent = new Intent(this, ChangePinActivity.class);
            myIntent.putExtra("deviceJson", deviceJson);
            this.startActivity(myIntent);
        } else if (id == R.id.menu_item_add_to_blacklist) {
            // The name is saved first. The reloaded blacklist then drops every listed device
            // carrying a blacklisted name, not only the one tapped.
            Settings.addDeviceToBlackList(this, device.name);
            ArrayList<Integer> indexesToRemove = new ArrayList<Integer>();
            ArrayList<String> blacklist = Settings.loadDeviceBlacklist(this);
            int i = 0;
            for (Device d : devices) {
                if (blacklist.contains(d.name)) {
                    indexesToRemove.add(i);
                }
                i++;
            }
            // remove from the end so earlier indexes stay valid
            Collections.reverse(indexesToRemove);
            for (Integer index : indexesToRemove) {
                try {
                    devices.remove((int) index);
                } catch (Exception e) {
                }
            }
            notifyDataset();
            Toast.makeText(this, Resource.readString(this, R.string.add_device_to_blacklist_confirm), Toast.LENGTH_SHORT).show();

        } else if (id == R.id.menu_item_encryption) {
            // start encryption setup
            Gson gson = new Gson();
            String deviceJson = gson.toJson(device, Device.class);
            Intent myIntent = new Intent(this, EncryptionSetupActivity.class);
            myIntent.putExtra("deviceJson", deviceJson);
            this.startActivity(myIntent);
        } else if (id == R.id.menu_item_remove_decryption_key) {
            // set decryption password
            String name = device.name;
            String alias = device.alias;
            // device.alias must be non-null here. A non-empty alias replaces the name shown in the
            // dialog.
            if (!alias.equals("")) {
                name = alias;
            }
            setDecryptionPasswordDialog(name, device.address);
        }
    }

    /**
     * Reorders through the adapter and saves the displayed names in their new order. Dropping an
     * item where it started saves nothing.
     */
    private DropListener onDrop = new DropListener() {
        @Override
        public void drop(int from, int to) {
            if (from != to) {
                Device item = listViewAdapter.getItem(from);
                listViewAdapter.remove(item);
                listViewAdapter.insert(item, to);
                ArrayList<String> newOrder = new ArrayList<String>();
                // The count comes from listViewAdapter.values. Names are saved rather than
                // addresses so that restoreDevicesOrder can match them.
                int size = listViewAdapter.values.size();
                for (int i = 0; i < size; i++) {
                    newOrder.add(listViewAdapter.getItem(i).name);
                }
                Settings.saveDevicesOrder(MainActivity.this, newOrder);
            }
        }
    };

    /**
     * Puts devices whose names appear in the saved order first, in that order, then the rest in
     * their current order. For saved [B, A] and devices [A, C, B] the result is [B, A, C]. Each
     * saved name places only the first device that carries it, and a null saved order leaves the
     * list unchanged.
     */
    private void restoreDevicesOrder() {
        ArrayList<String> savedOrder = Settings.loadDevicesOrder(this);
        ArrayList<Device> newOrder = new ArrayList<Device>();

        if (savedOrder != null) {
            for (String deviceName : savedOrder) {
                int index = -1;
                int size = devices.size();
                for (int i = 0; i < size; i++) {
                    if (devices.get(i).name.equals(deviceName)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    newOrder.add(devices.get(index));
                }
            }
            for (Device device : devices) {
                if (!newOrder.contains(device)) {
                    newOrder.add(device);
                }
            }
            devices.clear();
            devices.addAll(newOrder);
        }
    }
}
