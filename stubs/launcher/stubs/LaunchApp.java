/*
 * Starts the app the way the phone's launcher does (stubs/: it plays the phone's part): the deals
 * server on a free port with the app's HTTP pointed at it, then the manifest's MAIN/LAUNCHER
 * activity in Robolectric. It lets the screen settle, prints what it shows and exits.
 * Run: mvn -q test -Dtest=LaunchApp
 */
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.bumptech.glide.Glide;
import com.pelnevik.coupondealsapp.R;
import com.pelnevik.coupondealsapp.Utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class LaunchApp {
    private static DealsServer server;

    /** The deals server of this JVM, started on first use. */
    public static DealsServer server() throws Exception {
        if (server == null) {
            server = new DealsServer(0);
            server.useAsProxy();
        }
        return server;
    }

    /**
     * Starts the deals server if needed, then drops what outlives a test but not a process: each
     * test is a new start of the app, as a new process on a phone is.
     */
    public static void newProcess() throws Exception {
        server();
        // Glide's singleton would keep loads whose replies went to the last test's main looper, and
        // new loads of the same picture wait on them.
        Method glideTearDown = Glide.class.getDeclaredMethod("tearDown");
        glideTearDown.setAccessible(true);
        glideTearDown.invoke(null);
        // The broadcast manager would keep the receivers of earlier tests' activities.
        Field broadcasts = LocalBroadcastManager.class.getDeclaredField("mInstance");
        broadcasts.setAccessible(true);
        broadcasts.set(null, null);
        // The app's request queue would keep requests whose replies went to that looper, and a new
        // request for the same address waits on them.
        Field queueField = Utils.class.getDeclaredField("requestQueue");
        queueField.setAccessible(true);
        RequestQueue queue = (RequestQueue) queueField.get(null);
        if (queue != null) {
            queue.stop();
            queueField.set(null, null);
        }
    }

    /** Opens the launcher activity with the launcher's intent and lets its first requests finish. */
    public static Activity launch(Intent extras) throws Exception {
        newProcess();
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (extras != null) {
            intent.putExtras(extras);
        }
        Class<? extends Activity> main = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, intent).setup().get();
        settle(() -> latestShown(activity) > 0);
        return activity;
    }

    /** Runs the main thread's work, for up to ten seconds, until the condition holds. */
    public static boolean settle(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(30);
        }
        return false;
    }

    public static int latestShown(Activity activity) {
        RecyclerView grid = activity.findViewById(R.id.recyclerViewLatest);
        return grid == null ? 0 : grid.getChildCount();
    }

    @Test
    public void launch() throws Exception {
        Activity activity = launch(null);
        StringBuilder screen = new StringBuilder("Title: " + activity.getTitle() + "\nTabs:");
        TabLayout tabs = activity.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            screen.append(" [").append(tabs.getTabAt(i).getText()).append(']');
        }
        screen.append("\nLatest deals:");
        RecyclerView grid = activity.findViewById(R.id.recyclerViewLatest);
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            screen.append("\n  ").append(text(cell, R.id.titleText)).append(" | Rs.").append(text(cell, R.id.offPriceText))
                    .append(" (was Rs.").append(text(cell, R.id.oriPriceText)).append(") | ").append(text(cell, R.id.timeText));
        }
        System.out.println(screen);
    }

    private static CharSequence text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText();
    }
}
