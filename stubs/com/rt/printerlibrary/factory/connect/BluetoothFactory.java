// Stand-in for the printer vendor's SDK (com.rt.printerlibrary), which no registry serves.

package com.rt.printerlibrary.factory.connect;

import android.bluetooth.BluetoothSocket;

import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.connect.PrinterInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/** Makes RFCOMM connections to Bluetooth printers. */
public class BluetoothFactory {
    private static final UUID SERIAL_PORT = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public PrinterInterface create() {
        return new PrinterInterface() {
            private BluetoothSocket socket;

            @Override
            protected OutputStream open(Object configObject) throws IOException {
                socket = ((BluetoothEdrConfigBean) configObject).mBluetoothDevice.createRfcommSocketToServiceRecord(SERIAL_PORT);
                socket.connect();
                return socket.getOutputStream();
            }

            @Override
            protected void close() throws IOException {
                if (socket != null) socket.close();
            }
        };
    }
}
