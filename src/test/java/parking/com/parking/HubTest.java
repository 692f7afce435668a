/*
 * Opens the management hub from the main screen and checks its banner and tiles, the settings
 * dialog's hand-over, log-out and version check, and the public settings screen. The version check
 * talks to a second ParkServer, held in updates, which the app reaches because checkVersion points
 * the JVM's HTTP proxy properties at it. stopUpdates clears those properties and stops that server
 * after each test, so neither leaks into the next test.
 */
package parking.com.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import parking.com.parking.activity.*;
import parkserver.ParkServer;

/** The management hub from the main screen: its tiles, its settings dialog and the public settings. */
public class HubTest extends AppTest {
    private ParkServer updates;

    @After
    public void stopUpdates() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        if (updates != null) {
            updates.stop();
        }
    }

    /**
     * Each call builds a new main screen and returns the hub that its text_gl control starts.
     */
    private MymanAge openHub() {
        OrderActivity main = Robolectric.buildActivity(OrderActivity.class).setup().get();
        main.findViewById(R.id.text_gl).performClick();
        return next(main, MymanAge.class);
    }

    @Test
    public void tilesOpenTheirScreens() {
        MymanAge hub = openHub();
        ViewPager banner = hub.findViewById(R.id.vp_shuffling);
        // The banner has 3 pages, and its first page has an image controller set.
        assertEquals(3, banner.getAdapter().getCount());
        SimpleDraweeView page = (SimpleDraweeView) banner.getChildAt(0);
        assertNotNull(page.getController());

        int[] tiles = {R.id.relat_ryzsgl, R.id.rela_gtsz, R.id.relati_tdsz, R.id.relati_jfgz, R.id.relat_sbgl,
                R.id.relat_cwgl, R.id.relat_yzsz, R.id.relat_yhj, R.id.relat_ggsz};
        Class<?>[] screens = {RYglActivity.class, GTszActivity.class, TDszActivity.class, JFgzActivity.class,
                SBglActivity.class, CWglActivity.class, YZszActivity.class, YHJszActivity.class, GGszActivity.class};
        // tiles[i] must start screens[i]. getNextStartedActivity consumes the intent, so each
        // check sees only the intent of its own click.
        for (int i = 0; i < tiles.length; i++) {
            hub.findViewById(tiles[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
        }
        hub.findViewById(R.id.rela_jssz).performClick();
        JsszActivity parks = next(hub, JsszActivity.class);
        // The list on the screen started by rela_jssz must hold 4 rows.
        assertEquals(4, ((ListView) parks.findViewById(R.id.list_ccsz)).getAdapter().getCount());
    }

    private MymanAge checkVersion(String serverVersion) throws Exception {
        Map<String, String> settings = new HashMap<>();
        settings.put("user", "update:123456");
        settings.put("version", serverVersion);
        settings.put("versionPath", "http://127.0.0.1/parking-" + serverVersion + ".apk");
        updates = new ParkServer(0, settings);
        updates.start();
        // the update service's host reaches this machine's stand-in through the JVM's proxy setting
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The port is read after start, so it is whatever port the server bound.
        System.setProperty("http.proxyPort", String.valueOf(updates.getPort()));
        MymanAge hub = openHub();
        hub.findViewById(R.id.kf_but).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.check_version).performClick();
        return hub;
    }

    /**
     * V1.0.1 is newer than the app's version, which sameVersionIsLatest shows to equal V1.0.0, so
     * the update dialog appears; its positive button opens the download path with ACTION_VIEW.
     */
    @Test
    public void newerVersionOffersTheUpdate() throws Exception {
        MymanAge hub = checkVersion("V1.0.1");
        // the loading dialog is an AlertDialog too: wait for the update dialog after it
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(hub).peekNextStartedActivity() != null);
        Intent open = shadowOf(hub).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("http://127.0.0.1/parking-V1.0.1.apk", open.getDataString());
    }

    /** Versions compare part by part: 1.1 is newer than 1.0.0, though it has fewer digits. */
    @Test
    public void shorterNewerVersionOffersTheUpdate() throws Exception {
        // Comparing 1.1 with 1.0.0: the first parts are equal at 1, and the second parts, 1
        // against 0, decide, so the update dialog appears.
        checkVersion("V1.1");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && !(ShadowAlertDialog.getLatestAlertDialog() instanceof android.app.ProgressDialog));
    }

    @Test
    public void sameVersionIsLatest() throws Exception {
        // An equal version gives the already-latest toast instead of a dialog.
        checkVersion("V1.0.0");
        waitForToast("当前已是最新版本");
    }

    /**
     * The hand-over choice starts JJBActivity. Log-out is picked from a newly opened dialog and
     * starts LoginAppActivity.
     */
    @Test
    public void settingsLogOutAndHandOver() {
        MymanAge hub = openHub();
        hub.findViewById(R.id.kf_but).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        settings.findViewById(R.id.linear_jjb).performClick();
        next(hub, JJBActivity.class);
        hub.findViewById(R.id.kf_but).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_login).performClick();
        next(hub, LoginAppActivity.class);
    }

    /**
     * The name field must first be filled from the server. Saving the typed remark closes the
     * screen, and the server's setup view then returns that remark.
     */
    @Test
    public void publicSettingsKeepTheRemark() throws Exception {
        MymanAge hub = openHub();
        hub.findViewById(R.id.relat_ggsz).performClick();
        GGszActivity settings = next(hub, GGszActivity.class);
        TextView name = settings.findViewById(R.id.editTextname);
        waitFor(() -> "测试停车场".equals(name.getText().toString()));
        ((EditText) settings.findViewById(R.id.content_text)).setText("夜间只开东门");
        settings.findViewById(R.id.card_xztd).performClick();
        waitFor(settings::isFinishing);
        assertEquals("夜间只开东门", call("/park/api/setup/view", "").getAsJsonObject("data").get("remark").getAsString());
    }

    /** Saving after the settings failed to load does nothing, instead of crashing. */
    @Test
    public void publicSettingsWaitForTheirLoad() {
        // The server stops before the screen opens, so its load fails with the error toast, and
        // pressing save afterwards must leave the screen open.
        MymanAge hub = openHub();
        server.stop();
        hub.findViewById(R.id.relat_ggsz).performClick();
        GGszActivity settings = next(hub, GGszActivity.class);
        waitForToast("服务器异常或无网络连接!请稍后再试!");
        settings.findViewById(R.id.card_xztd).performClick();
        assertFalse(settings.isFinishing());
    }
}
