package com.brividex.aipsoftlink.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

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

    @Test
    public void cutDrawerAndBeepsOnlyWhenAsked() throws Exception {
        String plain = print(new ConfigModel(0, 0, false, false));
        assertEquals("\u001b@\u001ba\u0000\u001bE\u0000Tea\n\u001bd\u0004", plain);

        String all = print(new ConfigModel(1, 2, true, true));
        assertTrue(all.contains("\u001dV"));
        assertTrue(all.contains("\u001bp"));
        assertTrue(all.contains("\u001bB\u0002"));
    }
}
