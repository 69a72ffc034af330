/*
 * Robolectric tests of WifiAdapter's row views. Each test builds rows for scanned networks against
 * shared state: a PSK network named Home is saved as current, and the live connection has
 * completed. The assertions check four things: the numbered name, the status or security label,
 * the name's colour, and the signal drawable. That drawable's suffix is the level plus one, with
 * an open, locked or connected prefix. Taps on a row are collected in the tapped list.
 */
package vn.os.launcher.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Color;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import vn.os.launcher.R;
import vn.os.launcher.model.WifiObject;

@RunWith(RobolectricTestRunner.class)
public class WifiAdapterTest {

    private Context context;
    private WifiInfo connection;
    private final List<WifiObject> tapped = new ArrayList<>();

    /**
     * Runs before each test. The saved config carries a quoted SSID and PSK key management. The
     * connection object is kept so tests can later change its supplicant state, SSID or BSSID.
     */
    @Before
    public void saveHomeAsCurrentNetwork() {
        context = RuntimeEnvironment.getApplication();
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        home.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        home.status = WifiConfiguration.Status.CURRENT;
        wifiManager.addNetwork(home);
        connection = ShadowWifiInfo.newInstance();
        shadowOf(connection).setSupplicantState(SupplicantState.COMPLETED);
        shadowOf(wifiManager).setConnectionInfo(connection);
    }

    /**
     * Every scan shares one BSSID, signal and frequency. The shown security label and level are
     * passed separately, so a row's label comes from this argument rather than from the
     * capabilities string.
     */
    private static WifiObject network(String ssid, String capabilities, String security, int level) {
        return new WifiObject(ShadowScanResult.newInstance(ssid, "00:11:22:33:44:55", capabilities, -50, 2412),
                ssid, security, level);
    }

    /**
     * Builds a fresh adapter on each call and inflates every row with no view to recycle; the
     * listener appends the tapped network to tapped.
     */
    private View[] rows(WifiObject... networks) {
        WifiAdapter adapter = new WifiAdapter(context, 0, Arrays.asList(networks));
        adapter.setOnWifiClickListener(tapped::add);
        View[] views = new View[networks.length];
        for (int i = 0; i < networks.length; i++) {
            views[i] = adapter.getView(i, null, new FrameLayout(context));
        }
        return views;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Returns the resource id the background drawable was made from, so icons compare as drawable
     * ids.
     */
    private static int icon(View row) {
        return shadowOf(row.findViewById(R.id.imv_singal_strength).getBackground()).getCreatedFromResId();
    }

    @Test
    public void currentNetworkShowsConnectedAndTapHandsOnItsRow() {
        WifiObject home = network("Home", "[WPA2-PSK-CCMP][ESS]", "WPA2", 2);
        View row = rows(home)[0];

        assertEquals("1. Home", text(row, R.id.tv_name));
        assertEquals(context.getString(R.string.wifi_state_connected), text(row, R.id.tv_security));
        assertEquals(context.getColor(R.color.text_wifi_name),
                ((TextView) row.findViewById(R.id.tv_name)).getCurrentTextColor());
        // Level 2 on the current network gives the connected icon with suffix 3.
        assertEquals(R.drawable.ic_signal_connected_3, icon(row));

        row.performClick();
        assertEquals(Arrays.asList(home), tapped);
    }

    @Test
    public void otherNetworksShowSecurityWithOpenOrLockedIcon() {
        View[] rows = rows(network("Cafe", "[ESS]", "Mạng mở", 0),
                network("Office", "[WPA2-PSK-CCMP][ESS]", "WPA2", 3),
                network("Home", "[ESS]", "Mạng mở", 1));

        // Names are numbered by position plus one: Cafe at 0 shows 1, Office at 1 shows 2.
        assertEquals("1. Cafe", text(rows[0], R.id.tv_name));
        assertEquals("Mạng mở", text(rows[0], R.id.tv_security));
        // Open with level 0 gives suffix 1.
        assertEquals(R.drawable.ic_signal_open_1, icon(rows[0]));
        assertEquals("2. Office", text(rows[1], R.id.tv_name));
        assertEquals("WPA2", text(rows[1], R.id.tv_security));
        // Secured with level 3 gives locked suffix 4.
        assertEquals(R.drawable.ic_signal_locked_4, icon(rows[1]));
        // Home is saved with PSK, so its open namesake is not the current network.
        assertEquals("Mạng mở", text(rows[2], R.id.tv_security));
        // A row that is not the current network expects a white name instead of the connected
        // colour.
        assertEquals(Color.WHITE, ((TextView) rows[2].findViewById(R.id.tv_name)).getCurrentTextColor());
        assertEquals(R.drawable.ic_signal_open_2, icon(rows[2]));
    }

    @Test
    public void savedNetworkMatchingTheLiveConnectionShowsConnected() {
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        WifiConfiguration home = wifiManager.getConfiguredNetworks().get(0);
        // The saved config is no longer marked current, so this case expects the connected label
        // from the live connection's SSID and BSSID, which equal the scan's.
        home.status = WifiConfiguration.Status.ENABLED;
        wifiManager.updateNetwork(home);
        shadowOf(connection).setSSID("Home");
        shadowOf(connection).setBSSID("00:11:22:33:44:55");

        View row = rows(network("Home", "[WPA2-PSK-CCMP][ESS]", "WPA2", 2))[0];
        assertEquals(context.getString(R.string.wifi_state_connected), text(row, R.id.tv_security));
    }

    @Test
    public void otherStatesShowTheirLabelsAndTheLockedIconOnARecycledRow() {
        SupplicantState[] states = {SupplicantState.ASSOCIATING, SupplicantState.DISCONNECTED,
                SupplicantState.FOUR_WAY_HANDSHAKE, SupplicantState.SCANNING};
        // Labels pair by index with the states; in the scanning state the row shows the network's
        // own security label instead.
        String[] labels = {"Đang kết nối", "Đã ngắt kết nối", "Đang xác thực kết nối", "WPA2"};
        WifiAdapter adapter = new WifiAdapter(context, 0, Arrays.asList(network("Cafe", "[ESS]", "Mạng mở", 0),
                network("Home", "[WPA2-PSK-CCMP][ESS]", "WPA2", 2)));
        FrameLayout parent = new FrameLayout(context);
        for (int i = 0; i < states.length; i++) {
            shadowOf(connection).setSupplicantState(states[i]);
            // Row 1 is drawn into the view first made for the open Cafe row, so this also checks
            // that the recycled view gets the locked icon (suffix 3 for level 2) in place of the
            // open one.
            View row = adapter.getView(1, adapter.getView(0, null, parent), parent);
            assertEquals(labels[i], text(row, R.id.tv_security));
            assertEquals(R.drawable.ic_signal_locked_3, icon(row));
        }
    }
}
