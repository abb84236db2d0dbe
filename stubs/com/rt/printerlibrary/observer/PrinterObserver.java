// Stand-in for the printer vendor's SDK (com.rt.printerlibrary), which no registry serves.

package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

/** Told when a connection opens (state 1) or closes or fails (state 0). */
public interface PrinterObserver {
    void printerObserverCallback(PrinterInterface printerInterface, int state);

    void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes);
}
