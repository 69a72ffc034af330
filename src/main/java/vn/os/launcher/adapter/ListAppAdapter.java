/*
 * Shows installed apps as grid cells and hands a tapped app back to whoever registered a listener.
 * getView inflates item_app_adapter once per row view and caches its name, package and icon views
 * in a ViewHolder kept as the view's tag. Recycled views reuse that holder and are rebound to the
 * PInfo at the requested position. setOnAppClickListener can be called at any time, because the
 * listener field is only read when a cell is tapped.
 */
package vn.os.launcher.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.net.wifi.WifiManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import vn.os.launcher.R;
import vn.os.launcher.model.PInfo;

/**
 * Each cell shows one PInfo, and a tap passes that PInfo to the OnAppClickListener if one is set.
 */
public class ListAppAdapter extends ArrayAdapter<PInfo> {

    private Context mContext;
    private Typeface mFont;
    private Typeface mFontText;
    private int mMargin;
    private int mCornerRadius;
    private List<PInfo> listDatas;

    private WifiManager wifiManager;

    public ListAppAdapter(Context context, int resource, List<PInfo> objects) {
        super(context, resource, objects);
        mContext = context;
        listDatas = objects;
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // data is final so the click listener built below captures the PInfo for this position,
        // not whatever the view shows later.
        final PInfo data = listDatas.get(position);
        final ViewHolder mvHolder;

        // A null convertView means no row view can be recycled, so one is inflated and its three
        // child views are looked up once and stored as the tag.
        if (convertView == null) {
            mvHolder = new ViewHolder();
            LayoutInflater vi = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = vi.inflate(R.layout.item_app_adapter, null);

            mvHolder.tvAppName = convertView.findViewById(R.id.tv_app_name);
            mvHolder.tvPackage = convertView.findViewById(R.id.tv_package);
            mvHolder.imvIcon = convertView.findViewById(R.id.imv_app_icon);

            convertView.setTag(mvHolder);
        } else {
            mvHolder = (ViewHolder) convertView.getTag();
        }

        mvHolder.tvAppName.setText(data.getAppname());
        mvHolder.tvPackage.setText(data.getPname());
        // With a null icon the image view keeps whatever background it already had.
        if(data.getIcon()!=null){
            mvHolder.imvIcon.setBackgroundDrawable(data.getIcon());
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener registered a tap is ignored.
                if (mOnAppClickListener != null) {
                    mOnAppClickListener.OnAppClick(data);
                }
            }
        });
        return convertView;
    }

    private class ViewHolder {
        TextView tvAppName;
        TextView tvPackage;
        ImageView imvIcon;
    }

    OnAppClickListener mOnAppClickListener;

    public void setOnAppClickListener(OnAppClickListener mOnAppClickListener) {
        this.mOnAppClickListener = mOnAppClickListener;

    }

    public interface OnAppClickListener {
        public void OnAppClick(PInfo data);
    }

}
