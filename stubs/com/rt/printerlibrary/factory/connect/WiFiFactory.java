// Stand-in for the printer vendor's SDK (com.rt.printerlibrary), which no registry serves.

package com.rt.printerlibrary.factory.connect;

import com.rt.printerlibrary.bean.WiFiConfigBean;
import com.rt.printerlibrary.connect.PrinterInterface;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/** Makes connections to network printers over TCP. */
public class WiFiFactory {
    private static final int CONNECT_TIMEOUT_MS = 5000;

    public PrinterInterface create() {
        return new PrinterInterface() {
            private Socket socket;

            @Override
            protected OutputStream open(Object configObject) throws IOException {
                WiFiConfigBean bean = (WiFiConfigBean) configObject;
                socket = new Socket();
                socket.connect(new InetSocketAddress(bean.ip, bean.port), CONNECT_TIMEOUT_MS);
                return socket.getOutputStream();
            }

            @Override
            protected void close() throws IOException {
                if (socket != null) socket.close();
            }
        };
    }
}
