/*
 * Exercises the WiFi page under Robolectric against a phone that phone() describes: the location
 * switch, the WiFi switch, the connection info and the scan results. start() then builds
 * MainActivity and drains the main looper. rows() lays out the list large and maps each row to a
 * "name status" string, so one list comparison covers order, duplicates and labels. The dialog
 * helpers tap a row, check the dialog's fields and press a button. joined() then looks for the
 * result among the configured networks. The tool tests poll with waitUntil because the app's
 * threads post their results back to the main looper.
 */
package com.welmera.wifimanager;

import static com.welmera.wifimanager.TestHelper.waitUntil;
import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest.permission;
import android.app.*;
import android.content.*;
import android.location.LocationManager;
import android.net.InetAddresses;
import android.net.wifi.*;
import android.os.Looper;
import android.provider.Settings;
import android.util.Pair;
import android.view.View;
import android.widget.*;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.welmera.wifimanager.appinterfaces.IWifiClickCallBack;
import com.welmera.wifimanager.dialogview.NetYouhua;
import com.welmera.wifimanager.utils.WifiSpeedUtils;

import org.junit.*;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.*;

/** The WiFi page (WifiFragment in MainActivity), its dialogs and tools, and WifiListActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WifiPageTest.PhoneWifi.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class WifiPageTest {

    // records disconnect(), which Robolectric does not
    @Implements(WifiManager.class)
    public static class PhoneWifi extends ShadowWifiManager {
        /**
         * Static because Robolectric creates the shadow instance; tests read it through the class,
         * and setUp clears it.
         */
        static boolean disconnected;

        @Implementation
        protected boolean disconnect() {
            // The assignment's value, true, is also what the app gets back from disconnect().
            return disconnected = true;
        }
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static WifiManager wifi() {
        return (WifiManager) app().getSystemService(Context.WIFI_SERVICE);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Capabilities of a WPA2 personal network; the page shows these with its encrypted label.
     */
    static final String PSK = "[WPA2-PSK-CCMP]";
    /**
     * What a scan of only cafe() renders when nothing is connected: one open row and no header
     * card.
     */
    static final List<String> CAFE_ONLY = asList("Cafe 开放");

    static ScanResult cafe() {
        return ap("Cafe", "[ESS]", -60);
    }

    static ScanResult ap(String ssid, String caps, int level) {
        ScanResult r = new ScanResult();
        r.SSID = ssid;
        r.capabilities = caps;
        r.level = level;
        return r;
    }

    /** The phone: location service, WiFi switch, connected network (ip 127.0.0.1), scan results. */
    static void phone(boolean location, boolean wifiOn, String connected, ScanResult... results) {
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        // Only the location switch is set here; the permission is granted separately in setUp.
        shadowOf(lm).setLocationEnabled(location);
        wifi().setWifiEnabled(wifiOn);
        // Connection info is replaced only when a name is given, so passing null keeps the
        // previous network connected; the test that disconnects sets empty info itself.
        if (connected != null) {
            WifiInfo info = ShadowWifiInfo.newInstance();
            shadowOf(info).setSSID(connected);
            // A loopback address gives the app's ping of the connected network a host that answers
            // inside the test machine.
            shadowOf(info).setInetAddress(InetAddresses.parseNumericAddress("127.0.0.1"));
            shadowOf(wifi()).setConnectionInfo(info);
        }
        // Replaces the previous scan results with a fresh mutable list of exactly these results.
        shadowOf(wifi()).setScanResults(new ArrayList<>(asList(results)));
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays out a list after an adapter change, with room for all rows. */
    static RecyclerView layOut(RecyclerView rv) {
        // An EXACTLY 3000×3000 spec makes the RecyclerView bind a view holder for each row these
        // tests use, so findViewHolderForAdapterPosition does not return null for rows that would
        // be off screen.
        int spec = View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY);
        rv.measure(spec, spec);
        rv.layout(0, 0, 3000, 3000);
        return rv;
    }

    static View row(Activity a, int position) {
        RecyclerView rv = a.findViewById(R.id.wifi_recycleview);
        // Falls back to the list screen's RecyclerView, so one helper serves both MainActivity and
        // WifiListActivity.
        rv = layOut(rv != null ? rv : a.findViewById(R.id.wifilist_reyccleview));
        // Returns null past the last adapter position, which ends the loop in rows().
        return position < rv.getAdapter().getItemCount() ? rv.findViewHolderForAdapterPosition(position).itemView : null;
    }

    /** The rows shown as "name status"; the page's header card as "name signal". */
    static List<String> rows(Activity a) {
        List<String> rows = new ArrayList<>();
        for (View v; (v = row(a, rows.size())) != null; ) {
            // There are three row layouts: tv_name/tv_desc rows, item_wifiname rows on the list
            // screen, and otherwise the header card with its name and signal.
            rows.add(v.findViewById(R.id.tv_name) != null ? text(v, R.id.tv_name) + " " + text(v, R.id.tv_desc)
                    : v.findViewById(R.id.item_wifiname) != null
                    ? text(v, R.id.item_wifiname) + " " + text(v, R.id.itemwifi_status)
                    : text(v, R.id.connectionname_txt) + " " + text(v, R.id.xhao_bf));
        }
        return rows;
    }

    static TextView prompt(Activity a, int res) {
        // The page has a single prompt view; its text must match the resource, and the view is
        // returned so the test can tap it.
        TextView t = a.findViewById(R.id.def_scanner_wifi_txt);
        assertEquals(View.VISIBLE, t.getVisibility());
        assertEquals(app().getString(res), t.getText().toString());
        return t;
    }

    /**
     * Kept so that a test can pause and resume the same activity later.
     */
    ActivityController<MainActivity> controller;

    Activity start(boolean location, boolean wifiOn, String connected, ScanResult... results) {
        phone(location, wifiOn, connected, results);
        // setup() runs create, start and resume; idle() then runs what the page posted, such as
        // handling the scan.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    @Before
    public void setUp() {
        TestHelper.resetAppState();
        PhoneWifi.disconnected = false;
        TestHelper.grant(permission.WRITE_EXTERNAL_STORAGE, permission.READ_PHONE_STATE,
                permission.ACCESS_FINE_LOCATION);
        // traffic since the app's last reading (3 s): 300 KB/s down, 40 KB/s up
        WifiSpeedUtils.total_data = 0;
        // Zero last readings make the whole counters count as new traffic: 3 × 300 × 1024 = 921600
        // bytes over 3 s is 300 KB/s, shown as "300.0KB", and 3 × 40 × 1024 gives "40.0KB".
        WifiSpeedUtils.upload_data = 0;
        ShadowTrafficStats.setTotalRxBytes(3 * 300 * 1024);
        ShadowTrafficStats.setTotalTxBytes(3 * 40 * 1024);
    }

    @Test
    public void scanListsNetworksAndPullToRefreshScansAgain() {
        // Saved before start, so the first scan already labels it as saved.
        save("Saved");
        // The scan has Office twice (-85 and -45), an empty SSID and the connected Home. The
        // expected rows show Office once at -45, drop the empty SSID, and show Home only as the
        // header card, with -40 shown as 60 %.
        Activity a = start(true, true, "Home", ap("Office", PSK, -85), ap("Home", PSK, -40), cafe(),
                ap("Office", PSK, -45), ap("", "[ESS]", -30), ap("Saved", PSK, -50),
                ap("Corp", "[WPA2-EAP-CCMP]", -65), ap("Wpa3", "[RSN-SAE-CCMP]", -70), ap("Old", "[WEP]", -75));
        // connected first as the header card, then one row per SSID, strongest first
        assertEquals(asList("Home 60 %", "Office 加密", "Saved 已保存", "Cafe 开放", "Corp 加密", "Wpa3 加密",
                "Old 加密"), rows(a));
        // latency from pinging the connected network
        waitUntil(() -> text(row(a, 0), R.id.net_dey_time).matches("[1-9]\\d* ms"));

        // null keeps Home connected; the new scan holds only Home and New.
        phone(true, true, null, ap("Home", PSK, -40), ap("New", "[ESS]", -55));
        // Snapshot of the pool threads before the refresh; the final wait shows that no thread the
        // refresh started stays alive.
        Set<Thread> threads = TestHelper.poolThreads();
        SwipeRefreshLayout swipe = a.findViewById(R.id.wifi_refreshview);
        // Calls the listener kept in the private field mListener, as a pull gesture would, without
        // simulating a swipe.
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(swipe, "mListener").onRefresh();
        idle();
        assertEquals(asList("Home 60 %", "New 开放"), rows(a));
        assertFalse(swipe.isRefreshing());
        // the latency check's thread ends once it has pinged
        waitUntil(() -> threads.containsAll(TestHelper.poolThreads()));
    }

    @Test
    public void withoutPermissionTapAsksForIt() {
        // Takes back the location permission that setUp granted.
        shadowOf(app()).denyPermissions(permission.ACCESS_FINE_LOCATION);
        Activity a = start(true, true, null, cafe());
        // The earlier request, so assertNotSame proves that the tap made a new one.
        Object before = shadowOf(a).getLastRequestedPermission();
        prompt(a, R.string.wifi_dingwei_txt).performClick();
        ShadowActivity.PermissionsRequest req = shadowOf(a).getLastRequestedPermission();
        assertNotSame(before, req);
        assertEquals(asList(permission.ACCESS_FINE_LOCATION), asList(req.requestedPermissions));
        // allowed: the page scans
        TestHelper.grant(permission.ACCESS_FINE_LOCATION);
        // The result is delivered by hand; 0 is PackageManager.PERMISSION_GRANTED. The grant just
        // before it lets the page's own permission check pass.
        a.onRequestPermissionsResult(req.requestCode, req.requestedPermissions, new int[]{0});
        idle();
        assertEquals(CAFE_ONLY, rows(a));
    }

    @Test
    public void locationOffTapOpensLocationSettings() {
        Activity a = start(false, true, null, cafe());
        prompt(a, R.string.wifi_open_dw_txt).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // back with location on: the page scans
        phone(true, true, null, cafe());
        // Pausing and resuming stands in for returning from settings; the page checks location
        // again when it resumes.
        controller.pause().resume();
        idle();
        assertEquals(CAFE_ONLY, rows(a));
    }

    @Test
    public void wifiOffTapTurnsWifiOnAndScans() {
        Activity a = start(true, false, null, cafe());
        prompt(a, R.string.wifi_no_open_txt).performClick();
        assertTrue(wifi().isWifiEnabled());
        // Polled, because the scan after WiFi is switched on arrives through the app's own
        // threads.
        waitUntil(() -> rows(a).equals(CAFE_ONLY));
        assertEquals(View.GONE, a.findViewById(R.id.def_scanner_wifi_txt).getVisibility());
    }

    @Test
    public void emptyScanShowsNoDataAndTapScansAgain() {
        Activity a = start(true, true, null);
        // for no results Robolectric's startScan sends no broadcast
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        // The results change only after the prompt is up, so the Cafe row can only come from the
        // rescan the tap starts.
        phone(true, true, null, cafe());
        prompt(a, R.string.txt_no_data).performClick();
        idle();
        assertEquals(CAFE_ONLY, rows(a));
    }

    static void save(String ssid) {
        WifiConfiguration c = new WifiConfiguration();
        // Configured SSIDs are kept in double quotes, as the platform stores them; joined()
        // compares the same way.
        c.SSID = "\"" + ssid + "\"";
        wifi().addNetwork(c);
    }

    /** Taps a row; checks the dialog's name, action, password field and forget button. */
    static Dialog tap(Activity a, int position, String name, int action, boolean password, boolean forget) {
        row(a, position).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        View w = d.getWindow().getDecorView();
        assertTrue(d.isShowing());
        assertEquals("WiFi名称：" + name, text(w, R.id.wifiname));
        assertEquals(app().getString(action), text(w, R.id.connect_txt));
        // The password field shows only for encrypted networks that are not saved: it is hidden
        // for Saved, Home and Cafe and shown for Office and Old.
        assertEquals(password, d.findViewById(R.id.passwrod_view).getVisibility() == View.VISIBLE);
        // The forget button shows only for a saved network.
        assertEquals(forget, d.findViewById(R.id.clean_wifi).getVisibility() == View.VISIBLE);
        return d;
    }

    static Dialog type(Dialog d, String password) {
        ((EditText) d.findViewById(R.id.passwordedit)).setText(password);
        return d;
    }

    static void press(Dialog d, int id) {
        d.findViewById(id).performClick();
        // Each press must also close the dialog.
        assertFalse(d.isShowing());
    }

    /** The phone's configuration for ssid, checked to be enabled last. */
    static WifiConfiguration joined(String ssid) {
        // Returns null when the network is not configured, as after forgetting it.
        for (WifiConfiguration c : wifi().getConfiguredNetworks()) {
            if (c.SSID.equals("\"" + ssid + "\"")) {
                // The last enable call must be for this network with its second argument true.
                assertEquals(Pair.create(c.networkId, true), shadowOf(wifi()).getLastEnabledNetwork());
                return c;
            }
        }
        return null;
    }

    Activity startWithAllKinds() {
        // Positions: 0 is the Home header card, 1 Office, 2 Saved, 3 Old; Old stays encrypted
        // because of its WEP tag.
        return start(true, true, "Home", ap("Home", PSK, -40), ap("Office", PSK, -45), ap("Saved", PSK, -50),
                ap("Old", "[WEP]", -75));
    }

    @Test
    public void savedNetworkDialogConnectsOrForgets() {
        save("Saved");
        Activity a = startWithAllKinds();
        press(tap(a, 2, "Saved", R.string.wifi_connection_txt, false, true), R.id.connect_txt);
        assertNotNull(joined("Saved"));
        press(tap(a, 2, "Saved", R.string.wifi_connection_txt, false, true), R.id.clean_wifi);
        // Forgetting removes the configuration, and the configuration save is recorded.
        assertNull(joined("Saved"));
        assertTrue(shadowOf(wifi()).wasConfigurationSaved());
    }

    @Test
    public void connectedCardTapDisconnects() {
        Activity a = startWithAllKinds();
        press(tap(a, 0, "Home", R.string.wifi_dis_txt, false, false), R.id.connect_txt);
        assertTrue(PhoneWifi.disconnected);
    }

    @Test
    public void encryptedNetworkDialogNeedsPassword() {
        Activity a = startWithAllKinds();
        Dialog d = tap(a, 1, "Office", R.string.wifi_connection_txt, true, false);
        // Without a password the app shows a toast, keeps the dialog open and adds no
        // configuration.
        d.findViewById(R.id.connect_txt).performClick();
        assertEquals(app().getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
        assertTrue(d.isShowing());
        assertTrue(wifi().getConfiguredNetworks().isEmpty());
        press(type(d, "secret123"), R.id.connect_txt);
        WifiConfiguration c = joined("Office");
        // The passphrase is stored wrapped in quotes, with WPA-PSK key management.
        assertEquals("\"secret123\"", c.preSharedKey);
        assertTrue(c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.WPA_PSK));
    }

    @Test
    public void wepPasswordIsSentAsWepKey() {
        Activity a = startWithAllKinds();
        press(type(tap(a, 3, "Old", R.string.wifi_connection_txt, true, false), "abcde"), R.id.connect_txt);
        WifiConfiguration c = joined("Old");
        // A WEP password goes into key slot 0, quoted, with key management NONE and no preshared
        // key.
        assertEquals("\"abcde\"", c.wepKeys[0]);
        assertTrue(c.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        assertNull(c.preSharedKey);
    }

    @Test
    public void listScreenListsNetworksAndDisconnectsOrConnects() {
        // Home is the weakest network here, yet the list screen puts it first, marked connected,
        // instead of in a header card.
        phone(true, true, "Home", cafe(), ap("Office", PSK, -45), ap("Home", PSK, -70));
        Activity a = Robolectric.buildActivity(WifiListActivity.class,
                new Intent(app(), WifiListActivity.class)).setup().get();
        idle();
        assertEquals(asList("Home 已连接", "Office 加密", "Cafe 开放"), rows(a));
        press(tap(a, 0, "Home", R.string.wifi_dis_txt, false, false), R.id.connect_txt);
        assertTrue(PhoneWifi.disconnected);
        // Cafe is open, so its dialog has no password field, and its configuration uses key
        // management NONE.
        press(tap(a, 2, "Cafe", R.string.wifi_connection_txt, false, false), R.id.connect_txt);
        assertTrue(joined("Cafe").allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
        // a scan that finds nothing empties the list and says so
        phone(true, true, null);
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        idle();
        assertEquals(asList(), rows(a));
        // def_wifi_txt is the list screen's own empty-state text.
        assertEquals(app().getString(R.string.txt_no_data), text(a.getWindow().getDecorView(), R.id.def_wifi_txt));
    }

    static void scanned() {
        app().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
        // Idling for 1 s also runs tasks posted with delays of up to 1 s after the broadcast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void listScreenPingsTheConnectedNetworkWhileOpen() {
        phone(true, true, "Home", ap("Home", PSK, -70));
        // The controller is kept so the screen can be destroyed later in the test.
        ActivityController<WifiListActivity> list = Robolectric.buildActivity(WifiListActivity.class).setup();
        scanned();
        // threadsRunning counts threads that have a frame in one of WifiListActivity's inner
        // classes; 1 means a single pinging thread.
        waitUntil(() -> TestHelper.threadsRunning(WifiListActivity.class) == 1);
        // a WiFi state change pings a few times; that thread then ends
        Set<Thread> threads = TestHelper.poolThreads();
        app().sendBroadcast(new Intent(WifiManager.WIFI_STATE_CHANGED_ACTION)
                .putExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_ENABLED));
        idle();
        waitUntil(() -> threads.containsAll(TestHelper.poolThreads()));
        // disconnected: no more pinging of the old network
        shadowOf(wifi()).setConnectionInfo(ShadowWifiInfo.newInstance());
        scanned();
        waitUntil(() -> TestHelper.threadsRunning(WifiListActivity.class) == 0);
        // connected again, then the screen closes: a scan after that starts nothing
        phone(true, true, "Home", ap("Home", PSK, -70));
        scanned();
        waitUntil(() -> TestHelper.threadsRunning(WifiListActivity.class) == 1);
        // After destroy, the next scan must not start a pinging thread, so the count falls back to
        // 0.
        list.pause().stop().destroy();
        scanned();
        waitUntil(() -> TestHelper.threadsRunning(WifiListActivity.class) == 0);
    }

    Activity start(String connected) {
        // Home at -40 becomes the header card, and Cafe is the only row.
        return start(true, true, connected, ap("Home", PSK, -40), cafe());
    }

    /** Taps a button of the header card and returns the dialog it shows. */
    static View tool(Activity a, int id) {
        // The header card is row 0, and the tool buttons are inside it.
        row(a, 0).findViewById(id).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        // The decor view, so both the finders and isAttachedToWindow refer to the dialog's window.
        return d.getWindow().getDecorView();
    }

    /** No connected network means no header card: ask the page through the card's callback. */
    void assertNeedsConnection(int type) {
        // Calls wifiClickBack with the tool type on each fragment that implements the callback; 1
        // is the safety check and 2 the speed test.
        for (Object f : ((FragmentActivity) start(null)).getSupportFragmentManager().getFragments()) {
            if (f instanceof IWifiClickCallBack) ((IWifiClickCallBack) f).wifiClickBack(type);
        }
        assertEquals("请先连接WiFi", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void safetyCheckTicksItemsAndCloses() {
        assertNeedsConnection(1);
        Activity a = start("Home");
        View v = tool(a, R.id.safe_check);
        RecyclerView rv = v.findViewById(R.id.check_recycleview);
        String[] items = app().getResources().getStringArray(R.array.soft_check_txt);
        // ticked items at each look, until the dialog closes
        Set<Integer> ticked = new LinkedHashSet<>();
        waitUntil(() -> {
            // Laid out on every poll, so the view holders match the adapter's latest state.
            int n = 0, count = layOut(rv).getAdapter().getItemCount();
            for (int i = 0; i < count; i++) {
                View item = rv.findViewHolderForAdapterPosition(i).itemView;
                assertEquals(items[i], text(item, R.id.check_show_text));
                boolean ok = item.findViewById(R.id.check_ok_image).getVisibility() == View.VISIBLE;
                // Each item shows either its tick or its progress view, never both and never
                // neither.
                assertEquals(ok, item.findViewById(R.id.progress_view).getVisibility() != View.VISIBLE);
                n += ok ? 1 : 0;
            }
            // The adapter can still be empty; counts are recorded only once its rows exist.
            if (count > 0) {
                assertEquals(items.length, count);
                ticked.add(n);
            }
            // The wait ends when the dialog's view detaches, meaning the dialog closed itself.
            return !v.isAttachedToWindow();
        });
        // seen still checking, then ticked off in steps (1.2 s each)
        assertTrue("ticked: " + ticked, ticked.size() >= 2 && ticked.iterator().next() < items.length);
        // The insertion order equals the sorted order, so the count never went down.
        assertEquals(new ArrayList<>(new TreeSet<>(ticked)), new ArrayList<>(ticked));
        assertEquals("监测完成,安全", ShadowToast.getTextOfLatestToast());
        // a second check runs again to the end
        ShadowToast.reset();
        View again = tool(a, R.id.safe_check);
        waitUntil(() -> !again.isAttachedToWindow());
        assertEquals("监测完成,安全", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speedTestShowsTheConnectedNetwork() {
        assertNeedsConnection(2);
        View v = tool(start("Home"), R.id.net_spaee_test);
        assertEquals("Home", text(v, R.id.wifinames));
        // A level of -40 is shown as 60 %, the same as on the header card.
        assertEquals("信号：60 %", text(v, R.id.title_showtext));
        // Latency must be a positive number of ms, and the speeds come from the traffic set in
        // setUp.
        waitUntil(() -> text(v, R.id.net_desy).matches("[1-9]\\d* ms")
                && text(v, R.id.download_speed).equals("300.0KB") && text(v, R.id.upload_speed).equals("40.0KB"));
        // closing stops its reading thread
        v.findViewById(R.id.title_back).performClick();
        assertFalse(v.isAttachedToWindow());
    }

    @Test
    public void safetyCheckClosedEarlyRunsWholeWhenOpenedAgain() {
        Activity a = start("Home");
        View v = tool(a, R.id.safe_check);
        RecyclerView rv = v.findViewById(R.id.check_recycleview);
        // closed once the second item is ticked
        waitUntil(() -> layOut(rv).getAdapter().getItemCount() > 1 && rv.findViewHolderForAdapterPosition(1)
                .itemView.findViewById(R.id.check_ok_image).getVisibility() == View.VISIBLE);
        v.findViewById(R.id.title_back).performClick();
        // Timed from reopening, so the bound below measures only the second run.
        long opened = System.currentTimeMillis();
        View again = tool(a, R.id.safe_check);
        waitUntil(() -> !again.isAttachedToWindow());
        // four items, 1.2 s each: the first run no longer closes the second one
        assertTrue(System.currentTimeMillis() - opened >= 4 * 1200);
        assertEquals("监测完成,安全", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void speedSinceLastReadingIsInKilobytes() throws InterruptedException {
        // The first call takes setUp's counters as its baseline; its result is discarded.
        WifiSpeedUtils.showNetSpeed();
        // Adds 100 × 1024 = 102400 received bytes after the baseline.
        ShadowTrafficStats.setTotalRxBytes(3 * 300 * 1024 + 100 * 1024);
        Thread.sleep(100);
        // 100 KB in 0.1 s or more
        long speed = Long.parseLong(WifiSpeedUtils.showNetSpeed().replace(" kb/s", ""));
        assertTrue("speed " + speed, speed > 0 && speed <= 1000);
    }

    @Test
    public void optimiseShowsTrafficSpeedsUntilClosed() {
        View v = tool(start("Home"), R.id.ne_speed_text);
        waitUntil(() -> text(v, R.id.download_speed_txt).equals("300.0KB")
                && text(v, R.id.up_load_text).equals("40.0KB"));
        v.findViewById(R.id.title_back).performClick();
        // Zero threads in NetYouhua's inner classes shows its reading thread stopped after the
        // close.
        waitUntil(() -> TestHelper.threadsRunning(NetYouhua.class) == 0);
    }
}
