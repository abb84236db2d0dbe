/*
 * Hosts a local web page whose script can open settings and send print jobs as JSON, and keeps a
 * printer connection for those jobs. On create, the activity binds its views, builds a printer,
 * stores it in BaseApplication and registers for connection callbacks. It then reconnects to any
 * Bluetooth or Wi-Fi printer saved in the "pref" preferences. The page reaches Java through an
 * object exposed under the name "ok", whose print method turns each JSON entry into PrintData
 * items and a ConfigModel and passes them to PrintServices. Connection callbacks update the
 * current interface and the list of live interfaces on the UI thread, and onDestroy unregisters
 * and disconnects.
 */
package com.brividex.aipsoftlink.view.imp;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brividex.aipsoftlink.R;
import com.brividex.aipsoftlink.model.ConfigModel;
import com.brividex.aipsoftlink.model.PrintData;
import com.brividex.aipsoftlink.services.BaseApplication;
import com.brividex.aipsoftlink.services.PrintServices;
import com.brividex.aipsoftlink.services.Services;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rt.printerlibrary.bean.BluetoothEdrConfigBean;
import com.rt.printerlibrary.bean.WiFiConfigBean;
import com.rt.printerlibrary.connect.PrinterInterface;
import com.rt.printerlibrary.factory.connect.BluetoothFactory;
import com.rt.printerlibrary.factory.connect.WiFiFactory;
import com.rt.printerlibrary.factory.printer.PrinterFactory;
import com.rt.printerlibrary.factory.printer.ThermalPrinterFactory;
import com.rt.printerlibrary.factory.printer.UniversalPrinterFactory;
import com.rt.printerlibrary.observer.PrinterObserver;
import com.rt.printerlibrary.observer.PrinterObserverManager;
import com.rt.printerlibrary.printer.RTPrinter;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements PrinterObserver so PrinterObserverManager can report connection changes and incoming
 * data to this activity.
 */
public class HomeActivity extends AppCompatActivity implements PrinterObserver {

    @BindView(R.id.webView)
    WebView myWebView;
    @BindView(R.id.parentLayout)
    ConstraintLayout parentLayout;
    /**
     * Reused by every print call and cleared for each JSON entry, so it only holds the entry being
     * built.
     */
    private List<PrintData> printList = new ArrayList<>();
    private List<ConfigModel> configList = new ArrayList<>();
    private String paired_device, wifi_device_ip;
    private SharedPreferences sp;
    /**
     * Holds the last config bean built in onCreate; when both a Bluetooth device and a Wi-Fi
     * address are saved, it ends up as the Wi-Fi one.
     */
    private Object configObj;
    private RTPrinter rtPrinter = null;
    private PrinterFactory printerFactory;
    private PrinterInterface curPrinterInterface = null;
    private ArrayList<PrinterInterface> printerInterfaceArrayList = new ArrayList<>();
    private int wifi_device_port;
    /**
     * Stays 0 until connectBluetooth first runs; it becomes 1 even when connect throws, so later
     * calls do nothing.
     */
    private int status = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Binding must follow setContentView so the annotated views exist in the layout.
        ButterKnife.bind(this);
        init();

        SharedPreferences sharedPreferences = getSharedPreferences("pref", Context.MODE_PRIVATE);
        paired_device = sharedPreferences.getString("bluetooth_device", "");

        if (!paired_device.isEmpty()) {
            //get connected device
            String selected_device = paired_device.split(", ")[1];
            BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(selected_device);
            configObj = new BluetoothEdrConfigBean(device);
            connectBluetooth((BluetoothEdrConfigBean)configObj);
        }

        wifi_device_ip = sharedPreferences.getString("network_device_ip", "");
        wifi_device_port = sharedPreferences.getInt("network_device_port", 0);

        // Wi-Fi reconnect needs both a non-empty address and a non-zero port, so the defaults
        // above make a missing setting skip it.
        if (!wifi_device_ip.equals("") && wifi_device_port != 0) {
            configObj = new WiFiConfigBean(wifi_device_ip, wifi_device_port);
            connectWifi((WiFiConfigBean) configObj);
        }

        sp = getSp();

        BaseApplication.getInstance().setCurrentCmdType(1);
        // Replaces the field printer created in init with a thermal one; BaseApplication still
        // holds the one from init, which connectWifi uses.
        printerFactory = new ThermalPrinterFactory();
        rtPrinter = printerFactory.create();
        // curPrinterInterface is null here unless a connection callback has already run, in which
        // case it is that callback's interface.
        rtPrinter.setPrinterInterface(curPrinterInterface);

        WebView webView = new WebView(getApplicationContext());
        myWebView.addView(webView);
        this.getSupportActionBar().hide();

        myWebView.loadUrl("file:///android_asset/print_javascript.html");
        myWebView.setWebViewClient(new MyWebViewClient());
        myWebView.getSettings().setDomStorageEnabled(true);
        // JavaScript must be on for the page to call the bridge below, and DOM storage lets the
        // page keep local data.
        myWebView.getSettings().setJavaScriptEnabled(true);

        //Connect JavaScript
        myWebView.addJavascriptInterface(new Object() {

            @JavascriptInterface
            public void settings() {
                Intent intent = new Intent(getApplicationContext(), SettingsActivity.class);
                // Request code 1 is the one onActivityResult checks.
                startActivityForResult(intent, 1);
            }

            @JavascriptInterface
            public void openBarcode() {
            }

            @JavascriptInterface
            public void print(String jsonData) {

                printList.clear();
                Log.d("jasonData", jsonData);
                try {
                    JSONArray jsonArray = new JSONArray(jsonData);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // each entry prints its own items
                        printList.clear();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        JSONArray dataArray = jsonObject.getJSONArray("Data");
                        JSONObject config = jsonObject.getJSONObject("Config");

                        // An entry whose Data array is empty never reaches the print step, because
                        // this loop does not run.
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject dataObject = dataArray.getJSONObject(j);
                            Gson gson = new GsonBuilder().create();
                            PrintData printData = gson.fromJson(dataObject.toString(), PrintData.class);
                            printList.add(printData);
                            // Prints when the count equals the current entry's Data length, e.g.
                            // one entry with 3 items prints once, after the third.
                            // Config is parsed only at that point.
                            if (dataArray.length() == printList.size()) {
                                Log.d("printList", new Gson().toJson(printList));
                                ConfigModel configModel = gson.fromJson(config.toString(), ConfigModel.class);
                                Log.d("configList", new Gson().toJson(configModel));
                                PrintServices.printData(printList, configModel);
                            }
                        }
                    }
                } catch (JSONException e) {
                    Log.d("Error", e.toString());
                    snackbarShow();
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    snackbarShow();
                }
            }
        }, "ok");
    }

    @Override
    public void onBackPressed() {
        // Steps back through the page's own history before letting the activity close.
        if (myWebView.canGoBack()) {
            myWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void printerObserverCallback(final PrinterInterface printerInterface, final int state) {
        // Posts the updates to the UI thread so the fields change there and not on the caller's
        // thread.
        runOnUiThread(new Runnable() {
            public void run() {
                // Only states 1 and 0 are handled: 1 makes the interface current, records it and
                // attaches it to rtPrinter; 0 clears the current one and drops it from the list;
                // other values are ignored.
                switch (state) {
                    case 1:
                        curPrinterInterface = printerInterface;
                        printerInterfaceArrayList.add(printerInterface);
                        rtPrinter.setPrinterInterface(printerInterface);
                        break;
                    case 0:
                        curPrinterInterface = null;
                        printerInterfaceArrayList.remove(printerInterface);
                        break;
                }
            }
        });
    }

    @Override
    public void printerReadMsgCallback(PrinterInterface printerInterface, byte[] bytes) {
    }

    /**
     * Creates the shared printer and registers this activity for printer connection callbacks.
     **/
    public void init() {
        BaseApplication.getInstance().setCurrentCmdType(1);
        printerFactory = new UniversalPrinterFactory();
        rtPrinter = printerFactory.create();
        BaseApplication.getInstance().setRtPrinter(rtPrinter);
        // Registration lets printerObserverCallback receive connection changes; onDestroy removes
        // it again.
        PrinterObserverManager.getInstance().add(this);
    }

    private void connectBluetooth(BluetoothEdrConfigBean bluetoothEdrConfigBean) {
        if (status == 0) {
            // A new Bluetooth interface is configured with the bean and attached to the printer
            // before connect is called.
            PrinterInterface printerInterface = new BluetoothFactory().create();
            printerInterface.setConfigObject(bluetoothEdrConfigBean);
            rtPrinter.setPrinterInterface(printerInterface);
            // Connection failures are only logged and do not stop status from being set below.
            try {
                rtPrinter.connect(bluetoothEdrConfigBean);
            } catch (Exception e) {
                e.printStackTrace();
            }
            status = 1;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the settings launch from the page bridge.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                sp.getInt("bluetoothStatus", 0);// bluetooth status
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops the manager, which has held this activity since init, from calling
        // it after destruction.
        PrinterObserverManager.getInstance().remove(this);
        doDisConnect();
    }

    private void doDisConnect() {
        // Disconnect runs only when a Bluetooth device was saved, so a Wi-Fi-only connection is
        // not closed here.
        if (paired_device.isEmpty())
            return;

        // Also skips when no interface was ever attached to the field printer.
        if (rtPrinter != null && rtPrinter.getPrinterInterface() != null) {
            rtPrinter.disConnect();
        }
    }

    public SharedPreferences getSp() {
        return Services.getSP(this);
    }

    public void snackbarShow(){
        // Shown when a print call fails; its action opens SettingsActivity so a printer can be
        // chosen.
        Snackbar snackbar = Snackbar
                .make(parentLayout, "Please connect printer", Snackbar.LENGTH_LONG)
                .setAction("Connect", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The helper below uses only the class of this instance to build the
                        // intent.
                        startActivity(new SettingsActivity(), 0);
                    }
                });
        snackbar.show();
    }

    private static class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Returning false keeps link loads inside this WebView instead of handing them to
            // another app.
            return false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
        }
    }

    private void startActivity(Activity activity, int time) {
        // Only a time of 0 starts anything; any other value does nothing.
        if (time == 0) {
            startActivity(new Intent(this, activity.getClass()));
        }
    }

    private void connectWifi(WiFiConfigBean item) {
        // These locals shadow the fields, so the printer from BaseApplication gets the Wi-Fi
        // interface and the field curPrinterInterface is left unchanged.
        RTPrinter rtPrinter = BaseApplication.getInstance().getRtPrinter();
        PrinterInterface curPrinterInterface = new WiFiFactory().create();
        curPrinterInterface.setConfigObject(item);
        rtPrinter.setPrinterInterface(curPrinterInterface);
        try {
            // Connection failures are only logged.
            rtPrinter.connect(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
