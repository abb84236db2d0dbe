/*
 * Drives LoginActivity under Robolectric through two clicks of the open button. With the link
 * field empty the click must only flag the field. With a link it must save it under "url", finish
 * the screen and start HomeActivity2, whose WebView is then checked to load that same link.
 */
package com.brividex.aipsoftlink.view.imp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.EditText;

import com.brividex.aipsoftlink.R;
import com.brividex.aipsoftlink.services.Services;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void refusesEmptyLinkAndOpensGivenOne() {
        SharedPreferences sp = Services.getSP(RuntimeEnvironment.getApplication());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText link = login.findViewById(R.id.link);

        // The first click comes while the field is still empty, so a refused link must leave no
        // "url" key behind and start no activity.
        login.findViewById(R.id.open).performClick();
        assertTrue(link.getError() != null);
        assertFalse(sp.contains("url"));
        assertNull(shadowOf(login).getNextStartedActivity());

        link.setText("https://pos.example/sale");
        login.findViewById(R.id.open).performClick();
        assertEquals("https://pos.example/sale", sp.getString("url", ""));
        assertTrue(login.isFinishing());
        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(HomeActivity2.class.getName(), home.getComponent().getClassName());

        // Building HomeActivity2 from the very intent the login screen started checks that the
        // saved link reaches the page the user lands on.
        HomeActivity2 activity = Robolectric.buildActivity(HomeActivity2.class, home).setup().get();
        assertEquals("https://pos.example/sale", shadowOf(PageTests.webView(activity)).getLastLoadedUrl());
    }
}
