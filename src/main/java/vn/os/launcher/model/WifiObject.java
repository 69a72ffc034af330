package vn.os.launcher.model;

import android.net.wifi.ScanResult;

/**
 * One Wi-Fi scan result as the Wi-Fi list shows it: its name, security label and signal level (0 to 3).
 */
public class WifiObject {

    private ScanResult scanResult;
    private String name;
    private String security;
    private int signalStrength;

    public WifiObject(ScanResult scanResult, String name, String security, int signalStrength) {
        this.scanResult = scanResult;
        this.name = name;
        this.security = security;
        this.signalStrength = signalStrength;
    }

    public ScanResult getScanResult() {
        return scanResult;
    }

    public String getName() {
        return name;
    }

    public String getSecurity() {
        return security;
    }

    public int getSignalStrength() {
        return signalStrength;
    }
}
