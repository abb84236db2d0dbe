/*
 * Hosts a WebView that loads a saved URL and exposes a JavaScript bridge named "ok", through which
 * the page can open settings, start a barcode scan and send JSON print jobs. On creation the
 * activity reads display, keyboard and printer choices from the "pref" preferences, applies them,
 * and starts a Bluetooth or Wi-Fi connection to a printer. The activity registers itself as a
 * printer observer, so connection results come back through printerObserverCallback. That callback
 * updates the progress dialog and writes a "checkConnection" flag, which print() reads before
 * offering a reconnect. Settings and scan results return through onActivityResult, which reapplies
 * the display settings and passes scanned text back to the page as a JavaScript call.
 */
package com.brividex.aipsoftlink.view.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brividex.aipsoftlink.R;
import com.brividex.aipsoftlink.model.ConfigModel;
import com.brividex.aipsoftlink.model.PrintData;
import com.brividex.aipsoftlink.services.BaseApplication;
import com.brividex.aipsoftlink.services.PrintServices;
import com.brividex.aipsoftlink.services.Services;
import com.brividex.aipsoftlink.services.TimeRecordUtils;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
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
 * Serves as both the screen and the PrinterObserver. init() registers it as an observer and
 * onDestroy() removes it.
 */
public class HomeActivity2 extends AppCompatActivity implements PrinterObserver {

    //creating variable
    private String link;
    /**
     * Assigned twice in onCreate, first from getSp() and then from the "pref" preferences.
     * onActivityResult reads the keyboard and "bluetoothStatus" values through it.
     */
    private SharedPreferences sp;
    /**
     * The "pref" preferences. They hold the printer choice, device addresses, display settings and
     * the "checkConnection" flag that the observer callback writes.
     */
    private SharedPreferences prefs;
    /**
     * An orientation of "Portrait" locks portrait and any other value locks landscape. A screen
     * value of "full" adds FLAG_FULLSCREEN to the system UI flags.
     */
    private String orientation, screen;

    private WebView webView;

    /**
     * Shared with ViewDialog, which replaces it on every showDialog call. The observer callback
     * writes the connection outcome into title and subtitle, then dismisses this dialog two
     * seconds later.
     */
    private Dialog dialog;
    private ViewDialog alert;
    private TextView title, subtitle;
    private ProgressBar progressBar;
    //creating static variable
    private static final int CAMERA_REQUEST_CODE = 1;
    /**
     * "Disable" sets FLAG_ALT_FOCUSABLE_IM on the window. Any other value leaves the flag clear.
     */
    private String keyboardStatus;

    /**
     * Bound by ButterKnife in onCreate. Every Snackbar shown here is anchored to this view.
     */
    @BindView(R.id.parentLayout)
    ConstraintLayout parentLayout;

    // Printer Utilities
    private PrinterFactory printerFactory;
    /**
     * 0xffff is 65535. A result with this code shows a toast and then falls through to barcode
     * parsing in onActivityResult.
     */
    public final int CUSTOMIZED_REQUEST_CODE = 0xffff;
    /**
     * Reused for each print object. It is cleared before each element of the JSON array, so it
     * only ever holds that element's Data items.
     */
    private List<PrintData> printList = new ArrayList<>();
    private RTPrinter rtPrinter = null;
    /**
     * Set by a connected callback and reset to null by a disconnected one.
     */
    private PrinterInterface curPrinterInterface = null;
    private ArrayList<PrinterInterface> printerInterfaceArrayList = new ArrayList<>();
    /**
     * Holds the last BluetoothEdrConfigBean or WiFiConfigBean handed to a connect method.
     */
    private Object configObj;
    /**
     * Stored as text with ", " between its parts. The part after the first separator is used as
     * the Bluetooth device address.
     */
    private String paired_device;
    /**
     * 1 means Bluetooth and 2 means Wi-Fi. Any other value, including the default 0, means no
     * printer is configured.
     */
    private int printerStatus;
    /**
     * Filled only when printerStatus is 2 at startup. Otherwise it stays null and the port stays
     * 0.
     */
    private String wifi_device_ip;
    private int wifi_device_port;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of steps matters here. init() runs before the connection attempt so that the
        // observer is already registered and rtPrinter already exists when a connect method uses
        // it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home2);
        ButterKnife.bind(this);

        webView = findViewById(R.id.webView);
        progressBar = findViewById(R.id.progressBar);
        alert = new ViewDialog();

        //init printer utilities
        init();

        // Missing keys fall back to these defaults. A fresh install therefore has no printer
        // configured, portrait orientation and the default screen mode.
        prefs = getSharedPreferences("pref", Context.MODE_PRIVATE);
        paired_device = prefs.getString("bluetooth_device", "");
        printerStatus = prefs.getInt("printerStatus", 0);
        orientation = prefs.getString("orientation", "Portrait");
        screen = prefs.getString("screen", "default");


        // The same orientation and screen logic runs again in onActivityResult, so changes made in
        // settings take effect without recreating the activity.
        if (orientation.equals("Portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (screen.equals("full")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getSupportActionBar().hide();
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getSupportActionBar().hide();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        //check connection for bluetooth printer
        if (printerStatus == 1) {
            // An empty saved device skips the connection silently. Otherwise a dialog appears
            // whose title and subtitle the observer callback later overwrites with the result.
            if (!paired_device.isEmpty()) {
                alert.showDialog(HomeActivity2.this, "Please wait..", "Bluetooth printer is connecting...");
                // For a stored value of the form "name, address", split yields [name, address] and
                // index 1 goes to getRemoteDevice. A value without ", " has no index 1 and throws.
                final BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(paired_device.split(", ")[1]);
                configObj = new BluetoothEdrConfigBean(bluetoothDevice);
                connectBluetooth((BluetoothEdrConfigBean) configObj);
            }

        } else if (printerStatus == 2) {
            // The IP and port are read only in this branch. The Wi-Fi reconnect action in print()
            // depends on these fields having been filled here.
            wifi_device_ip = prefs.getString("network_device_ip", "");
            wifi_device_port = prefs.getInt("network_device_port", 0);
            // Both the IP and the port are required. The defaults "" and 0 skip the connection
            // with no message.
            if (!wifi_device_ip.equals("") && wifi_device_port != 0) {
                alert.showDialog(HomeActivity2.this, "Please wait..", "Wifi printer is connecting...");
                configObj = new WiFiConfigBean(wifi_device_ip, wifi_device_port);
                connectWifi((WiFiConfigBean) configObj);
            }
        }
        //init default printer

        sp = getSp();
        // rtPrinter is replaced here with a printer from ThermalPrinterFactory. The startup
        // connection above already used the instance from init(), which is the one stored in
        // BaseApplication. A later connected callback sets its interface on whichever instance the
        // field holds at that time.
        BaseApplication.instance.setCurrentCmdType(1);
        printerFactory = new ThermalPrinterFactory();
        rtPrinter = printerFactory.create();
        rtPrinter.setPrinterInterface(curPrinterInterface);

        sp = getSharedPreferences("pref", Context.MODE_PRIVATE);
        link = sp.getString("url", "");
        keyboardStatus = sp.getString("keyboard", "Enable");
        // Only the exact string "Disable" turns the input method off. Re-enabling it happens in
        // onActivityResult.
        if (keyboardStatus.equals("Disable")) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }
        // Runs last because it reads the link field assigned just above.
        loadLink();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Called by the printer library and directly by the connect methods when connect throws. All
     * work is posted to the UI thread because it touches views. State 0 is handled as disconnected
     * and state 1 as connected; other states are ignored.
     */
    @Override
    public void printerObserverCallback(final PrinterInterface curPrinterInterface, int state) {
        runOnUiThread(new Runnable() {
            public void run() {
                switch (state) {
                    // disconnected
                    case 0:
                        // Once any showDialog call has run, dialog stays non-null. Later events
                        // therefore update that dialog's views and dismiss it again instead of
                        // showing a toast.
                        if (curPrinterInterface == null || curPrinterInterface.getConfigObject() == null) {
                            if (dialog != null) {
                                subtitle.setText("Check your printer connection and");
                                title.setText("try again...");
                                // The 2000 ms delay leaves the status text on screen long enough
                                // to read before the dialog closes.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);
                            } else {
                                showToast("Check your wifi connection and try again..");
                            }
                        } else {
                            if (dialog != null) {
                                subtitle.setText(curPrinterInterface.getConfigObject().toString());
                                title.setText("Disconnected");
                                title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.red));
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        dialog.dismiss();
                                    }
                                }, 2000);
                            } else {
                                showToast(curPrinterInterface.getConfigObject().toString() + getString(R.string._main_disconnect));
                            }
                        }

                        TimeRecordUtils.record("RT\u8fde\u63a5\u65ad\u5f00\uff1a", System.currentTimeMillis());
                        // The parameter shadows the field, so HomeActivity2.this is needed to
                        // clear the field itself.
                        HomeActivity2.this.curPrinterInterface = null;
                        printerInterfaceArrayList.remove(curPrinterInterface);
                        // Writing 0 makes the next print() call offer a reconnect. apply() updates
                        // the in-memory preferences at once, so print() sees the new value before
                        // it reaches disk.
                        SharedPreferences.Editor editor = getSharedPreferences("pref", MODE_PRIVATE).edit();
                        editor.putInt("checkConnection", 0);
                        editor.apply();
                        break;
                    // connected
                    case 1:
                        TimeRecordUtils.record("RT\u8fde\u63a5end\uff1a", System.currentTimeMillis());
                        if (dialog != null) {
                            subtitle.setText(curPrinterInterface.getConfigObject().toString());
                            title.setText("Connected");
                            title.setTextColor(ContextCompat.getColor(getApplicationContext(), R.color.button_dark_green_bg));
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dialog.dismiss();
                                }
                            }, 2000);
                        } else {
                            showToast(curPrinterInterface.getConfigObject().toString() + getString(R.string._main_connected));
                        }
                        // The connected interface becomes current, is tracked in the list and is
                        // set on the printer that the field holds at this moment.
                        HomeActivity2.this.curPrinterInterface = curPrinterInterface;

                        printerInterfaceArrayList.add(curPrinterInterface);
                        rtPrinter.setPrinterInterface(curPrinterInterface);
                        // Writing 1 stops print() from showing the reconnect Snackbar.
                        SharedPreferences.Editor editor2 = getSharedPreferences("pref", MODE_PRIVATE).edit();
                        editor2.putInt("checkConnection", 1);
                        editor2.apply();
                        break;
                }
            }
        });
    }

    private void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * Data read back from the printer is ignored.
     */
    @Override
    public void printerReadMsgCallback(PrinterInterface curPrinterInterface, byte[] bytes) {

    }

    /**
     * Asks for confirmation before leaving. The dialog is not cancelable, so only Yes (finish) or
     * No (dismiss) closes it.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setMessage("Do you want to Exit?");
        builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                HomeActivity2.this.finish();
            }
        });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * The back key walks back through the WebView history first. Only when there is no page to go
     * back to does default handling run, which leads to the exit prompt in onBackPressed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        /**
         * goback in webview if you press back button
         */
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Configures the WebView, sets the permission rule, loads the saved link and attaches the
     * bridge object that the page reaches as "ok".
     */
    @SuppressLint("SetJavaScriptEnabled")
    public void loadLink() {

        WebSettings webSettings = webView.getSettings();

        // The inner WebViewClient keeps every navigation inside this view and drives the progress
        // bar.
        webView.setWebViewClient(new WebViewClient());

        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccessFromFileURLs(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onPermissionRequest(final PermissionRequest request) {
                // The grant or deny call is posted to the UI thread.
                HomeActivity2.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // only the saved page's own origin may use the camera or microphone
                        Uri origin = request.getOrigin(), page = Uri.parse(link);
                        // The requesting origin must match the saved link's authority (host and
                        // port) and its scheme. For example, the same host requesting over http
                        // while the link uses https is denied, and an origin with no authority is
                        // always denied.
                        if (origin.getAuthority() != null && origin.getAuthority().equals(page.getAuthority())
                                && origin.getScheme().equals(page.getScheme())) {
                            request.grant(request.getResources());
                        } else {
                            request.deny();
                        }
                    }
                });

            }
        });

        // Uses the saved "url" value, whose default is an empty string.
        webView.loadUrl(link);

        //add object to call java method in JS
        webView.addJavascriptInterface(new Object() {

            // Opens settings with request code 1. A RESULT_OK return makes onActivityResult
            // reapply the keyboard setting.
            @JavascriptInterface
            public void settings() {
                Intent i = new Intent(getApplicationContext(), SettingsActivity.class);
                startActivityForResult(i, 1);    //1=requestCode
            }

            // Expects a JSON array of objects, each with a "Data" array and a "Config" object. The
            // connection check only shows a prompt: parsing and printing below run whatever the
            // outcome of the check.
            @JavascriptInterface
            public void print(String input_data) {
                if (printerStatus == 2) {
                    if (prefs.getInt("checkConnection", 0) == 0) {
                        Snackbar snackbar = Snackbar.make(parentLayout, "Wifi Printer is disconnected, do you want re-connect ?", Snackbar.LENGTH_INDEFINITE)
                                .setAction("YES", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!wifi_device_ip.equals("") && wifi_device_port != 0) {
                                            // showDialog ignores its activity argument and always
                                            // builds the dialog on this activity, so the value
                                            // passed here has no effect.
                                            alert.showDialog(HomeActivity2.this.getParent(), "Please wait..", "Wifi printer is connecting...");
                                            configObj = new WiFiConfigBean(wifi_device_ip, wifi_device_port);
                                            connectWifi((WiFiConfigBean) configObj);
                                        }
                                    }
                                });

                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        snackbar.setActionTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        snackbar.show();
                    }
                } else if (printerStatus == 1) {
                    // Same flow as the Wi-Fi branch, but it reconnects using the saved Bluetooth
                    // address.
                    if (prefs.getInt("checkConnection", 0) == 0) {
                        Snackbar snackbar = Snackbar.make(parentLayout, "Bluetooth Printer is disconnected, do you want re-connect ?", Snackbar.LENGTH_INDEFINITE)
                                .setAction("YES", new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!paired_device.isEmpty()) {
                                            alert.showDialog(HomeActivity2.this.getParent(), "Please wait..", "Bluetooth printer is connecting...");
                                            final BluetoothDevice bluetoothDevice = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(paired_device.split(", ")[1]);
                                            configObj = new BluetoothEdrConfigBean(bluetoothDevice);
                                            connectBluetooth((BluetoothEdrConfigBean) configObj);
                                        }
                                    }
                                });

                        View snackbarView = snackbar.getView();
                        snackbarView.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));
                        snackbar.setActionTextColor(ContextCompat.getColor(getApplicationContext(), R.color.white));
                        snackbar.show();
                    }
                } else {
                    // With no printer configured, a toast is shown and the job is still parsed and
                    // passed on.
                    showToast("Connect printer from settings");
                }

                printList.clear();
                Log.d("jasonData", input_data);
                try {
                    JSONArray jsonArray = new JSONArray(input_data);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Clearing the list here keeps each object's items separate from those of
                        // the previous object.
                        printList.clear();
                        JSONObject obj = jsonArray.getJSONObject(i);
                        JSONArray dataArray = obj.getJSONArray("Data");
                        JSONObject config = obj.getJSONObject("Config");
                        for (int j = 0; j < dataArray.length(); j++) {
                            JSONObject jsonObject = dataArray.getJSONObject(j);
                            PrintData printData = new GsonBuilder().create().fromJson(jsonObject.toString(), PrintData.class);
                            printList.add(printData);
                            // This is true only after the last item of the current object has been
                            // added, so printData runs once per object. For example,
                            // [{Data:[a,b,c],Config:x},{Data:[d,e],Config:y}] calls
                            // printData([a,b,c],x) and then printData([d,e],y). An object with an
                            // empty Data array prints nothing.
                            if (dataArray.length() == printList.size()) {
                                Log.d("printList", new Gson().toJson(printList));
                                ConfigModel configModel = new GsonBuilder().create().fromJson(config.toString(), ConfigModel.class);
                                Log.d("configList", new Gson().toJson(configModel));
                                PrintServices.printData(printList, configModel);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // Malformed JSON or a missing "Data" or "Config" key stops the loop here.
                    // Objects already printed stay printed, and a Snackbar offers to open
                    // settings.
                    Log.d("Error", e.toString());
                    snackbarShow();
                } catch (UnsupportedEncodingException e) {
                    // The only call in this try block that declares this checked exception is
                    // PrintServices.printData.
                    e.printStackTrace();
                    snackbarShow();
                }

            }

            @JavascriptInterface
            public void openBarcode() {
                // Starts a scan in ScanActivity without locking orientation. The result arrives in
                // onActivityResult under IntentIntegrator.REQUEST_CODE.
                new IntentIntegrator(HomeActivity2.this).setOrientationLocked(false).setCaptureActivity(ScanActivity.class).initiateScan();
            }

        }, "ok");
    }

    //snackbar shown when printing fails
    public void snackbarShow() {
        Snackbar.make(parentLayout, "Please connect printer", Snackbar.LENGTH_LONG).setAction("Connect", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A SettingsActivity is built only so that its class can be read for the Intent.
                startActivity(new SettingsActivity(), 0);
            }
        }).show();
    }

    /**
     * Starts the given activity's class only when status is 0. Any other status does nothing.
     */
    private void startActivity(Activity activity, int status) {
        if (status == 0) {
            startActivity(new Intent(HomeActivity2.this, activity.getClass()));
        }
    }

    /**
     * reapply display settings and set scan result to webview
     *
     * @param requestCode
     * @param resultCode
     * @param intent
     */

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent intent) {

        // Runs for every request code before any filtering, so every returning screen reapplies
        // the orientation and screen settings.
        orientation = prefs.getString("orientation", "Portrait");
        screen = prefs.getString("screen", "default");

        if (orientation.equals("Portrait")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        if (screen.equals("full")) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            getSupportActionBar().hide();
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
            getSupportActionBar().hide();
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }

        // only settings, custom and barcode scan results are handled here
        if (requestCode != 1 && requestCode != CUSTOMIZED_REQUEST_CODE && requestCode != IntentIntegrator.REQUEST_CODE) {
            // Any other request code is passed to the superclass and ends here.
            super.onActivityResult(requestCode, resultCode, intent);
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                int flag = sp.getInt("bluetoothStatus", 0);

                // Applying or clearing the flag on each settings return lets the keyboard be
                // switched back on without restarting.
                keyboardStatus = sp.getString("keyboard", "Enable");
                if (keyboardStatus.equals("Disable")) {
                    getWindow().setFlags(
                            WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                } else {
                    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
                }
            }
            // A settings result returns early, so it never reaches barcode parsing.
            return;
        } else if (requestCode == CUSTOMIZED_REQUEST_CODE) {
            // After this toast, control continues into barcode parsing below.
            showToast("REQUEST_CODE = " + requestCode);
        }

        //called barcode component to fetch scan
        IntentResult result = IntentIntegrator.parseActivityResult(resultCode, intent);
        // Null contents, as after a cancelled scan, make the page's setRequestFocus() run.
        // evaluateJavascript is used on API 19 and above, and a javascript: URL on older versions.
        if (result.getContents() == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("setRequestFocus();", null);
            } else {
                webView.loadUrl("javascript:setRequestFocus();");
            }
        } else {
            Log.d("barcode", result.getContents());
            // pass the scanned text as an escaped string literal
            String contents = JSONObject.quote(result.getContents());
            // JSONObject.quote wraps the text in quotes and escapes it. A scan of 12"3 becomes
            // "12\"3", so the page receives setDelayItem("12\"3"); with a single string argument.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                webView.evaluateJavascript("setDelayItem(" + contents + ");", null);
            } else {
                webView.loadUrl("javascript:setDelayItem(" + contents + ");");
            }
        }
    }

    //for webview component
    public class WebViewClient extends android.webkit.WebViewClient {

        /**
         * The progress bar shows from the start of each page load until onPageFinished hides it.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Every navigation is reloaded in this same WebView. Returning true stops the original
            // load, so no link ever leaves the app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the connection-progress dialog and rebinds the shared dialog, title and subtitle
     * fields that the observer callback later updates.
     */
    public class ViewDialog {

        public void showDialog(Activity activity, String subtitleText, String titleText) {
            // The activity argument is not used; the dialog is always created on this activity.
            dialog = new Dialog(HomeActivity2.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.printer_connection_dialog);

            // Assigns the fields that the observer callback writes into, so they always point at
            // the most recent dialog.
            subtitle = dialog.findViewById(R.id.sutitle);
            title = dialog.findViewById(R.id.title);

            subtitle.setText(subtitleText);
            title.setText(titleText);

            dialog.show();
            // The layout is set after show(); the dialog fills the screen width and wraps its
            // height.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        }
    }

    /**
     * Creates the initial printer, publishes it through BaseApplication and subscribes this
     * activity to connection events.
     */
    public void init() {
        BaseApplication.instance.setCurrentCmdType(1);
        printerFactory = new UniversalPrinterFactory();
        rtPrinter = printerFactory.create();
        // connectWifi reads the printer from BaseApplication, so Wi-Fi connections always go
        // through this instance.
        BaseApplication.getInstance().setRtPrinter(rtPrinter);
        PrinterObserverManager.getInstance().add(HomeActivity2.this);
    }

    /**
     * Attaches a fresh Bluetooth interface to the printer held in the field and connects. Any
     * exception is reported as state 0, so the dialog shows a failure and checkConnection is set
     * to 0.
     */
    private void connectBluetooth(BluetoothEdrConfigBean configObj) {
        BluetoothFactory factory = new BluetoothFactory();
        PrinterInterface printerInterface = factory.create();
        printerInterface.setConfigObject(configObj);
        rtPrinter.setPrinterInterface(printerInterface);

        try {
            rtPrinter.connect(configObj);
        } catch (Exception e) {
            e.printStackTrace();
            printerObserverCallback(printerInterface, 0);
        }
    }

    private void connectWifi(WiFiConfigBean configObj) {

        // This local variable shadows the field and takes the instance stored in BaseApplication,
        // which is the one created in init().
        RTPrinter rtPrinter = BaseApplication.getInstance().getRtPrinter();
        WiFiFactory factory = new WiFiFactory();
        PrinterInterface printerInterface = factory.create();
        printerInterface.setConfigObject(configObj);
        rtPrinter.setPrinterInterface(printerInterface);

        try {
            rtPrinter.connect(configObj);
        } catch (Exception e) {
            e.printStackTrace();
            printerObserverCallback(printerInterface, 0);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // Only CAMERA_REQUEST_CODE reads a result. An empty grantResults array would throw
                // at index 0.
                int grantResult = grantResults[0];

                break;
        }
    }

    /**
     * Delegates to Services.getSP with this activity as the context.
     */
    public SharedPreferences getSp() {

        return Services.getSP(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops later printer events from reaching this activity's views. The dialog
        // is cancelled so that no window is left open after the activity is destroyed.
        PrinterObserverManager.getInstance().remove(this);
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }

    }
}
