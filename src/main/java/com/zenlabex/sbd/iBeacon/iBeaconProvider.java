/*
 * Runs a timed Bluetooth LE scan from an Activity and pulls a 16-byte identifier and two 16-bit
 * numbers out of each advertisement that has a 0x02, 0x15 byte pair near its start. start() checks
 * the scan permission, builds the scanner, toggles scanning and posts a delayed stop. The scan
 * callbacks pass each raw record to findBeaconPattern. That method shows the values in a toast and
 * adds each new identifier to iBeaconList. start(), stop(), the callbacks and the posted Runnable
 * all share state through instance fields such as isScanning and mLEScanner.
 */
package com.zenlabex.sbd.iBeacon;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

public class iBeaconProvider {

    private Activity activity;
    private BluetoothAdapter btAdapter;
    private BluetoothManager btManager;
    private BluetoothLeScanner mLEScanner;
    private ScanSettings settings;
    private ArrayList<ScanFilter> filters;
    private boolean isScanning = false;
    /**
     * Distinct identifiers from every scan of this instance; entries are only added, never
     * removed.
     */
    private ArrayList<String> iBeaconList = new ArrayList<>();

    static final char[] hexArray = "0123456789ABCDEF".toCharArray();
    private iBeaconProvider.iBeaconListener listener;

    /**
     * Single results go to findBeaconPattern; batched results and failures are only shown as
     * toasts.
     */
    private ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            byte[] bytes = result.getScanRecord().getBytes();
            findBeaconPattern(bytes);
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            for (ScanResult res : results) {
                Toast.makeText(activity, "ScanResult - Results" + res.toString(), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            Toast.makeText(activity, "Scan Failed Error Code: " + errorCode, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Feeds its raw record to the same parser as mScanCallback.
     */
    private BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            findBeaconPattern(scanRecord);
        }
    };

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the provider.
     */
    Handler stopScanningHandle = new Handler();
    /**
     * Runs 3000 ms after the last start() and stops only if a scan is still running, so a manual
     * stop() before then leaves it with nothing to do.
     */
    private Runnable stopScanning = new Runnable() {
        @Override
        public void run() {
            if (isScanning) {
                mLEScanner.stopScan(mScanCallback);
                isScanning = false;
                for (String uuid : iBeaconList) {
                    uuid.toString();
                }
            }
        }
    };

    /**
     * Tries start offsets 2 to 5 and takes the first s where bytes s+2 and s+3 are 0x02 and 0x15.
     * The identifier is then bytes s+4..s+19, and the two numbers are s+20..s+21 and s+22..s+23,
     * so the record must reach index s+23.
     */
    private void findBeaconPattern(byte[] scanRecord) {
        int startByte = 2;
        while (startByte <= 5) {
            if (((int) scanRecord[startByte + 2] & 0xff) == 0x02 &&
                    ((int) scanRecord[startByte + 3] & 0xff) == 0x15) {

                byte[] uuidBytes = new byte[16];
                System.arraycopy(scanRecord, startByte + 4, uuidBytes, 0, 16);
                String hexString = iBeaconProvider.bytesToHex(uuidBytes);
                // The 32 hex digits are cut at 8, 12, 16 and 20 into dashed 8-4-4-4-12 groups.
                String uuid = hexString.substring(0, 8) + "-"
                        + hexString.substring(8, 12) + "-"
                        + hexString.substring(12, 16) + "-"
                        + hexString.substring(16, 20) + "-"
                        + hexString.substring(20, 32);

                // Read big-endian, with & 0xff so bytes above 0x7F stay positive: 0x01, 0x2C give
                // 1*256 + 44 = 300.
                int major = (scanRecord[startByte + 20] & 0xff) * 0x100 + (scanRecord[startByte + 21] & 0xff);
                int minor = (scanRecord[startByte + 22] & 0xff) * 0x100 + (scanRecord[startByte + 23] & 0xff);

                Toast.makeText(activity, "UUID: " + uuid + "\nmajor: " + major + "\nminor" + minor, Toast.LENGTH_LONG).show();
                // Only the identifier is stored, so records that differ only in the two numbers
                // count once.
                if(!iBeaconList.contains(uuid)) {
                    iBeaconList.add(uuid);
                }
                break;
            }
            startByte++;
        }
    }

    /**
     * Writes two uppercase hex digits per byte, high nibble first: 0xAF gives 175 >>> 4 = 10 → 'A'
     * and 175 & 0x0F = 15 → 'F'. The 0xFF mask keeps negative bytes from giving negative table
     * indexes.
     */
    private static String bytesToHex(byte[] bytes) {
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Without BLUETOOTH_SCAN it requests the permission with code 100 and returns, so start() must
     * be called again once the permission is granted. Each call fetches the scanner again and uses
     * low-power mode with an empty filter list, which lets every advertisement through.
     */
    public void start() {
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.BLUETOOTH_SCAN) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.BLUETOOTH_SCAN}, 100);
            return;
        }

        btManager = (BluetoothManager) activity.getSystemService(Context.BLUETOOTH_SERVICE);
        btAdapter = btManager.getAdapter();
        mLEScanner = btAdapter.getBluetoothLeScanner();
        settings = new ScanSettings.Builder()
                .setScanMode(ScanSettings.SCAN_MODE_LOW_POWER)
                .build();
        filters = new ArrayList<ScanFilter>();

        // Each call toggles, so a second call while scanning stops the scan; the delayed stop is
        // scheduled either way, in place of an earlier one.
        if (!isScanning) {
            mLEScanner.startScan(filters, settings, mScanCallback);
            isScanning = true;
        } else {
            mLEScanner.stopScan(mScanCallback);
            isScanning = false;
        }
        stopScanningHandle.removeCallbacks(stopScanning);
        stopScanningHandle.postDelayed(stopScanning, 3000);
    }

    /**
     * Needs the mLEScanner set by an earlier start() that got past the permission check; any
     * delayed stop already posted stays in place.
     */
    public void stop() {
        mLEScanner.stopScan(mScanCallback);
        isScanning = false;
    }


    public interface iBeaconListener {
        public void onResultFound(ArrayList<String> iBeaconList);
    }

    public void setListener(iBeaconProvider.iBeaconListener listener) {
        this.listener = listener;
    }

    private void activeResult(ArrayList<String> iBeaconList) {
        activeListener(iBeaconList);
    }

    /**
     * Delivers the list only when a listener has been set.
     */
    private void activeListener(ArrayList<String> iBeaconList) {
        if (listener == null) {
            return;
        }
        listener.onResultFound(iBeaconList);
    }

    public iBeaconProvider(Activity activity) {
        this.activity = activity;
    }
}
