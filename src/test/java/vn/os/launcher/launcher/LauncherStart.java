package vn.os.launcher.launcher;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import vn.os.launcher.R;

/**
 * The start of the launcher on these machines, where Robolectric is Android's host: it runs
 * ListAppActivity over the packages that Robolectric's PackageManager has installed and prints
 * the grid. Run it with the README's start command; `mvn test` leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherStart {

    @Test
    public void start() {
        // The loading task runs on this thread; its result is posted to the main looper.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        ListAppActivity activity = Robolectric.buildActivity(ListAppActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = activity.findViewById(R.id.gridview);
        System.out.println("Grid of " + grid.getNumColumns() + " columns:");
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            System.out.println("  " + ((TextView) cell.findViewById(R.id.tv_app_name)).getText()
                    + " (" + ((TextView) cell.findViewById(R.id.tv_package)).getText() + ")");
        }
    }
}
