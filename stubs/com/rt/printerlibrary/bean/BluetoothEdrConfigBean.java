// Stand-in for the printer vendor's SDK (com.rt.printerlibrary), which no registry serves.

package com.rt.printerlibrary.bean;

import android.bluetooth.BluetoothDevice;

/** The Bluetooth (classic) printer to connect. */
public class BluetoothEdrConfigBean {
    public final BluetoothDevice mBluetoothDevice;

    public BluetoothEdrConfigBean(BluetoothDevice bluetoothDevice) {
        this.mBluetoothDevice = bluetoothDevice;
    }

    @Override
    public String toString() {
        return mBluetoothDevice.getName() + ", " + mBluetoothDevice.getAddress();
    }
}
