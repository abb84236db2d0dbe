// Stand-in for the printer vendor's SDK (com.rt.printerlibrary), which no registry serves.

package com.rt.printerlibrary.connect;

import java.io.IOException;
import java.io.OutputStream;

/** One connection to a printer, described by its config bean. */
public abstract class PrinterInterface {
    private Object configObject;
    private OutputStream outputStream;

    public void setConfigObject(Object configObject) {
        this.configObject = configObject;
    }

    public Object getConfigObject() {
        return configObject;
    }

    /** Opens the connection to the printer that the config object names; blocks until done. */
    public void connect() throws IOException {
        outputStream = open(configObject);
    }

    public void write(byte[] bytes) throws IOException {
        if (outputStream == null) throw new IOException("Printer is not connected");
        outputStream.write(bytes);
        outputStream.flush();
    }

    public void disConnect() throws IOException {
        outputStream = null;
        close();
    }

    protected abstract OutputStream open(Object configObject) throws IOException;

    protected abstract void close() throws IOException;
}
