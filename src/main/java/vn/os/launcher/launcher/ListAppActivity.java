/*
 * Shows a grid of installed, non-system apps plus a Settings shortcut, and launches whichever one
 * is tapped. onCreate fixes the column count from the measured width of one cell and then starts
 * LoadingTask. LoadingTask shows a blocking progress dialog and builds the PInfo list on a
 * background thread. It then dismisses the dialog and attaches a ListAppAdapter whose click
 * listener is this activity. OnAppClick opens system Settings for the shortcut's marker package
 * name and otherwise starts the package's launch intent.
 */
package vn.os.launcher.launcher;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

import vn.os.launcher.R;
import vn.os.launcher.adapter.ListAppAdapter;
import vn.os.launcher.lib.XLog;
import vn.os.launcher.model.PInfo;

public class ListAppActivity extends Activity implements ListAppAdapter.OnAppClickListener {

    private static final String TAG = "ListAppActivity";

    // UI
    private GridView gridview;

    // Data, Adapter
    private ListAppAdapter adapter;

    private ProgressDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ly_list_app);

        findView();

        // The dialog cannot be cancelled, so it stays up until LoadingTask's onPostExecute
        // dismisses it.
        progress = new ProgressDialog(this);
        progress.setMessage("Loading... ");
        progress.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress.setIndeterminate(true);
        progress.setCancelable(false);

        LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A throwaway cell is inflated from the same layout the adapter uses, so its measured
        // width matches the real cells.
        View cellGrid = vi.inflate(R.layout.item_app_adapter, null);
        int cellWidth = measureCellWidth(this, cellGrid);
        Display mDisplay = getWindowManager().getDefaultDisplay();
        int width = mDisplay.getWidth();
        mDisplay.getHeight();
        // Integer division drops the remainder: a 1080-pixel-wide display with 200-pixel cells
        // gives 5 columns.
        gridview.setNumColumns(width/cellWidth);
        XLog.d("-------------> colume grid = " + cellWidth +" - "+ (width / cellWidth));

        new LoadingTask().execute();

    }

    /**
     * The cell is placed in a temporary FrameLayout with wrap-content list layout params,
     * measured, and then detached again so it ends up with no parent.
     */
    public int measureCellWidth(Context context, View cell) {
        FrameLayout buffer = new FrameLayout(context);
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.WRAP_CONTENT,
                AbsListView.LayoutParams.WRAP_CONTENT);
        buffer.addView(cell, layoutParams);
        cell.forceLayout();
        cell.measure(1000, 1000);
        int width = cell.getMeasuredWidth();
        buffer.removeAllViews();
        return width;
    }



    private void findView() {
        gridview = findViewById(R.id.gridview);
    }

    private ArrayList<PInfo> getPackages() {
        // Passing false means packages with a null versionName are dropped as well.
        ArrayList<PInfo> apps = getInstalledApps(false); /* false = no system packages */
        final int max = apps.size();
        for (int i = 0; i < max; i++) {
            apps.get(i).toString();
        }
        return apps;
    }

    private ArrayList<PInfo> getInstalledApps(boolean getSysPackages) {
        ArrayList<PInfo> res = new ArrayList<PInfo>();
        List<PackageInfo> packs = getPackageManager().getInstalledPackages(0);
        PackageManager pm = getPackageManager();
        for (int i = 0; i < packs.size(); i++) {
            PackageInfo p = packs.get(i);

            try {
                ApplicationInfo ai = pm.getApplicationInfo(p.packageName, 0);
                // System packages are skipped whatever getSysPackages says. If the lookup throws
                // NameNotFoundException, the package is not treated as system and continues to the
                // checks below.
                if ((ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0) {
                    System.out.println(">>>>>>packages is system package" + p.packageName);
                    continue;
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            if (!getSysPackages && (p.versionName == null)) {
                continue;
            }

            String appname = p.applicationInfo.loadLabel(getPackageManager()).toString();
            String pname = p.packageName;
            String versionName = p.versionName;
            int versionCode = p.versionCode;
            Drawable icon = p.applicationInfo.loadIcon(getPackageManager());
            // The label and icon are loaded here, on the background thread, so the adapter only
            // reads ready values.
            PInfo pInfo = new PInfo(appname, pname, versionName, versionCode, icon);
            res.add(pInfo);
        }
        return res;
    }

    @Override
    public void OnAppClick(PInfo data) {
        // This package name matches the Settings entry that LoadingTask appends, so that entry
        // opens system Settings instead of a package lookup.
        if (data.getPname().equals("android.settings.SETTINGS")) {
            startActivity(new Intent(android.provider.Settings.ACTION_SETTINGS));
        } else {
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(data.getPname());
            // Packages without a launcher activity have no launch intent
            if (LaunchIntent != null) {
                startActivity(LaunchIntent);
            }
        }
    }

    // **************************** ASYNCTASK
    // Inner Class**************************
    class LoadingTask extends AsyncTask<Void, Void, Void> {
        /**
         * Filled in doInBackground and read in onPostExecute, which AsyncTask runs only after the
         * background step has returned.
         */
        private ArrayList<PInfo> listAppInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            listAppInfo = getPackages();
            // The Settings shortcut is appended after the installed apps, so it is always the last
            // cell.
            PInfo pInfo = new PInfo("Setting", "android.settings.SETTINGS", "1.0", 1, getResources().getDrawable(android.R.drawable.ic_menu_manage));
            listAppInfo.add(pInfo);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            // The adapter and its click listener are created only here, so taps do nothing until
            // loading finishes.
            adapter = new ListAppAdapter(ListAppActivity.this, 0, listAppInfo);
            adapter.setOnAppClickListener(ListAppActivity.this);
            gridview.setAdapter(adapter);
        }

    }
}
