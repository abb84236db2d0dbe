/*
 * Helpers for the WebView screen tests. They call the page's JavaScript "ok" object by reflection,
 * wait on conditions while driving the main looper, and drain and search the bytes a printer
 * socket received. callPage and await both idle the main looper, because work the interface posts
 * to the main thread only runs then.
 */
package com.brividex.aipsoftlink.view.imp;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.brividex.aipsoftlink.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.function.BooleanSupplier;
import java.util.regex.Pattern;

/** What the tests of the WebView screens share: the page's "ok" object, the main looper, a printer socket. */
final class PageTests {

    /**
     * A single entry whose config asks for two copies, so a test can count how often an item's
     * text reached the printer.
     */
    static final String REQUEST = "[{\"Data\":[{\"Text\":\"Tea\"},{\"Text\":\"Total 3\",\"Align\":2,\"Bold\":true}],"
            + "\"Config\":{\"NoOfCopy\":2,\"Sound\":0,\"Cut\":true,\"CashDrawer\":false}}]";

    /** Two entries, each with its own items and config. */
    static final String TWO_ENTRIES = "[{\"Data\":[{\"Text\":\"Soup\"}],\"Config\":{\"NoOfCopy\":1}},"
            + "{\"Data\":[{\"Text\":\"Cake\"}],\"Config\":{\"NoOfCopy\":1}}]";

    static WebView webView(Activity activity) {
        return activity.findViewById(R.id.webView);
    }

    /** Calls a method of the page's "ok" object as the page's script would. */
    static void callPage(Activity activity, String method, String... args) throws Exception {
        Object ok = shadowOf(webView(activity)).getJavascriptInterface("ok");
        // Every parameter is matched as a String, so only methods taking Strings alone are
        // reachable, and the number of args picks the overload.
        Class<?>[] types = new Class<?>[args.length];
        Arrays.fill(types, String.class);
        Method m = ok.getClass().getMethod(method, types);
        // This lets the call go through even when the object's class is not public.
        m.setAccessible(true);
        m.invoke(ok, (Object[]) args);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for five seconds at most. */
    static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        // The condition is checked before any sleep, so one that already holds returns at once.
        // Otherwise the loop fails with "timed out" once 5000 ms pass, sleeping so background
        // threads can progress and idling so their posted results run.
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    static String text(Activity activity, int id) {
        TextView view = activity.findViewById(id);
        return view == null ? null : view.getText().toString();
    }

    /** What the printer received until it stayed quiet for a second, as ISO-8859-1 text. */
    static String received(Socket printer) throws Exception {
        // A one-second read timeout marks the end of the job. The loop stops either when the peer
        // closes (read returns -1) or when SocketTimeoutException signals a quiet second.
        printer.setSoTimeout(1000);
        InputStream in = printer.getInputStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        try {
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
        } catch (SocketTimeoutException quiet) {
            // all that was sent has arrived
        }
        // ISO-8859-1 maps every byte to exactly one char, so raw control bytes survive and can be
        // searched as text.
        return bytes.toString(StandardCharsets.ISO_8859_1.name());
    }

    static int count(String text, String part) {
        // A limit of -1 keeps trailing empty pieces, so occurrences equal pieces minus one. For
        // example, "TeaTea" split on "Tea" gives three empty pieces, which counts 2. Pattern.quote
        // keeps characters such as "." literal.
        return text.split(Pattern.quote(part), -1).length - 1;
    }

    private PageTests() {
    }
}
