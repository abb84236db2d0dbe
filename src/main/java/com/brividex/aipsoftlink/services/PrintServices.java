/*
 * Builds the whole job in memory and sends it to the shared printer in one writeMsg call. The job
 * is a reset, then for each copy every line with its alignment and bold set before its text, a
 * feed and an optional cut. A drawer pulse and a beep follow once for the whole job if the config
 * asks for them.
 */
package com.brividex.aipsoftlink.services;

import com.brividex.aipsoftlink.model.ConfigModel;
import com.brividex.aipsoftlink.model.PrintData;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * Turns a print request into ESC/POS bytes for the shared printer.
 */
public class PrintServices {

    private static final byte ESC = 0x1B, GS = 0x1D, LF = 0x0A;

    public static void printData(List<PrintData> printList, ConfigModel config) throws UnsupportedEncodingException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        write(out, ESC, '@');
        // There is always at least one copy: a copy count of 0 or below still prints once, and 2
        // repeats the lines, feed and cut twice.
        for (int copy = 0; copy < Math.max(1, config.getNoOfCopy()); copy++) {
            for (PrintData item : printList) {
                write(out, ESC, 'a', item.getAlign());
                write(out, ESC, 'E', item.isBold() ? 1 : 0);
                byte[] text = item.getText().getBytes("GBK");
                out.write(text, 0, text.length);
                write(out, LF);
            }
            // feed 4 lines so the last one clears the cutter
            write(out, ESC, 'd', 4);
            if (config.isCut()) {
                write(out, GS, 'V', 1);
            }
        }
        if (config.isCashDrawer()) {
            write(out, ESC, 'p', 0, 25, 250);
        }
        if (config.getSound() > 0) {
            write(out, ESC, 'B', config.getSound(), 3);
        }
        BaseApplication.getInstance().getRtPrinter().writeMsg(out.toByteArray());
    }

    private static void write(ByteArrayOutputStream out, int... bytes) {
        for (int b : bytes) {
            out.write(b);
        }
    }
}
