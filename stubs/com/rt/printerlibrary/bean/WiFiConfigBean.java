// Stand-in for the printer vendor's SDK (com.rt.printerlibrary), which no registry serves.

package com.rt.printerlibrary.bean;

/** The address of a network printer. */
public class WiFiConfigBean {
    public final String ip;
    public final int port;

    public WiFiConfigBean(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public String toString() {
        return ip + ":" + port;
    }
}
