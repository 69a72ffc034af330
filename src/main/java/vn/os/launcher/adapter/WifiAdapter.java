/*
 * Binds scanned Wi-Fi networks to list rows, each showing a numbered name, a status or security
 * label and a signal icon. For each row, getView asks the Wi-Fi helper for the scan result's
 * security type and any saved configuration for it. A row with no saved configuration, or one that
 * is saved but not current, shows its security label plus an open or locked icon. A row that is
 * current takes its label and icon from the supplicant state of the live connection. The three
 * showIcon methods map a strength of 0 to 3 onto four drawables. A tap forwards the row's
 * WifiObject to the registered listener.
 */
package vn.os.launcher.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.NetworkInfo;
import android.net.wifi.SupplicantState;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.os.launcher.R;
import vn.os.launcher.lib.XLog;
import vn.os.launcher.model.WifiObject;
import vn.os.launcher.wifi.Wifi;

public class WifiAdapter extends ArrayAdapter<WifiObject> {

    private Context mContext;
    private Typeface mFont;
    private Typeface mFontText;
    private int mMargin;
    private int mCornerRadius;
    private List<WifiObject> listDatas;

    private WifiManager wifiManager;

    public WifiAdapter(Context context, int resource, List<WifiObject> objects) {
        super(context, resource, objects);
        mContext = context;
        listDatas = objects;
        // The WifiManager is fetched once here and used on every getView call to look up saved
        // configurations and connection info.
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        final WifiObject data = listDatas.get(position);
        final ViewHolder mvHolder;

        // Row views are inflated once, and their name, security and signal views are cached in a
        // ViewHolder stored as the tag so recycled rows skip findViewById.
        if (convertView == null) {
            mvHolder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_wifi_adapter, null);

            mvHolder.tvName = convertView.findViewById(R.id.tv_name);
            mvHolder.tvSecurity = convertView.findViewById(R.id.tv_security);
            mvHolder.imvSignalStrength = convertView.findViewById(R.id.imv_singal_strength);

            convertView.setTag(mvHolder);
        } else {
            mvHolder = (ViewHolder) convertView.getTag();
        }

        // The name colour is reset on every bind because a recycled view may come from a connected
        // row that was recoloured below.
        mvHolder.tvName.setTextColor(Color.WHITE);

        // The security type from the scan result is needed to find the matching saved
        // configuration, and a null config means this network has never been saved.
        String security = Wifi.ConfigSec.getScanResultSecurity(data.getScanResult());
        WifiConfiguration config = Wifi.getWifiConfiguration(
                wifiManager, data.getScanResult(), security);


        if (config != null) {
            // A row counts as current if the saved config reports CURRENT, or if the live
            // connection's SSID (quoted on newer platforms) and BSSID both match this scan result.
            // TextUtils.equals treats two nulls as equal.
            boolean isCurrentNetworkConfigurationStatus = config.status == WifiConfiguration.Status.CURRENT;
            WifiInfo info = wifiManager.getConnectionInfo();
            boolean isCurrentNetworkWifiInfo = info!=null
                            &&(TextUtils.equals(info.getSSID(),data.getScanResult().SSID)
                            ||TextUtils.equals(info.getSSID(),"\"" + data.getScanResult().SSID + "\""))
                            &&TextUtils.equals(info.getBSSID(),data.getScanResult().BSSID);

            if (isCurrentNetworkConfigurationStatus || isCurrentNetworkWifiInfo) {
                // The supplicant state is converted to a DetailedState, and that state chooses
                // which label and icon the current row ends with.
                SupplicantState s = wifiManager.getConnectionInfo().getSupplicantState();
                NetworkInfo.DetailedState state = WifiInfo.getDetailedStateOf(s);
                // The security label and open or locked icon are set first, so a recycled row
                // keeps nothing from another network; the branches below replace them.
                mvHolder.tvSecurity.setText(""+data.getSecurity());
                if (data.getSecurity().equals("Mạng mở")) {
                    showIconOpenWifi(mvHolder.imvSignalStrength, data.getSignalStrength());
                } else {
                    showIconPrivateWifi(mvHolder.imvSignalStrength, data.getSignalStrength());
                }
                // Both CONNECTED and OBTAINING_IPADDR count as connected: the label becomes
                // wifi_state_connected, the name takes the text_wifi_name colour and the icon
                // switches to the connected set.
                if (state == NetworkInfo.DetailedState.CONNECTED || state == NetworkInfo.DetailedState.OBTAINING_IPADDR) {
                    XLog.d("------------> state connected = " + state +" - " + data.getName());
                    mvHolder.tvSecurity.setText(mContext.getString(R.string.wifi_state_connected));
                    mvHolder.tvName.setTextColor(mContext.getResources().getColor(R.color.text_wifi_name));
                    showIconConnectedWifi(mvHolder.imvSignalStrength, data.getSignalStrength());
                } else if (state == NetworkInfo.DetailedState.CONNECTING) {
                    // The next three states set only the label and keep the icon set above.
                    mvHolder.tvSecurity.setText("Đang kết nối");
                } else if (state == NetworkInfo.DetailedState.DISCONNECTED) {
                    mvHolder.tvSecurity.setText("Đã ngắt kết nối");
                } else if (state == NetworkInfo.DetailedState.AUTHENTICATING) {
                    mvHolder.tvSecurity.setText("Đang xác thực kết nối");
                }else{
                    // Any other state only logs and keeps the label and icon set above.
                    XLog.d("------------> state = " + state +" - " + data.getName());
                }
            } else {
                // A saved network that is not current is shown exactly like an unsaved one.
                mvHolder.tvSecurity.setText(""+data.getSecurity());
                int signalStrength = data.getSignalStrength();
                // The security text is compared with the literal open-network label, which chooses
                // the open icon set; any other text gets the locked set.
                if (data.getSecurity().equals("Mạng mở")) {
                    showIconOpenWifi(mvHolder.imvSignalStrength, signalStrength);
                } else {
                    showIconPrivateWifi(mvHolder.imvSignalStrength, signalStrength);
                }
            }
        } else {
            mvHolder.tvSecurity.setText(""+data.getSecurity());

            int signalStrength = data.getSignalStrength();
            if (data.getSecurity().equals("Mạng mở")) {
                showIconOpenWifi(mvHolder.imvSignalStrength, signalStrength);
            } else {
                showIconPrivateWifi(mvHolder.imvSignalStrength, signalStrength);
            }
        }

        // Names are numbered from one, so position 0 shows as "1. " followed by the network name.
        mvHolder.tvName.setText((position+1) + ". " + data.getName());
        // A new listener is attached on every bind, so a recycled view always reports the
        // WifiObject it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnWifiClickListener != null) {
                    mOnWifiClickListener.OnWifiClick(data);
                }
            }
        });
        return convertView;
    }

    /**
     * Strength 0 to 3 selects ic_signal_connected_1 to _4, so a strength of 2 shows
     * ic_signal_connected_3. Any other value matches no case and leaves the previous background in
     * place.
     */
    private void showIconConnectedWifi(ImageView imvSignalStrength, int signalStrength) {

        switch (signalStrength) {
            case 0:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_connected_1);
                break;
            case 1:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_connected_2);
                break;
            case 2:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_connected_3);
                break;
            case 3:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_connected_4);
                break;
        }
    }

    /**
     * Uses the same 0 to 3 mapping onto the ic_signal_locked drawables, and values outside that
     * range change nothing.
     */
    private void showIconPrivateWifi(ImageView imvSignalStrength, int signalStrength) {

        switch (signalStrength) {
            case 0:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_locked_1);
                break;
            case 1:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_locked_2);
                break;
            case 2:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_locked_3);
                break;
            case 3:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_locked_4);
                break;
        }
    }

    /**
     * Uses the same 0 to 3 mapping onto the ic_signal_open drawables, and values outside that
     * range change nothing.
     */
    private void showIconOpenWifi(ImageView imvSignalStrength, int signalStrength) {
        switch (signalStrength) {
            case 0:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_open_1);
                break;
            case 1:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_open_2);
                break;
            case 2:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_open_3);
                break;
            case 3:
                imvSignalStrength.setBackgroundResource(R.drawable.ic_signal_open_4);
                break;
        }
    }

    private class ViewHolder {
        TextView tvName;
        TextView tvSecurity;
        ImageView imvSignalStrength;
    }

    OnWifiClickListener mOnWifiClickListener;

    /**
     * The listener is read when a row is tapped, so it can be set before or after the adapter is
     * attached.
     */
    public void setOnWifiClickListener(OnWifiClickListener mOnWifiClickListener) {
        this.mOnWifiClickListener = mOnWifiClickListener;
    }

    public interface OnWifiClickListener {
        public void OnWifiClick(WifiObject data);
    }

}
