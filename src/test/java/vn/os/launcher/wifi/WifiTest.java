/*
 * Robolectric tests of two things in Wifi: reading the security kind from scan capabilities, and
 * matching a scan result to a saved configuration by quoted SSID and security.
 */
package vn.os.launcher.wifi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

@RunWith(RobolectricTestRunner.class)
public class WifiTest {

    private static ScanResult scan(String ssid, String capabilities) {
        return ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", capabilities, -50, 2412);
    }

    @Test
    public void securityKindsComeFromCapabilities() {
        // Kinds are tried by substring as WEP, then PSK, then EAP; a string holding none of them
        // gives OPEN.
        assertEquals(Wifi.ConfigSec.OPEN, Wifi.ConfigSec.getScanResultSecurity(scan("a", "[ESS]")));
        assertEquals(Wifi.ConfigSec.WEP, Wifi.ConfigSec.getScanResultSecurity(scan("a", "[WEP][ESS]")));
        assertEquals(Wifi.ConfigSec.PSK, Wifi.ConfigSec.getScanResultSecurity(scan("a", "[WPA2-PSK-CCMP][ESS]")));
        assertEquals(Wifi.ConfigSec.EAP, Wifi.ConfigSec.getScanResultSecurity(scan("a", "[WPA2-EAP-CCMP][ESS]")));
    }

    @Test
    public void savedNetworkMatchesOnlySameSsidAndSecurity() {
        WifiManager wifiManager = (WifiManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration wep = new WifiConfiguration();
        wep.SSID = "\"Lab\"";
        // Only wepKeys[0] is set and no key management bit, so the saved config resolves to WEP.
        wep.wepKeys[0] = "\"12345\"";
        wifiManager.addNetwork(wep);

        ScanResult lab = scan("Lab", "[WEP][ESS]");
        assertEquals("\"Lab\"", Wifi.getWifiConfiguration(wifiManager, lab, Wifi.ConfigSec.WEP).SSID);
        // Same SSID but OPEN security does not match.
        assertNull(Wifi.getWifiConfiguration(wifiManager, lab, Wifi.ConfigSec.OPEN));
        // The scan's SSID wrapped in quotes, Lab2, differs from the saved Lab, so there is no
        // match.
        assertNull(Wifi.getWifiConfiguration(wifiManager, scan("Lab2", "[WEP][ESS]"), Wifi.ConfigSec.WEP));
    }
}
