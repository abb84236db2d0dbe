/*
 * Shows the saved settings by checking, in each radio group, the button whose tag equals the
 * stored value. On Save it reads the checked buttons' tags back, stores them and returns RESULT_OK
 * so the caller can apply them again. printerStatus is stored as an int, while orientation, screen
 * and keyboard are stored as strings. The WiFi address and port are validated and stored only when
 * printer status 2 is chosen. The Bluetooth device is chosen on BluetoothNewActivity and only
 * displayed here.
 */
package com.brividex.aipsoftlink.view.imp;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.brividex.aipsoftlink.R;
import com.brividex.aipsoftlink.services.Services;

/**
 * Sets the printer (none, Bluetooth or WiFi), orientation, screen and keyboard; each radio button's
 * tag is the value saved for it.
 */
public class SettingsActivity extends AppCompatActivity {

    private SharedPreferences sp;
    private RadioGroup printer, orientation, screen, keyboard;
    private EditText ip, port;
    private TextView bluetoothDevice;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        getSupportActionBar().hide();
        sp = Services.getSP(this);

        printer = findViewById(R.id.printer);
        orientation = findViewById(R.id.orientation);
        screen = findViewById(R.id.screen);
        keyboard = findViewById(R.id.keyboard);
        ip = findViewById(R.id.ip);
        port = findViewById(R.id.port);
        bluetoothDevice = findViewById(R.id.bluetooth_device);

        // The int becomes a string to match a tag; for example, 2 becomes "2".
        check(printer, String.valueOf(sp.getInt("printerStatus", 0)));
        check(orientation, sp.getString("orientation", "Portrait"));
        check(screen, sp.getString("screen", "default"));
        check(keyboard, sp.getString("keyboard", "Enable"));
        ip.setText(sp.getString("network_device_ip", ""));
        int savedPort = sp.getInt("network_device_port", 0);
        // A port of 0 means none was saved, so the box is left empty rather than showing 0.
        port.setText(savedPort == 0 ? "" : String.valueOf(savedPort));

        findViewById(R.id.choose_bluetooth).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks Bluetooth as the choice before leaving. Choosing a device there already
                // stores printerStatus 1, and Save here stores whichever button is checked.
                printer.check(R.id.printer_bluetooth);
                startActivity(new Intent(SettingsActivity.this, BluetoothNewActivity.class));
            }
        });
        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // BluetoothNewActivity may have saved another device
        bluetoothDevice.setText(sp.getString("bluetooth_device", ""));
    }

    private void save() {
        // Parsed back to the int form used by the printerStatus key.
        int printerStatus = Integer.parseInt(checked(printer));
        SharedPreferences.Editor editor = sp.edit();
        // For WiFi, an invalid field returns before apply, so nothing is written, not even the
        // other groups. For example, an empty port fails parseInt and shows port_required.
        if (printerStatus == 2) {
            String ipText = ip.getText().toString().trim();
            if (ipText.isEmpty()) {
                ip.setError(getString(R.string.ip_required));
                return;
            }
            try {
                editor.putInt("network_device_port", Integer.parseInt(port.getText().toString().trim()));
            } catch (NumberFormatException e) {
                port.setError(getString(R.string.port_required));
                return;
            }
            editor.putString("network_device_ip", ipText);
        }
        // One apply writes all four values together with any WiFi fields put above into the same
        // editor.
        editor.putInt("printerStatus", printerStatus)
                .putString("orientation", checked(orientation))
                .putString("screen", checked(screen))
                .putString("keyboard", checked(keyboard))
                .apply();
        setResult(RESULT_OK);
        finish();
    }

    private static void check(RadioGroup group, String value) {
        // The stored value must equal one button's tag; findViewWithTag compares tags with equals.
        group.check(group.findViewWithTag(value).getId());
    }

    private String checked(RadioGroup group) {
        // Relies on the group having a checked button, which the check calls in onCreate set.
        return (String) findViewById(group.getCheckedRadioButtonId()).getTag();
    }
}
