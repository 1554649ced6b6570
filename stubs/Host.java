// Stand-in for the phone: under Robolectric it starts the tips server and the billing service,
// opens the app from SplashScreen and, run alone, prints what the free-tips tab shows.
package stubs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melneno.emperorbetting.MainActivity;
import com.melneno.emperorbetting.R;
import com.melneno.emperorbetting.SplashScreen;
import com.melneno.emperorbetting.data.Const;

import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Host {
    public static final int PORT = URI.create(Const.BASE_URL).getPort();
    public static final String BILLING_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    public static TipsServer server;
    public static BillingStub billing;

    public static void start(String data) throws Exception {
        server = new TipsServer(PORT, Const.TOKEN, data);
        billing = new BillingStub();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BILLING_ACTION).setPackage("com.android.vending"),
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
    }

    public static MainActivity open() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        idleUntil(() -> !refreshing(main));
        return main;
    }

    public static boolean refreshing(MainActivity main) {
        return ((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout)).isRefreshing();
    }

    /**
     * Returns without failing after 500 rounds of idling and 10 ms sleeps, about five seconds, or
     * on an interrupt, so callers assert their condition afterwards.
     */
    public static void idleUntil(BooleanSupplier done) {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean())
                return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void run() throws Exception {
        start(new String(Files.readAllBytes(Paths.get("stubs/sample.json"))));
        MainActivity main = open();
        idleUntil(() -> ShadowToast.getLatestToast() != null);
        TextView empty = main.findViewById(R.id.tvEmptyRecyclerTodayFree);
        System.out.println("Shown: " + (empty.isShown() ? empty.getText() : "the list of tips"));
        RecyclerView list = main.findViewById(R.id.recycler_viewFree);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            StringBuilder line = new StringBuilder("Row:");
            for (int j = 0; j < row.getChildCount(); j++)
                line.append(" | ").append(((TextView) row.getChildAt(j)).getText());
            System.out.println(line);
        }
        System.out.println("Toast: " + ShadowToast.getTextOfLatestToast());
        server.stop();
    }
}
