package vn.os.launcher.wifi;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.util.List;

/**
 * Finds the saved configuration of a scanned network.
 */
public class Wifi {

    /**
     * The security kinds of scan results and saved configurations.
     */
    public static class ConfigSec {

        public static final String OPEN = "OPEN";
        public static final String WEP = "WEP";
        public static final String PSK = "PSK";
        public static final String EAP = "EAP";

        /**
         * Reads the security kind from the scan result's capabilities, e.g. "[WPA2-PSK-CCMP][ESS]".
         */
        public static String getScanResultSecurity(ScanResult scanResult) {
            String cap = scanResult.capabilities == null ? "" : scanResult.capabilities;
            for (String security : new String[]{WEP, PSK, EAP}) {
                if (cap.contains(security)) {
                    return security;
                }
            }
            return OPEN;
        }

        private static String getWifiConfigurationSecurity(WifiConfiguration config) {
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK)) {
                return PSK;
            }
            if (config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_EAP)
                    || config.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.IEEE8021X)) {
                return EAP;
            }
            return config.wepKeys[0] != null ? WEP : OPEN;
        }
    }

    /**
     * Returns the saved configuration whose SSID (stored quoted) and security match the scan
     * result, or null when there is none.
     */
    public static WifiConfiguration getWifiConfiguration(WifiManager wifiManager, ScanResult scanResult,
                                                         String security) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs == null) {
            return null;
        }
        String ssid = "\"" + scanResult.SSID + "\"";
        for (WifiConfiguration config : configs) {
            if (ssid.equals(config.SSID) && security.equals(ConfigSec.getWifiConfigurationSecurity(config))) {
                return config;
            }
        }
        return null;
    }
}
