/*
 * Robolectric tests of ListAppActivity's app grid over four fake packages: an ordinary app with a
 * launcher activity, one without, one flagged as system and one with no version name. AsyncTask
 * work is captured into a list instead of run, so each test first sees the loading state. Calling
 * finishLoading then runs that work and delivers its result. The assertions expect only the
 * ordinary apps in the grid and a settings entry last. Taps should start the app's launcher
 * activity or the system settings screen.
 */
package vn.os.launcher.launcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.provider.Settings;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import vn.os.launcher.R;

@RunWith(RobolectricTestRunner.class)
public class ListAppActivityTest {

    /**
     * Holds tasks handed to the AsyncTask executor, in submission order, until finishLoading runs
     * them.
     */
    private final List<Runnable> background = new ArrayList<>();
    private ListAppActivity activity;
    private GridView grid;

    @Before
    public void installPackagesAndStart() {
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        install(pm, "com.example.notes", "Notes", "2.0", 0);
        install(pm, "com.example.service", "Service", "1.0", 0);
        // Flagged as system; expected to be left out of the grid.
        install(pm, "com.example.system", "System", "1.0", ApplicationInfo.FLAG_SYSTEM);
        // A null version name; this package is also expected to be left out.
        install(pm, "com.example.noversion", "No version", null, 0);
        ComponentName notesMain = new ComponentName("com.example.notes", "com.example.notes.Main");
        pm.addActivityIfNotPresent(notesMain);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Only notes gets a MAIN/LAUNCHER filter, so tapping the service cell is expected to start
        // nothing.
        pm.addIntentFilterForActivity(notesMain, launcher);

        // Set before the activity is built, so the loading task submitted during setup is captured
        // rather than executed.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        activity = Robolectric.buildActivity(ListAppActivity.class).setup().get();
        grid = activity.findViewById(R.id.gridview);
    }

    private static void install(ShadowPackageManager pm, String name, String label, String versionName, int flags) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        info.versionName = versionName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = flags;
        pm.installPackage(info);
    }

    /**
     * Runs the captured tasks on this thread; what they post to the main looper is delivered only
     * once the looper is idled.
     */
    private void finishLoading() {
        for (Runnable task : background) {
            task.run();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private TextView cellText(int position, int id) {
        return grid.getAdapter().getView(position, null, grid).findViewById(id);
    }

    /**
     * Linear search over the adapter's cells by package text, inflating each one; returns -1 when
     * no cell shows that package.
     */
    private int position(String pname) {
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            if (pname.equals(cellText(i, R.id.tv_package).getText().toString())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void showsSpinnerThenInstalledAppsWithSettingLast() {
        Dialog spinner = ShadowDialog.getLatestDialog();
        assertTrue(spinner instanceof ProgressDialog && spinner.isShowing());
        assertNull(grid.getAdapter());
        int cellWidth = activity.measureCellWidth(activity,
                activity.getLayoutInflater().inflate(R.layout.item_app_adapter, null));
        assertTrue(cellWidth > 0);
        // Columns are screen width divided by cell width with integer division, e.g. 480 / 100
        // gives 4.
        assertEquals(activity.getWindowManager().getDefaultDisplay().getWidth() / cellWidth, grid.getNumColumns());

        finishLoading();

        assertFalse(spinner.isShowing());
        ListAdapter adapter = grid.getAdapter();
        int notes = position("com.example.notes");
        assertEquals("Notes", cellText(notes, R.id.tv_app_name).getText().toString());
        assertTrue(position("com.example.service") >= 0);
        assertEquals(-1, position("com.example.system"));
        assertEquals(-1, position("com.example.noversion"));
        int last = adapter.getCount() - 1;
        // The settings entry is expected last, after every installed app, with the settings action
        // string standing as its package.
        assertEquals("Setting", cellText(last, R.id.tv_app_name).getText().toString());
        assertEquals("android.settings.SETTINGS", cellText(last, R.id.tv_package).getText().toString());
    }

    @Test
    public void tapLaunchesTheAppOrSettingsAndNothingWithoutLauncherActivity() {
        finishLoading();

        grid.getAdapter().getView(position("com.example.notes"), null, grid).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.example.notes.Main", started.getComponent().getClassName());

        grid.getAdapter().getView(position("android.settings.SETTINGS"), null, grid).performClick();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());

        grid.getAdapter().getView(position("com.example.service"), null, grid).performClick();
        // Each getNextStartedActivity call takes the next recorded start, so null here means the
        // service tap started nothing.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
