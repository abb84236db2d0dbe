// Stand-in for the printer vendor's SDK (com.rt.printerlibrary), which no registry serves.

package com.rt.printerlibrary.factory.printer;

import com.rt.printerlibrary.printer.RTPrinter;

/** Makes a printer that takes ESC/POS bytes. */
public class ThermalPrinterFactory extends PrinterFactory {
    @Override
    public RTPrinter create() {
        return new RTPrinter();
    }
}
