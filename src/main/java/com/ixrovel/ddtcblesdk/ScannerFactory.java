/*
 * Picks the scanner by platform level: LollipopScanner from API 21 on, LegacyScanner below it.
 */
package com.ixrovel.ddtcblesdk;

import android.os.Build;

public class ScannerFactory {
    public static DdtcBaseBleScan createScanner(){
        if (Build.VERSION.SDK_INT >= 21) {
            return new LollipopScanner();
        } else {
            return new LegacyScanner();
        }
    }
}
