// Stand-in for the printer vendor's SDK (com.rt.printerlibrary), which no registry serves.

package com.rt.printerlibrary.observer;

import com.rt.printerlibrary.connect.PrinterInterface;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The observers that every printer tells of its connection state. */
public class PrinterObserverManager {
    private static final PrinterObserverManager INSTANCE = new PrinterObserverManager();
    private final List<PrinterObserver> observers = new CopyOnWriteArrayList<>();

    public static PrinterObserverManager getInstance() {
        return INSTANCE;
    }

    public void add(PrinterObserver observer) {
        observers.add(observer);
    }

    public void remove(PrinterObserver observer) {
        observers.remove(observer);
    }

    public void notifyState(PrinterInterface printerInterface, int state) {
        for (PrinterObserver observer : observers) {
            observer.printerObserverCallback(printerInterface, state);
        }
    }
}
