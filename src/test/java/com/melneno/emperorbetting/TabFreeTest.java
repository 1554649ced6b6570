/*
 * Robolectric tests of the free-tips screen, run end to end. setUp starts a local tips server fed
 * from stubs/sample.json and a billing service through Host; each test opens the app from
 * SplashScreen and checks rows, toasts, session preferences and started activities; tearDown stops
 * whatever server Host.server then holds. Helpers read a row's tip after idling the main looper,
 * tap a row with a down and an up event, and reach TabFree as the activity's first fragment. The
 * session is written through the SessionManager the app reads, so signIn shows on the next open.
 */
package com.melneno.emperorbetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.melneno.emperorbetting.data.Const;
import com.melneno.emperorbetting.data.SessionManager;
import com.melneno.emperorbetting.data.UserDto;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubs.Host;
import stubs.TipsServer;

@RunWith(RobolectricTestRunner.class)
public class TabFreeTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final SessionManager session = new SessionManager(app);

    @Before
    public void setUp() throws Exception {
        Host.start(new String(Files.readAllBytes(Paths.get("stubs/sample.json"))));
    }

    @After
    public void tearDown() {
        Host.server.stop();
    }

    private void signIn(String eMail, String userAppIds) {
        // Id 0, not banned, other fields blank, so a test can wait for the server's login reply to
        // replace them.
        session.createLoginSession(new UserDto(0, "Ada", "", eMail, true, "", "", false, "", "", userAppIds, true, "", "", false, false, ""));
    }

    private static void restartServer(String token, String data) throws Exception {
        // The old server is stopped first because the new one binds the same port.
        Host.server.stop();
        Host.server = new TipsServer(Host.PORT, token, data);
    }

    private static RecyclerView list(MainActivity main) {
        return main.findViewById(R.id.recycler_viewFree);
    }

    private static String tip(MainActivity main, int row) {
        // Idling first lets pending main-thread work, such as a rebind after a tap, reach the row;
        // row is a child index, so only rows that are laid out can be read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list(main).getChildAt(row).findViewById(R.id.tvTip)).getText().toString();
    }

    private static void tap(MainActivity main, int row) {
        View child = list(main).getChildAt(row);
        // A down and then an up at the same moment, one pixel inside the row, which a gesture
        // detector takes as a single tap.
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP})
            list(main).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, child.getLeft() + 1, child.getTop() + 1, 0));
    }

    private static TabFree tab(MainActivity main) {
        return (TabFree) main.getSupportFragmentManager().getFragments().get(0);
    }

    @Test
    public void freeTipsListShowsTheServersMatchesForTheFreeApp() {
        MainActivity main = Host.open();
        // sample.json gives the free app two matches, so the empty-list message stays hidden.
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals("Arsenal - Chelsea  2-1", ((TextView) list(main).getChildAt(0).findViewById(R.id.tvTeamName)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.tvEmptyRecyclerTodayFree).getVisibility());
    }

    @Test
    @Config(qualifiers = "tr")
    public void turkishDevicesShowTheTurkishLeagueName() {
        MainActivity main = Host.open();
        // The tr qualifier sets the locale language that Match checks, so the row shows the
        // Turkish league name after the day and hour.
        assertEquals("Saturday 21:00  İngiltere Premier Lig", ((TextView) list(main).getChildAt(0).findViewById(R.id.tvDate)).getText().toString());
    }

    @Test
    public void emptyListShowsTheServersMessage() throws Exception {
        // An empty matches array must hide the list and show the empty message instead.
        restartServer(Const.TOKEN, "{\"matches\": [], \"users\": []}");
        MainActivity main = Host.open();
        TextView empty = main.findViewById(R.id.tvEmptyRecyclerTodayFree);
        assertEquals("There are no tips yet.", empty.getText().toString());
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, list(main).getVisibility());
    }

    @Test
    public void failuresShowToastsAndStopTheSpinner() throws Exception {
        // A token other than Const.TOKEN makes the server call fail, and null network info makes
        // the app report no connection; the test waits for the server toast before checking both.
        restartServer("another-token", "{\"matches\": [], \"users\": []}");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Host.open();
        Host.idleUntil(() -> ShadowToast.showedToast("Server is not responded. Please try again or let us know. We will fix it and make it faster."));
        assertTrue(ShadowToast.showedToast("There is no active network connection!"));
        assertTrue(ShadowToast.showedToast("Server is not responded. Please try again or let us know. We will fix it and make it faster."));

        // With the server gone the request fails again, and the spinner must still end up off;
        // Host.open gives up quietly, so this assert catches a stuck spinner.
        Host.server.stop();
        MainActivity main = Host.open();
        assertFalse(Host.refreshing(main));
    }

    @Test
    public void refreshReloadsAndSendsABannedUserToSplashScreen() throws Exception {
        MainActivity main = Host.open();
        // Appends a copy of the first match, so only a real reload can show three rows.
        Host.server.matches.put(Host.server.matches.getJSONObject(0));
        tab(main).onRefresh();
        Host.idleUntil(() -> list(main).getAdapter().getItemCount() == 3);
        assertEquals(3, list(main).getAdapter().getItemCount());

        signIn("ben@example.com", "1");
        MainActivity banned = Host.open();
        // Waits until the server's login reply marks the session banned; a refresh must then start
        // SplashScreen and finish the activity.
        Host.idleUntil(() -> session.getUserDetails().isBanned());
        tab(banned).onRefresh();
        assertEquals(SplashScreen.class.getName(), shadowOf(banned).getNextStartedActivity().getComponent().getClassName());
        assertTrue(banned.isFinishing());
    }

    @Test
    public void rewardedTipOpensTheStoreOnceAndShowsTheTip() {
        MainActivity main = Host.open();
        // Row 1 holds the rewarded match, so a free user first sees the locked text; the tap must
        // store the flag for index 1 and open the store page, and a second tap must start nothing.
        assertEquals(app.getString(R.string.locked), tip(main, 1));
        tap(main, 1);
        assertTrue(session.isRewarded(1));
        assertEquals("market://details?id=com.melneno.emperorbetting", shadowOf(main).getNextStartedActivity().getDataString());
        assertEquals("2.5 Over  1.70", tip(main, 1));
        tap(main, 1);
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void withoutAStoreAppTheRewardedTipOpensTheStoresWebPage() throws Exception {
        // With activity checks on, the market link finds no handler, so the app must fall back to
        // the https store page, which the registered browser accepts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ComponentName browser = new ComponentName("browser", "Browser");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("https");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, web);
        MainActivity main = Host.open();
        tap(main, 1);
        assertEquals("https://play.google.com/store/apps/details?id=com.melneno.emperorbetting", shadowOf(main).getNextStartedActivity().getDataString());
    }

    /**
     * Four groups times four periods give sixteen SKUs of the form e_<group>_<period>, all at one
     * price.
     */
    private static void priceAll() {
        for (String type : new String[]{"vip", "premium", "htft", "correctscore"})
            for (String period : new String[]{"monthly", "three_monthly", "six_monthly", "yearly"})
                Host.billing.prices.put("e_" + type + "_" + period, "4,99 €");
    }

    @Test
    public void subscriptionsBecomeUserAppIdsAndPricesAreStored() {
        // Owning e_vip_monthly must add 2 to the free 1, giving "1,2"; the prices land under their
        // SKU keys, and after a refresh the rewarded tip shows because something is bought.
        Host.billing.owned.add("e_vip_monthly");
        priceAll();
        MainActivity main = Host.open();
        Host.idleUntil(session::isPriceSet);
        assertEquals("1,2", session.getUserDetails().getUserAppIds());
        assertTrue(session.getUserDetails().isAnyPurchased());
        assertEquals("4,99 €", app.getSharedPreferences(SessionManager.PREF_NAME, 0).getString("e_htft_yearly", null));
        tab(main).onRefresh();
        Host.idleUntil(() -> !Host.refreshing(main));
        assertEquals("2.5 Over  1.70", tip(main, 1));
    }

    @Test
    public void aMissingPriceLeavesThePricesUnset() {
        priceAll();
        // With one of the sixteen prices missing, the others are still stored, but the all-prices
        // flag must stay unset.
        Host.billing.prices.remove("e_correctscore_yearly");
        Host.open();
        Host.idleUntil(() -> app.getSharedPreferences(SessionManager.PREF_NAME, 0).contains("e_vip_monthly"));
        assertFalse(session.isPriceSet());
    }

    @Test
    public void loginSaveJoinsTheServersUserAppIds() throws Exception {
        // The server's record says "1,6"; after the login save the session must hold the server's
        // id and its ids in place of the local "1".
        Host.server.users.getJSONObject(0).put("UserAppIds", "1,6");
        signIn("ada@example.com", "1");
        Host.open();
        Host.idleUntil(() -> session.getUserDetails().getId() == 1);
        assertEquals("1,6", session.getUserDetails().getUserAppIds());
    }

    @Test
    public void loginSaveFailuresShowToasts() {
        Host.open();
        Host.idleUntil(() -> ShadowToast.showedToast("An eMail is needed to sign in."));
        assertTrue(ShadowToast.showedToast("An eMail is needed to sign in."));

        session.createLoginSession(new UserDto(2, "Ben", "", "ben@example.com", true, "", "", false, "", "", "1", true, "", "", true, false, ""));
        // A banned session with billing unbindable must still end in the banned toast, a started
        // SplashScreen and a finishing activity.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(Host.BILLING_ACTION);
        MainActivity main = Host.open();
        Host.idleUntil(main::isFinishing);
        assertTrue(ShadowToast.showedToast("Your account has been banned. Please contact us here : help@tips.example"));
        assertEquals(SplashScreen.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void unpaidUserGetsTheWhiteBackgroundAndLockedTips() {
        MainActivity main = Host.open();
        // Without a purchase the llFree layout has a white background and row 1 stays locked; with
        // "1,2" it has no background and the tip shows.
        assertEquals(Color.WHITE, ((ColorDrawable) main.findViewById(R.id.llFree).getBackground()).getColor());
        assertEquals(app.getString(R.string.locked), tip(main, 1));

        signIn("ada@example.com", "1,2");
        MainActivity paid = Host.open();
        assertNull(paid.findViewById(R.id.llFree).getBackground());
        assertEquals("2.5 Over  1.70", tip(paid, 1));
    }
}
