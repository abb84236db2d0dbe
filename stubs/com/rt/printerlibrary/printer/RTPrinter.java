// Stand-in for the printer vendor's SDK (com.rt.printerlibrary), which no registry serves.

package com.rt.printerlibrary.printer;

import android.util.Log;

import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.observer.PrinterObserverManager;

import java.io.IOException;

/** A printer that writes bytes to its connection. */
public class RTPrinter {
    private PrinterInterface printerInterface;

    public void setPrinterInterface(PrinterInterface printerInterface) {
        this.printerInterface = printerInterface;
    }

    public PrinterInterface getPrinterInterface() {
        return printerInterface;
    }

    /** Opens the printer interface's connection on a background thread and tells the observers. */
    public void connect(Object configObject) {
        final PrinterInterface target = printerInterface;
        target.setConfigObject(configObject);
        new Thread(() -> {
            try {
                target.connect();
                PrinterObserverManager.getInstance().notifyState(target, 1);
            } catch (IOException | RuntimeException e) {
                Log.e("RTPrinter", "connect failed", e);
                PrinterObserverManager.getInstance().notifyState(target, 0);
            }
        }).start();
    }

    public void disConnect() {
        try {
            printerInterface.disConnect();
        } catch (IOException e) {
            Log.e("RTPrinter", "disconnect failed", e);
        }
        PrinterObserverManager.getInstance().notifyState(printerInterface, 0);
    }

    public void writeMsg(byte[] bytes) {
        try {
            printerInterface.write(bytes);
        } catch (IOException e) {
            Log.e("RTPrinter", "write failed", e);
        }
    }
}
