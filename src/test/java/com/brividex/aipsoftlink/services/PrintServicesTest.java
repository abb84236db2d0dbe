package com.brividex.aipsoftlink.services;

import static org.junit.Assert.assertEquals;

import com.brividex.aipsoftlink.model.ConfigModel;
import com.brividex.aipsoftlink.model.PrintData;
import com.google.gson.Gson;
import com.rt.printerlibrary.printer.RTPrinter;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PrintServicesTest {

    private String printed;

    private String print(ConfigModel config) throws Exception {
        BaseApplication.getInstance().setRtPrinter(new RTPrinter() {
            @Override
            public void writeMsg(byte[] bytes) {
                printed = new String(bytes, StandardCharsets.ISO_8859_1);
            }
        });
        PrintData item = new Gson().fromJson("{\"Text\":\"Tea\"}", PrintData.class);
        PrintServices.printData(Collections.singletonList(item), config);
        return printed;
    }

    private static int count(String text, String part) {
        return text.split(java.util.regex.Pattern.quote(part), -1).length - 1;
    }

    @Test
    public void cutDrawerAndBeepsOnlyWhenAsked() throws Exception {
        String plain = print(new ConfigModel(0, 0, false, false));
        assertEquals(1, count(plain, "Tea\n"));
        assertEquals(0, count(plain, "\u001dV"));
        assertEquals(0, count(plain, "\u001bp"));
        assertEquals(0, count(plain, "\u001bB"));

        String all = print(new ConfigModel(1, 2, true, true));
        assertEquals(1, count(all, "\u001dV"));
        assertEquals(1, count(all, "\u001bp"));
        assertEquals(1, count(all, "\u001bB\u0002"));
    }
}
