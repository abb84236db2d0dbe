/*
 * Keeps one printer handle for the whole process. onCreate stores the application in the static
 * instance, and printing code reaches the printer through getInstance().getRtPrinter(), which is
 * null until something calls setRtPrinter.
 */
package com.brividex.aipsoftlink.services;

import android.app.Application;

import com.rt.printerlibrary.printer.RTPrinter;

/**
 * Holds the printer that the screens connect and PrintServices prints on.
 */
public class BaseApplication extends Application {

    /**
     * Public and set only in onCreate, so it is null before the application has started.
     */
    public static BaseApplication instance;
    private RTPrinter rtPrinter;
    private int currentCmdType;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static BaseApplication getInstance() {
        return instance;
    }

    public void setCurrentCmdType(int currentCmdType) {
        this.currentCmdType = currentCmdType;
    }

    public RTPrinter getRtPrinter() {
        return rtPrinter;
    }

    public void setRtPrinter(RTPrinter rtPrinter) {
        this.rtPrinter = rtPrinter;
    }
}
