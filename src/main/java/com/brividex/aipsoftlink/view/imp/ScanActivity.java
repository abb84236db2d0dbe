package com.brividex.aipsoftlink.view.imp;

import com.journeyapps.barcodescanner.CaptureActivity;

/**
 * The barcode scanner that HomeActivity2's page opens; the result goes back to its onActivityResult.
 */
public class ScanActivity extends CaptureActivity {
}
