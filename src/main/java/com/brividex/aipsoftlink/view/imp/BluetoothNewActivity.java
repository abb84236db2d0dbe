/*
 * Lets the user pick the printer device. loadDevices fills two parallel lists, devices and
 * selected, from the bonded set and restarts discovery, and the broadcast receiver appends found
 * devices and reacts to bond changes. The list adapter is given this activity and both lists, and
 * a row's check box reaches the public save, cancel and pair methods, as the tests show. A bonded
 * device is saved at once. An unbonded one is held in pendingDevice and saved only when a
 * bond-state broadcast reports it bonded. Saving writes both the device label and printerStatus 1.
 */
package com.brividex.aipsoftlink.view.imp;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brividex.aipsoftlink.R;
import com.brividex.aipsoftlink.adapter.Bluetoothadapter;
import com.brividex.aipsoftlink.services.Services;

import java.util.ArrayList;

/**
 * Lists the bonded and discovered Bluetooth devices; the checked one is saved as the printer.
 */
public class BluetoothNewActivity extends AppCompatActivity {

    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.heading_layout)
    LinearLayout headingLayout;
    @BindView(R.id.on_off_switch)
    Switch onOffSwitch;
    @BindView(R.id.save_switch)
    LinearLayout saveSwitch;
    @BindView(R.id.nocontent)
    TextView nocontent;
    @BindView(R.id.bluetoothlist)
    RecyclerView bluetoothlist;
    @BindView(R.id.swipRefresh)
    SwipeRefreshLayout swipRefresh;

    /**
     * Kept index-aligned with selected: every add here has a matching add there, and both are
     * cleared together.
     */
    private final ArrayList<BluetoothDevice> devices = new ArrayList<>();
    private final ArrayList<Boolean> selected = new ArrayList<>();
    private BluetoothAdapter bluetoothAdapter;
    private Bluetoothadapter adapter;
    private SharedPreferences sp;
    // checked before it was bonded: saved once bonding ends
    private BluetoothDevice pendingDevice;

    /**
     * Gets only ACTION_FOUND and ACTION_BOND_STATE_CHANGED, per the filter built in onCreate.
     * BluetoothDevice.equals compares addresses, so a found device that is already listed, such as
     * a bonded one, is not added twice.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                if (!devices.contains(device)) {
                    devices.add(device);
                    selected.add(false);
                    showList();
                }
            } else {
                // A missing state extra defaults to ERROR and never matches. Any state other than
                // BOND_BONDED for the pending device, such as BOND_NONE after failed pairing,
                // leaves pendingDevice set and saves nothing. The list is redrawn either way.
                if (intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR) == BluetoothDevice.BOND_BONDED
                        && device.equals(pendingDevice)) {
                    pendingDevice = null;
                    save_device(device);
                }
                showList();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bluetooth_new);
        ButterKnife.bind(this);
        getSupportActionBar().hide();
        sp = Services.getSP(this);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // discovery finds nothing without location access
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);

        adapter = new Bluetoothadapter(this, devices, this, selected);
        bluetoothlist.setLayoutManager(new LinearLayoutManager(this));
        bluetoothlist.setAdapter(adapter);

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        onOffSwitch.setChecked(bluetoothAdapter.isEnabled());
        onOffSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Switching Bluetooth on does not reload the list; a swipe refresh does.
                    bluetoothAdapter.enable();
                } else {
                    bluetoothAdapter.disable();
                }
            }
        });
        swipRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadDevices();
                // loadDevices returns at once while discovery results keep arriving through the
                // receiver, so the spinner is stopped straight away.
                swipRefresh.setRefreshing(false);
            }
        });

        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // Registered before loadDevices so that no ACTION_FOUND from the discovery it starts is
        // missed.
        registerReceiver(receiver, filter);
        loadDevices();
    }

    /**
     * Lists the bonded devices, the saved one checked, and discovers the others again.
     */
    private void loadDevices() {
        // Compared with label(device), so a device whose name has changed since it was saved is no
        // longer checked.
        String saved = sp.getString("bluetooth_device", "");
        // This also drops devices found earlier; they return only when discovery finds them again.
        devices.clear();
        selected.clear();
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            devices.add(device);
            selected.add(saved.equals(label(device)));
        }
        showList();
        // Cancelling first means each refresh starts a new scan.
        bluetoothAdapter.cancelDiscovery();
        bluetoothAdapter.startDiscovery();
    }

    private void showList() {
        nocontent.setVisibility(devices.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes printerStatus 1 as well, so picking a device also sets the printer type that
     * SettingsActivity shows and HomeActivity2 connects.
     */
    public void save_device(BluetoothDevice device) {
        sp.edit().putString("bluetooth_device", label(device))
                .putInt("printerStatus", 1)
                .apply();
    }

    // "<name>, <address>": the home screens read the address back as split(", ")[1]
    private static String label(BluetoothDevice device) {
        // A null name gives the text null before the comma.
        return device.getName() + ", " + device.getAddress();
    }

    /**
     * Nothing is saved yet; the receiver saves the device when its bond state becomes BOND_BONDED.
     * Checking a second unbonded device replaces the pending one.
     */
    public void save_device_with_pair(BluetoothDevice device) {
        pendingDevice = device;
        pairDevice(device);
    }

    /**
     * Removes only the device key; printerStatus keeps its value.
     */
    public void cancel_device(BluetoothDevice device) {
        sp.edit().remove("bluetooth_device").apply();
    }

    public void pairDevice(BluetoothDevice device) {
        // Bonding runs asynchronously, and its outcome arrives as an ACTION_BOND_STATE_CHANGED
        // broadcast.
        device.createBond();
    }

    public void unpairDevice(BluetoothDevice device) {
        // removeBond is not in the public SDK
        try {
            // Any failure, including the method not being found, is only logged.
            device.getClass().getMethod("removeBond").invoke(device);
        } catch (Exception e) {
            Log.e("Bluetooth", "removeBond failed", e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registerReceiver in onCreate. Cancelling discovery stops the scan from
        // running on after the screen closes.
        unregisterReceiver(receiver);
        bluetoothAdapter.cancelDiscovery();
    }
}
