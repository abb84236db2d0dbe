/*
 * Checks HomeActivity against a loopback socket acting as a WiFi printer and against a saved
 * Bluetooth device. A PrinterObserver, added before each test and removed after it, records every
 * state the printer library reports. The first test waits for state 1 before sending print
 * requests from the page and reads the bytes the socket receives. The second waits for state 1,
 * destroys the activity and then waits for state 0.
 */
package com.brividex.aipsoftlink.view.imp;

import static com.brividex.aipsoftlink.view.imp.PageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.brividex.aipsoftlink.services.Services;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    /**
     * Callbacks may come from other threads, so a copy-on-write list lets await read it while they
     * append.
     */
    private final List<Integer> states = new CopyOnWriteArrayList<>();
    private final PrinterObserver observer = new PrinterObserver() {
        @Override
        public void printerObserverCallback(PrinterInterface printerInterface, int state) {
            states.add(state);
        }

        @Override
        public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {
        }
    };

    @Before
    public void observePrinters() {
        PrinterObserverManager.getInstance().add(observer);
    }

    @After
    public void stopObserving() {
        // Removing the observer keeps one test's observer from recording states from the next test
        // through the shared manager.
        PrinterObserverManager.getInstance().remove(observer);
    }

    @Test
    public void showsLocalPageAndPrintsWhatItSends() throws Exception {
        // Port 0 picks a free port, and the server listens only on loopback with a backlog of 1.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            // Saved before the activity is built so that its connection goes to this server.
            Services.getSP(RuntimeEnvironment.getApplication()).edit().putString("network_device_ip", "127.0.0.1")
                    .putInt("network_device_port", server.getLocalPort()).commit();
            HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
            assertEquals("file:///android_asset/print_javascript.html", shadowOf(webView(activity)).getLastLoadedUrl());
            // open throws if the asset is missing, so this proves the loaded page ships with the
            // app.
            activity.getAssets().open("print_javascript.html").close();

            // A missing connection fails the test after five seconds instead of hanging it.
            server.setSoTimeout(5000);
            try (Socket printer = server.accept()) {
                // Printing starts only after the observer has seen state 1.
                await(() -> states.contains(1));
                callPage(activity, "print", REQUEST);
                callPage(activity, "print", TWO_ENTRIES);
                // Both requests are read together, and Soup and Cake must each appear once.
                String printed = received(printer);
                assertTrue(printed.contains("Total 3\n"));
                assertEquals(1, count(printed, "Soup\n"));
                assertEquals(1, count(printed, "Cake\n"));
            }
        }
    }

    @Test
    public void closingThePageDisconnectsTheSavedPrinter() throws Exception {
        // Only a Bluetooth device is saved, with no WiFi address.
        Services.getSP(RuntimeEnvironment.getApplication()).edit()
                .putString("bluetooth_device", "Printer A, 00:11:22:33:44:55").commit();
        ActivityController<HomeActivity> page = Robolectric.buildActivity(HomeActivity.class).setup();
        await(() -> states.contains(1));
        // Runs the work queued on the main looper before the activity is destroyed.
        shadowOf(Looper.getMainLooper()).idle();

        page.destroy();
        // Destroying the activity has to make the library report state 0.
        await(() -> states.contains(0));
    }
}
