/*
 * Tests SettingsActivity's save button. Valid Wi-Fi printer, orientation and screen choices must
 * be written to the app's shared preferences, and the screen must finish with RESULT_OK. A port
 * containing letters must put an error on the port field, store nothing and keep the screen open.
 * wifiSettings fills the form both tests share.
 */
package com.brividex.aipsoftlink.view.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.SharedPreferences;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.brividex.aipsoftlink.R;
import com.brividex.aipsoftlink.services.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * This is the same preferences store the activity writes to. Robolectric gives each test a
     * fresh application, so keys saved by one test are not seen by the other.
     */
    private final SharedPreferences sp = Services.getSP(RuntimeEnvironment.getApplication());

    /**
     * The port is passed as raw text so a test can supply one that does not parse as a number.
     */
    private SettingsActivity wifiSettings(String port) {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        ((RadioGroup) settings.findViewById(R.id.printer)).check(R.id.printer_wifi);
        ((EditText) settings.findViewById(R.id.ip)).setText("127.0.0.1");
        ((EditText) settings.findViewById(R.id.port)).setText(port);
        return settings;
    }

    @Test
    public void savesWifiPrinterAndDisplay() {
        SettingsActivity settings = wifiSettings("9100");
        ((RadioGroup) settings.findViewById(R.id.orientation)).check(R.id.landscape);
        ((RadioGroup) settings.findViewById(R.id.screen)).check(R.id.screen_full);

        settings.findViewById(R.id.save).performClick();

        assertEquals(2, sp.getInt("printerStatus", 0));
        assertEquals("127.0.0.1", sp.getString("network_device_ip", ""));
        assertEquals(9100, sp.getInt("network_device_port", 0));
        assertEquals("Landscape", sp.getString("orientation", ""));
        assertEquals("full", sp.getString("screen", ""));
        // The test never touches the keyboard control, so this checks the value saved when it is
        // left as the screen opened it.
        assertEquals("Enable", sp.getString("keyboard", ""));
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertTrue(settings.isFinishing());
    }

    @Test
    public void refusesPortThatIsNotANumber() {
        SettingsActivity settings = wifiSettings("91a");

        settings.findViewById(R.id.save).performClick();

        assertNotNull(((EditText) settings.findViewById(R.id.port)).getError());
        // The absence of printerStatus shows that failed validation stopped the save before any
        // setting was written.
        assertFalse(sp.contains("printerStatus"));
        assertFalse(settings.isFinishing());
    }
}
