/*
 * Creates each lane it needs through the server API and drives the main screen for no-plate entry,
 * manual gate opening, the records list and the record detail. There is no shared setup: every
 * test logs in itself and calls lane() for the lanes it needs, and this also decides how many
 * entries the main screen's lane spinners hold. Asynchronous loads are awaited with waitFor and
 * waitForLanes, and lane reloads are started through pullExitLanes, which reaches the exit-lane
 * fragment. Cars are moved along with the sim plate endpoint and pay(), and server state is read
 * back with call and call0.
 */
package parking.com.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import parking.com.parking.activity.FxjlxqActivity;
import parking.com.parking.activity.OrderActivity;
import parking.com.parking.activity.SFjlActivity;
import parking.com.parking.fragmet.WPOutFragment;

/** No-plate entry, manual gate opening and the pass records, from the main screen. */
public class GateTest extends AppTest {

    /**
     * Unlike the helper in CarsTest, this one takes the full path. The reply must report success,
     * and data.gid is returned.
     */
    private String add(String path, String body) throws Exception {
        JsonObject reply = call(path, body);
        assertTrue(reply.toString(), reply.get("success").getAsBoolean());
        return reply.getAsJsonObject("data").get("gid").getAsString();
    }

    /** A lane with its own camera; returns the camera's device id. */
    private String lane(String name, int passType) throws Exception {
        // Each lane gets its own booth, a groupType 1 camera, a groupType 2 display and a venue,
        // so two lane() calls create two separate sets. Lanes with passType 0 appear in spinner_td
        // and lanes with passType 1 in spinner_tds, as the tests wait for.
        String booth = add("/park/api/pavilion/add", "name=" + name + "岗亭&code=1");
        String camera = add("/park/api/device/add", "name=" + name + "相机&groupType=1&ip=127.0.0.11&port=80");
        String display = add("/park/api/device/add", "name=" + name + "显示&groupType=2&ip=127.0.0.12&port=80");
        String venue = add("/park/api/parkVenue/add", "name=" + name + "车场&totalCount=100&overCount=100&ruleType=2&ruleTypeName=标准收费");
        add("/park/api/pass/add", "name=" + name + "&pavilionId=" + booth + "&passType=" + passType + "&deviceId=" + camera
                + "&deviceViewId=" + display + "&ruleType=1&passMode=0&parkType=" + venue + "&isCharge=0&isOrder=0");
        return camera;
    }

    /**
     * Waits until the spinner has an adapter holding exactly count lanes, then idles the main
     * looper so messages posted along with the new adapter run before the test acts.
     */
    private static void waitForLanes(OrderActivity main, int spinnerId, int count) {
        Spinner spinner = main.findViewById(spinnerId);
        waitFor(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == count);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * One entry lane fills spinner_td, and card_jcxztd records a plate-less entry. The entry shows
     * up in the history queried with isNotCode=0 but not among the sleeping cars, and the no-plate
     * records screen lists it as its only row.
     */
    @Test
    public void noPlateEntryIsRecordedAsPlateLess() throws Exception {
        logIn();
        lane("东门入口", 0);
        OrderActivity main = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitForLanes(main, R.id.spinner_td, 1);
        main.findViewById(R.id.card_jcxztd).performClick();
        // call0 is used because the waitFor lambda cannot throw the checked exception that call
        // declares.
        waitFor(() -> call0("/park/api/index/queryHistoryList", "isNotCode=0").getAsJsonArray("data").size() == 1);
        assertEquals(0, call("/park/api/index/querySleepCarList", "").getAsJsonArray("data").size());

        main.findViewById(R.id.text_wpjl).performClick();
        SFjlActivity records = next(main, SFjlActivity.class);
        ListView list = records.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals("无牌车记录", ((TextView) records.findViewById(R.id.title_text)).getText().toString());
        assertEquals(1, list.getAdapter().getCount());
    }

    /**
     * With no exit lane, spinner_tds holds 0 entries and opening is refused with a toast. After a
     * lane is added and the fragment refreshed, the 1.5 s looper advance lets its delayed reload
     * run, and opening then succeeds.
     */
    @Test
    public void manualOpeningNeedsALane() throws Exception {
        logIn();
        OrderActivity main = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitForLanes(main, R.id.spinner_tds, 0);
        main.findViewById(R.id.card_xztd).performClick();
        waitForToast("请选择通道");

        lane("北门出口", 1);
        pullExitLanes(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitForLanes(main, R.id.spinner_tds, 1);
        main.findViewById(R.id.card_xztd).performClick();
        waitForToast("手动开闸成功");
    }

    /**
     * Two cars enter and are paid with money 0, then one of them exits and is paid again. The
     * records screen lists two rows, one per car, and the exiting car's detail shows both the
     * entry lane and the exit lane.
     */
    @Test
    public void recordsListBothKindsAndShowDetail() throws Exception {
        logIn();
        String in = lane("东门入口", 0);
        String out = lane("北门出口", 1);
        for (String plate : new String[]{"粤A11111", "粤B22222"}) {
            call("/park/api/sim/plate", "deviceId=" + in + "&cardNo=" + plate);
            pay(plate);
        }
        call("/park/api/sim/plate", "deviceId=" + out + "&cardNo=粤B22222");
        pay("粤B22222");

        OrderActivity main = Robolectric.buildActivity(OrderActivity.class).setup().get();
        main.findViewById(R.id.text_crjl).performClick();
        SFjlActivity records = next(main, SFjlActivity.class);
        ListView list = records.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        // Stays -1 if no row shows the exiting plate.
        int exit = -1;
        for (int i = 0; i < 2; i++) {
            if ("粤B22222".equals(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_chepai)).getText().toString())) {
                exit = i;
            }
        }
        list.getAdapter().getView(exit, null, list).findViewById(R.id.relat_xq).performClick();
        FxjlxqActivity detail = next(records, FxjlxqActivity.class);
        assertEquals("东门入口", text(detail, R.id.text_rcname));
        assertEquals("北门出口", text(detail, R.id.text_cctd));
        // Both times use the fixed-width yyyy-MM-dd HH:mm form that the next line checks, so
        // comparing the texts orders them by time: the entry is not after the exit.
        assertTrue(text(detail, R.id.start_time).compareTo(text(detail, R.id.stop_time)) <= 0);
        assertTrue(text(detail, R.id.stop_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d.*"));
    }

    /**
     * The plate-less screen is opened and closed first, then the all-records screen. Each pull
     * after a new plate must add a row and keep the all-records title: 1 row for the plate-less
     * car, then 2, then 3.
     */
    @Test
    public void recordsReloadAllKindsOnEveryPull() throws Exception {
        logIn();
        String in = lane("东门入口", 0);
        OrderActivity main = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitForLanes(main, R.id.spinner_td, 1);
        main.findViewById(R.id.card_jcxztd).performClick();
        waitFor(() -> call0("/park/api/index/queryHistoryList", "isNotCode=0").getAsJsonArray("data").size() == 1);
        main.findViewById(R.id.text_wpjl).performClick();
        next(main, SFjlActivity.class).finish();

        main.findViewById(R.id.text_crjl).performClick();
        SFjlActivity records = next(main, SFjlActivity.class);
        ListView list = records.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        String[] plates = {"粤A11111", "粤B22222"};
        for (int i = 0; i < plates.length; i++) {
            call("/park/api/sim/plate", "deviceId=" + in + "&cardNo=" + plates[i]);
            records.onRefresh();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
            // An effectively final copy, since the lambda cannot capture the loop variable i.
            int rows = i + 2;
            waitFor(() -> list.getAdapter().getCount() == rows);
            assertEquals("出入场记录", ((TextView) records.findViewById(R.id.title_text)).getText().toString());
        }
    }

    /** A failed pull keeps the lanes the spinner shows pickable. */
    @Test
    public void failedPullKeepsTheLanesPickable() throws Exception {
        // Two exit lanes give an index 1 to select. After the failed pull, selecting it must still
        // work, and idling the looper runs the selection handler.
        logIn();
        lane("北门出口", 1);
        lane("南门出口", 1);
        OrderActivity main = Robolectric.buildActivity(OrderActivity.class).setup().get();
        waitForLanes(main, R.id.spinner_tds, 2);
        server.stop();
        pullExitLanes(main);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitForToast("服务器异常或无网络连接!请稍后再试!");
        ((Spinner) main.findViewById(R.id.spinner_tds)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A lane reply that comes after the main screen closed is dropped. */
    @Test
    public void lateLaneReplyAfterLeavingIsDropped() throws Exception {
        // The pull starts and the screen is destroyed before its reply arrives. The looper advance
        // and one more second of wall-clock waiting give the reply time to come back, and the test
        // passes if nothing throws.
        logIn();
        lane("北门出口", 1);
        ActivityController<OrderActivity> main = Robolectric.buildActivity(OrderActivity.class).setup();
        pullExitLanes(main.get());
        main.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        long end = System.currentTimeMillis() + 1000;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    /** A record row the list reuses shows nothing of the record it showed before. */
    @Test
    public void reusedRecordRowDropsTheLastRecord() throws Exception {
        // An image set by hand on the row must be gone when the adapter reuses that row.
        logIn();
        call("/park/api/sim/plate", "deviceId=" + lane("东门入口", 0) + "&cardNo=粤A11111");
        OrderActivity main = Robolectric.buildActivity(OrderActivity.class).setup().get();
        main.findViewById(R.id.text_crjl).performClick();
        SFjlActivity records = next(main, SFjlActivity.class);
        ListView list = records.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        View row = list.getAdapter().getView(0, null, list);
        ((ImageView) row.findViewById(R.id.imag_cl)).setImageResource(R.drawable.banner);
        assertNull(((ImageView) list.getAdapter().getView(0, row, list).findViewById(R.id.imag_cl)).getDrawable());
    }

    /**
     * Refreshes each exit-lane fragment attached to the main screen, as a pull on its list would;
     * with none attached, nothing happens.
     */
    private static void pullExitLanes(OrderActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof WPOutFragment) {
                ((WPOutFragment) f).onRefresh();
            }
        }
    }

    /**
     * Pays, with money 0, each sleeping-car record whose plate matches exactly, using its gid as
     * historyId; a plate with no such record is skipped without failing.
     */
    private void pay(String plate) throws Exception {
        for (com.google.gson.JsonElement row : call("/park/api/index/querySleepCarList", "").getAsJsonArray("data")) {
            JsonObject record = row.getAsJsonObject();
            if (plate.equals(record.get("cardNo").getAsString())) {
                call("/park/api/index/payPass", "money=0&historyId=" + record.get("gid").getAsString() + "&cardNo=" + plate);
            }
        }
    }

    /**
     * Wraps the checked exception from call so the call can run inside waitFor lambdas.
     */
    private JsonObject call0(String path, String body) {
        try {
            return call(path, body);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static String text(FxjlxqActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }
}
