/*
 * Runs BluetoothNewActivity under Robolectric with shadowed Bluetooth devices and checks what its
 * list clicks write to the shared preferences. The start helper sets the bonded set before the
 * activity is built, because onCreate's loadDevices reads it then. It also idles the main looper
 * so queued work is done. The tests cover saving and forgetting a bonded device, pairing a found
 * one before saving it, and the empty-list message.
 */
package com.brividex.aipsoftlink.view.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.brividex.aipsoftlink.R;
import com.brividex.aipsoftlink.services.Services;

import java.util.Arrays;
import java.util.LinkedHashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BluetoothNewActivityTest {

    /**
     * The same preferences file the activity uses, so the assertions read exactly what it wrote.
     */
    private final SharedPreferences sp = Services.getSP(RuntimeEnvironment.getApplication());

    /**
     * A bonded device is saved as soon as it is checked, as the first test expects, with no
     * pairing step.
     */
    private static BluetoothDevice bonded(String name, String address) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        shadowOf(device).setName(name);
        shadowOf(device).setBondState(BluetoothDevice.BOND_BONDED);
        return device;
    }

    private static BluetoothNewActivity start(BluetoothDevice... devices) {
        // LinkedHashSet keeps the order given, so row 1 is the second device passed in.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(new LinkedHashSet<>(Arrays.asList(devices)));
        BluetoothNewActivity activity = Robolectric.buildActivity(BluetoothNewActivity.class).setup().get();
        // Runs anything queued on the main looper before the test looks at the views.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void checkingADeviceSavesItAndUncheckingForgetsIt() {
        BluetoothNewActivity activity = start(bonded("Printer A", "00:11:22:33:44:55"), bonded("Printer B", "00:11:22:33:44:66"));
        ViewGroup list = activity.findViewById(R.id.bluetoothlist);
        // Two bonded devices give two rows before any discovery result.
        assertEquals(2, list.getChildCount());

        View checkBox = list.getChildAt(1).findViewById(R.id.checkBox);
        // Row 1 is Printer B; the saved label is its name, a comma and a space, then its address.
        checkBox.performClick();
        assertEquals("Printer B, 00:11:22:33:44:66", sp.getString("bluetooth_device", ""));
        // Checking a device also sets printerStatus to 1.
        assertEquals(1, sp.getInt("printerStatus", 0));

        // The second click unchecks the row, and only the device key is removed.
        checkBox.performClick();
        assertFalse(sp.contains("bluetooth_device"));

        // a new screen with a shorter list does not reach back to the last one's checked row
        checkBox.performClick();
        // The new screen has only one bonded device, so its row 0 is Printer C.
        ViewGroup newList = start(bonded("Printer C", "00:11:22:33:44:88")).findViewById(R.id.bluetoothlist);
        newList.getChildAt(0).findViewById(R.id.checkBox).performClick();
        assertEquals("Printer C, 00:11:22:33:44:88", sp.getString("bluetooth_device", ""));
    }

    @Test
    public void checkingAFoundDevicePairsItThenSavesIt() {
        // With no bonded devices, the only row will be the found one.
        BluetoothNewActivity activity = start();
        BluetoothDevice found = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:77");
        shadowOf(found).setName("Printer C");
        // Gives the receiver the ACTION_FOUND broadcast that discovery would send.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, found));
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup list = activity.findViewById(R.id.bluetoothlist);
        // One found device is enough to hide the no-content message.
        assertEquals(View.GONE, activity.findViewById(R.id.nocontent).getVisibility());

        list.getChildAt(0).findViewById(R.id.checkBox).performClick();
        // The device is not bonded yet, so checking it only starts pairing and nothing is stored.
        assertFalse(sp.contains("bluetooth_device"));

        shadowOf(found).setBondState(BluetoothDevice.BOND_BONDED);
        // This BOND_BONDED broadcast for the pending device is what makes the activity save it.
        activity.sendBroadcast(new Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, found).putExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.BOND_BONDED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Printer C, 00:11:22:33:44:77", sp.getString("bluetooth_device", ""));
    }

    @Test
    public void showsNoContentWithoutDevices() {
        BluetoothNewActivity activity = start();
        // The message shows when loadDevices finds no bonded devices.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.nocontent).getVisibility());
    }
}
