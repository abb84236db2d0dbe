package com.brividex.aipsoftlink.view.imp;

import static com.brividex.aipsoftlink.view.imp.PageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.brividex.aipsoftlink.services.Services;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    @Test
    public void showsLocalPageAndPrintsWhatItSends() throws Exception {
        final CountDownLatch connected = new CountDownLatch(1);
        PrinterObserverManager.getInstance().add(new PrinterObserver() {
            @Override
            public void printerObserverCallback(PrinterInterface printerInterface, int state) {
                if (state == 1) connected.countDown();
            }

            @Override
            public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {
            }
        });
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            Services.getSP(RuntimeEnvironment.getApplication()).edit().putString("network_device_ip", "127.0.0.1")
                    .putInt("network_device_port", server.getLocalPort()).commit();
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertEquals("file:///android_asset/print_javascript.html", shadowOf(webView(activity)).getLastLoadedUrl());
            activity.getAssets().open("print_javascript.html").close();

            server.setSoTimeout(5000);
            try (Socket printer = server.accept()) {
                await(() -> connected.getCount() == 0);
                callPage(activity, "print", REQUEST);
                assertTrue(received(printer).contains("Total 3\n"));
            }
        }
    }
}
