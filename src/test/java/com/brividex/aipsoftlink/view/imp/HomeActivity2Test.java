package com.brividex.aipsoftlink.view.imp;

import static com.brividex.aipsoftlink.view.imp.PageTests.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.WindowManager;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.widget.TextView;

import com.brividex.aipsoftlink.R;
import com.brividex.aipsoftlink.services.Services;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivity2Test {

    private final SharedPreferences sp = Services.getSP(RuntimeEnvironment.getApplication());

    private HomeActivity2 start(int printerStatus, int port) {
        sp.edit().putString("url", "https://pos.example/").putInt("printerStatus", printerStatus)
                .putString("network_device_ip", "127.0.0.1").putInt("network_device_port", port).commit();
        return Robolectric.buildActivity(HomeActivity2.class).setup().get();
    }

    private static String dialogTitle() {
        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.title);
        return title.getText().toString();
    }

    @Test
    public void connectsSavedWifiPrinterAndPrintsRequest() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            HomeActivity2 activity = start(2, server.getLocalPort());
            server.setSoTimeout(5000);
            try (Socket printer = server.accept()) {
                await(() -> "Connected".equals(dialogTitle()));
                assertEquals(1, sp.getInt("checkConnection", 0));

                callPage(activity, "print", REQUEST);

                String printed = received(printer);
                assertTrue(printed.startsWith("\u001b@"));
                assertEquals(2, count(printed, "Tea\n"));
                assertEquals(2, count(printed, "\u001ba\u0002\u001bE\u0001Total 3\n"));
                assertEquals(2, count(printed, "\u001dV"));

                callPage(activity, "print", TWO_ENTRIES);
                printed = received(printer);
                assertEquals(1, count(printed, "Soup\n"));
                assertEquals(1, count(printed, "Cake\n"));
            }
        }
    }

    @Test
    public void connectsSavedBluetoothPrinter() throws Exception {
        sp.edit().putString("bluetooth_device", "Printer A, 00:11:22:33:44:55").commit();
        start(1, 0);
        await(() -> "Connected".equals(dialogTitle()));
        assertEquals(1, sp.getInt("checkConnection", 0));
    }

    @Test
    public void unreachablePrinterShowsDisconnectedAndOffersReconnect() throws Exception {
        int closedPort;
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = server.getLocalPort();
        }
        HomeActivity2 activity = start(2, closedPort);
        await(() -> "Disconnected".equals(dialogTitle()));

        callPage(activity, "print", REQUEST);

        assertEquals("Wifi Printer is disconnected, do you want re-connect ?",
                text(activity, com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void noPrinterToastsAndBadRequestOffersSettings() throws Exception {
        HomeActivity2 activity = start(0, 0);

        callPage(activity, "print", "not json");

        assertEquals("Connect printer from settings", ShadowToast.getTextOfLatestToast());
        assertEquals("Please connect printer", text(activity, com.google.android.material.R.id.snackbar_text));
        activity.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void appliesSavedDisplayAtStartAndAfterSettings() throws Exception {
        sp.edit().putString("orientation", "Landscape").commit();
        HomeActivity2 activity = start(0, 0);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());

        callPage(activity, "settings");
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SettingsActivity.class.getName(), settings.intent.getComponent().getClassName());
        sp.edit().putString("orientation", "Portrait").putString("keyboard", "Disable").commit();
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM) != 0);

        activity.onBackPressed();
        assertEquals("Do you want to Exit?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void grantsCameraOnlyToTheSavedPage() {
        HomeActivity2 activity = start(0, 0);
        WebChromeClient client = shadowOf(webView(activity)).getWebChromeClient();
        final List<String> answers = new ArrayList<>();
        for (final String origin : new String[]{"https://pos.example/", "https://other.example/"}) {
            client.onPermissionRequest(new PermissionRequest() {
                @Override
                public Uri getOrigin() {
                    return Uri.parse(origin);
                }

                @Override
                public String[] getResources() {
                    return new String[]{RESOURCE_VIDEO_CAPTURE};
                }

                @Override
                public void grant(String[] resources) {
                    answers.add("grant " + origin);
                }

                @Override
                public void deny() {
                    answers.add("deny " + origin);
                }
            });
        }
        assertEquals(Arrays.asList("grant https://pos.example/", "deny https://other.example/"), answers);
    }

    @Test
    public void scannedBarcodeReachesPage() throws Exception {
        HomeActivity2 activity = start(0, 0);

        callPage(activity, "openBarcode");
        Intent scan = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ScanActivity.class.getName(), scan.getComponent().getClassName());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "4006381333931"));
        assertEquals("setDelayItem(\"4006381333931\");", shadowOf(webView(activity)).getLastEvaluatedJavascript());

        shadowOf(activity).receiveResult(scan, Activity.RESULT_CANCELED, null);
        assertEquals("setRequestFocus();", shadowOf(webView(activity)).getLastEvaluatedJavascript());
    }
}
