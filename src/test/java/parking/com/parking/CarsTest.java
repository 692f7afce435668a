/*
 * Drives the main screen and the car detail screen, both built with Robolectric, against the test
 * server that AppTest provides. It checks both what the screens show and what the server stores.
 * lot() uses the server's add endpoints to create one booth, one venue, an entry camera and an
 * exit camera each bound to a lane, and an hourly rule. Tests then make a camera report a plate
 * with see(), open the car with open() and press its buttons. Screens are read only after settle()
 * has let the app's thread pool and main looper go quiet, and server state is read back with
 * record() and inLot().
 */
package parking.com.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import parking.com.parking.activity.OrderActivity;
import parking.com.parking.activity.SFxqActivity;
import parking.com.parking.threads.ThreadPool;
import parking.com.parking.utlis.AppValue;

/**
 * Cars seen by the lane cameras wait on the main screen; the operator opens one and charges,
 * specially releases or cancels it. The rule charges 5 a started hour; cars come in 150 minutes
 * before they leave, so a stay costs 15.
 */
public class CarsTest extends AppTest {
    private static final String PLATE = "粤A12345";
    /**
     * Device ids returned by lot(); see() takes one of them to choose which lane reports the
     * plate.
     */
    private String entryCamera, exitCamera;
    /**
     * Null until the first mainScreen() call, which builds and sets up the activity; later calls
     * reuse the same controller.
     */
    private ActivityController<OrderActivity> main;

    @Before
    public void lot() throws Exception {
        AppValue.GBone = -1;
        logIn();
        // Each add returns the new record's gid, which later requests use to link a lane to its
        // booth, venue and camera.
        String booth = add("/pavilion/add", "name=东岗亭&code=01");
        String venue = add("/parkVenue/add", "name=东区&totalCount=100&overCount=&ruleType=3&ruleTypeName=");
        entryCamera = add("/device/add", "name=入口相机&groupType=1&ip=127.0.0.11&port=80");
        exitCamera = add("/device/add", "name=出口相机&groupType=1&ip=127.0.0.12&port=80");
        // Both lanes share the booth and the venue; passType 0 makes the entry lane and 1 the exit
        // lane, and the lane names match the row texts the tests expect for each camera.
        for (String lane : new String[]{"name=东入口&passType=0&deviceId=" + entryCamera, "name=东出口&passType=1&deviceId=" + exitCamera})
            add("/pass/add", lane + "&pavilionId=" + booth + "&deviceViewId=&ruleType=2&passMode=0&parkType=" + venue
                    + "&isCharge=0&isOrder=0");
        // Hourly rule with price2=5 for each num2=1 hour. A car seen 150 minutes ago has stayed
        // 2.5 hours, which counts as 3 started hours, so 3 × 5 = 15, the fee the exit tests
        // expect.
        add("/rule/add", "name=按小时&maxMoney=0&exceedTime=0&isExceedPrice=0&carType=-1&type=2&num2=1&price2=5&detailType=1");
    }

    private String add(String path, String body) throws Exception {
        // Prefixes the API root and asserts the reply's success flag, with the whole reply as the
        // failure message, then returns data.gid; a reply without data throws instead of failing
        // the assertion.
        JsonObject reply = call("/park/api" + path, body);
        assertTrue(reply.toString(), reply.get("success").getAsBoolean());
        return reply.getAsJsonObject("data").get("gid").getAsString();
    }

    /** The camera reads the plate, {@code minutesAgo} minutes ago. */
    private void see(String camera, String plate, int minutesAgo) throws Exception {
        // The read time is the local clock minus minutesAgo, formatted to the second; see(camera,
        // plate, 150) puts the read 2 hours 30 minutes back, which the hourly rule turns into a
        // fee of 15.
        String at = LocalDateTime.now().minus(Duration.ofMinutes(minutesAgo)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
        assertTrue(call("/park/api/sim/plate", "deviceId=" + camera + "&cardNo=" + plate + "&time=" + at).get("success").getAsBoolean());
    }

    /** The record of that plate as the server lists it now. */
    private JsonObject record(String plate) throws Exception {
        // The server is queried by plate, but each row's cardNo is still compared exactly and the
        // first equal row is returned; null means no record, which the misread-exit test asserts
        // for the misread plate.
        for (JsonElement r : call("/park/api/index/queryHistoryList", "cardNo=" + plate).getAsJsonArray("data"))
            if (plate.equals(r.getAsJsonObject().get("cardNo").getAsString())) return r.getAsJsonObject();
        return null;
    }

    /** The cars in the lot, as the server lists them. */
    private JsonArray inLot() throws Exception {
        // Cars already admitted, read from data.lineList; charging in adds a car here and charging
        // out empties the list.
        return call("/park/api/index/queryLineList", "").getAsJsonObject("data").getAsJsonArray("lineList");
    }

    private static String field(JsonObject record, String name) {
        // A JSON null becomes a Java null rather than the text "null", so assertNull and
        // assertNotNull can test fields the server left empty.
        return record.get(name).isJsonNull() ? null : record.get(name).getAsString();
    }

    /** Opens the main screen, or brings it back (it reloads when a car was handled). */
    private ListAdapter mainScreen() {
        // Pausing and resuming the kept activity runs its resume path again, which is where the
        // list reloads after a car was handled.
        if (main == null) main = Robolectric.buildActivity(OrderActivity.class).setup();
        else main.pause().resume();
        // The list is read only after the reload's request and the UI work it posted have
        // finished.
        settle();
        return ((ListView) main.get().findViewById(R.id.list_order)).getAdapter();
    }

    /** Taps the waiting car on the main screen and waits for its record and pickers. */
    private SFxqActivity open(String plate) {
        ListAdapter rows = mainScreen();
        ListView list = main.get().findViewById(R.id.list_order);
        // The row is found by its plate text, not by position, since the screen can list more than
        // one car.
        rows.getView(plates(list).indexOf(plate), null, list).performClick();
        SFxqActivity car = next(main.get(), SFxqActivity.class);
        // Lets the detail screen load the record and fill its pickers before the caller reads
        // fields or presses buttons.
        settle();
        return car;
    }

    private static List<String> plates(ListView list) {
        List<String> plates = new ArrayList<>();
        // Each row is built fresh with no view to reuse, so the plate text comes from the
        // adapter's data and not from a recycled view.
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            plates.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.text_chepai)).getText().toString());
        return plates;
    }

    /** Runs the main looper until no request of the app has been in flight for a while. */
    private static void settle() {
        // The cast relies on the app's shared pool being a ThreadPoolExecutor, whose active count
        // tells whether a request is still running.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPool.getCachedThreadPool();
        // A single-element array, so the lambda can update the time the app went quiet; 0 means it
        // is not quiet.
        long[] quietSince = {0};
        waitFor(() -> {
            // Any running task or pending main-looper message resets the quiet mark; otherwise the
            // first quiet check records the time.
            if (pool.getActiveCount() > 0 || !shadowOf(Looper.getMainLooper()).isIdle()) quietSince[0] = 0;
            else if (quietSince[0] == 0) quietSince[0] = System.currentTimeMillis();
            // Done only after more than 100 ms of unbroken quiet, so a request that a callback
            // starts just after another one finished is still waited for.
            return quietSince[0] > 0 && System.currentTimeMillis() - quietSince[0] > 100;
        });
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void admit(String plate) {
        // Charges the waiting car in, so exit tests start with it in the lot; the toast confirms
        // the server accepted it.
        SFxqActivity car = open(plate);
        car.findViewById(R.id.text_sfrc).performClick();
        waitForToast("收费入场成功");
    }

    /** The special-release dialog, filled and confirmed. */
    private Dialog special(SFxqActivity car, String money, String reason) {
        car.findViewById(R.id.text_tsrc).performClick();
        // The latest dialog is the one the special button just opened; its money and reason fields
        // are filled before its confirm button is pressed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edi_money)).setText(money);
        ((EditText) dialog.findViewById(R.id.edi_fxyy)).setText(reason);
        dialog.findViewById(R.id.text_xg).performClick();
        // Returned so that a caller can check the dialog is still shown when the input is refused.
        return dialog;
    }

    @Test
    public void carSeenAtEntryWaitsOnMainScreen() throws Exception {
        see(entryCamera, PLATE, 0);
        ListAdapter rows = mainScreen();
        // A car seen at entry but not yet handled is one row, showing its plate and the lane and
        // booth names from lot().
        assertEquals(1, rows.getCount());
        View row = rows.getView(0, null, main.get().findViewById(R.id.list_order));
        assertEquals(PLATE, ((TextView) row.findViewById(R.id.text_chepai)).getText().toString());
        assertEquals("东入口", ((TextView) row.findViewById(R.id.text_rforc)).getText().toString());
        assertEquals("东岗亭", ((TextView) row.findViewById(R.id.text_ssgt)).getText().toString());
    }

    @Test
    public void carSeenAfterTheMainScreenOpenedShowsAfterAPull() throws Exception {
        assertEquals(0, mainScreen().getCount());
        see(entryCamera, PLATE, 0);
        // onRefresh is called directly, as a pull would call it; advancing the looper 1.5 s runs
        // work the refresh posts with a delay, before settle() waits for the reload.
        main.get().onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        settle();
        assertEquals(List.of(PLATE), plates(main.get().findViewById(R.id.list_order)));
    }

    @Test
    public void chargingInPutsTheCarInTheLot() throws Exception {
        see(entryCamera, PLATE, 0);
        SFxqActivity car = open(PLATE);
        // The detail screen labels the record as an entry and names the lane whose camera saw it.
        assertEquals("入场 : ", text(car, R.id.text_rccc));
        assertEquals("东入口", text(car, R.id.text_rcname));
        car.findViewById(R.id.text_sfrc).performClick();
        waitForToast("收费入场成功");
        // A successful charge closes the detail screen, and after the resume reload the car no
        // longer waits on the main screen.
        assertTrue(car.isFinishing());
        assertEquals(0, mainScreen().getCount());
        JsonObject in = inLot().get(0).getAsJsonObject();
        assertEquals(PLATE, field(in, "cardNo"));
        assertEquals("管理员", field(in, "outOpenUserName"));
    }

    @Test
    public void entryUnderAPrepaidRulePaysTheAmountShown() throws Exception {
        // Adds a second rule, of type 3 with price3=10. Selecting index 1 of the rule spinner
        // switches the fee to it, so 10.0 is shown and 10 is stored as payMoney.
        add("/rule/add", "name=预收费&maxMoney=0&exceedTime=0&isExceedPrice=0&carType=-1&type=3&price3=10&detailType=1");
        see(entryCamera, PLATE, 0);
        SFxqActivity car = open(PLATE);
        ((Spinner) car.findViewById(R.id.spinner_cx)).setSelection(1);
        settle();
        assertEquals("10.0", text(car, R.id.text_je));
        car.findViewById(R.id.text_sfrc).performClick();
        waitForToast("收费入场成功");
        assertEquals("10", field(inLot().get(0).getAsJsonObject(), "payMoney"));
    }

    @Test
    public void carSeenAtExitPaysTheRuleLessThePickedCoupon() throws Exception {
        // Two coupons, worth 2 and 5; index 1 of the coupon spinner picks the 5 one, as the
        // couponId check confirms.
        add("/discount/add", "type=0&name=两元券&count=2元");
        String five = add("/discount/add", "type=0&name=五元券&count=5元");
        // An entry 150 minutes ago gives a rule fee of 15. Less the coupon of 5, the screen shows
        // 10.0, and the server keeps 15 as total, 5 as coupon and 10 as paid.
        see(entryCamera, PLATE, 150);
        admit(PLATE);
        see(exitCamera, PLATE, 0);
        // After the exit read, the waiting row names the exit lane.
        View row = mainScreen().getView(0, null, main.get().findViewById(R.id.list_order));
        assertEquals("东出口", ((TextView) row.findViewById(R.id.text_rforc)).getText().toString());
        SFxqActivity car = open(PLATE);
        assertEquals("出场 : ", text(car, R.id.text_rccc));
        ((Spinner) car.findViewById(R.id.spinner_yhj)).setSelection(1);
        settle();
        assertEquals("10.0", text(car, R.id.text_je));
        car.findViewById(R.id.text_sfrc).performClick();
        waitForToast("收费出场成功");
        JsonObject exit = record(PLATE);
        assertEquals(five, field(exit, "couponId"));
        assertEquals("15", field(exit, "totalMoney"));
        assertEquals("5", field(exit, "couponMoney"));
        assertEquals("10", field(exit, "payMoney"));
    }

    @Test
    public void chargingOutReleasesTheCar() throws Exception {
        see(entryCamera, PLATE, 150);
        admit(PLATE);
        see(exitCamera, PLATE, 0);
        SFxqActivity car = open(PLATE);
        assertEquals("收费出场", text(car, R.id.text_sfrc));
        car.findViewById(R.id.text_sfrc).performClick();
        waitForToast("收费出场成功");
        assertEquals(0, mainScreen().getCount());
        JsonObject out = record(PLATE);
        // status 1 and isPass 1 mark the car as gone and released, and afterwards the lot list is
        // empty.
        assertEquals("1", field(out, "status"));
        assertEquals("1", field(out, "isPass"));
        assertEquals("15", field(out, "payMoney"));
        assertEquals(0, inLot().size());
    }

    @Test
    public void specialEntryKeepsTheTypedAmountAndReason() throws Exception {
        see(entryCamera, "粤B00001", 0);
        SFxqActivity car = open("粤B00001");
        // An amount of 3 and a reason are typed into the dialog; the server keeps them as
        // realMoney and remark and marks the record as passed.
        special(car, "3", "访客");
        waitForToast("特殊入场成功");
        JsonObject in = record("粤B00001");
        assertEquals("1", field(in, "isPass"));
        assertEquals("3", field(in, "realMoney"));
        assertEquals("访客", field(in, "remark"));
    }

    @Test
    public void specialReleaseWithoutAmountIsRefused() throws Exception {
        see(entryCamera, "粤B00001", 0);
        SFxqActivity car = open("粤B00001");
        // With an empty amount, idling the looper shows the refusal toast. The dialog and the
        // detail screen stay open, and the record stays unpassed (isPass 0).
        Dialog dialog = special(car, "", "访客");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入收费金额", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertFalse(car.isFinishing());
        assertEquals("0", field(record("粤B00001"), "isPass"));
    }

    @Test
    public void cancellingAnExitPutsTheCarBackInTheLot() throws Exception {
        // Cancelling an exit leaves the car passed in (isPass 1) but sets status back to 0, and
        // its waiting row disappears from the main screen.
        see(entryCamera, "粤C00001", 150);
        admit("粤C00001");
        see(exitCamera, "粤C00001", 0);
        SFxqActivity car = open("粤C00001");
        assertEquals("取消出场", text(car, R.id.text_qxrc));
        car.findViewById(R.id.text_qxrc).performClick();
        waitForToast("取消放行成功");
        assertEquals(0, mainScreen().getCount());
        JsonObject back = record("粤C00001");
        assertEquals("0", field(back, "status"));
        assertEquals("1", field(back, "isPass"));
    }

    @Test
    public void misreadExitIsChargedAgainstThePickedEntry() throws Exception {
        // The exit camera reads a plate that differs from the admitted one in its last character,
        // so that read has no entry of its own.
        see(entryCamera, PLATE, 150);
        admit(PLATE);
        see(exitCamera, "粤A1234S", 0);
        SFxqActivity car = open("粤A1234S");
        // The inquire control opens a picker dialog; its search field is tapped and typed into,
        // and its results list shows the matching cars.
        car.findViewById(R.id.linear_inquire).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.sreatch_layout).performClick();
        ((EditText) picker.findViewById(R.id.key_words)).setText("1234");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));   // the search runs 2 s after typing stops
        settle();
        ListView found = picker.findViewById(R.id.lv_unitlist);
        // Picking the admitted plate moves the exit onto that entry, so the plate field and the
        // 15.0 fee come from the 150-minute stay.
        shadowOf(found).performItemClick(plates(found).indexOf(PLATE));
        settle();
        assertEquals(PLATE, text(car, R.id.edi_chep));
        assertEquals("15.0", text(car, R.id.text_je));
        car.findViewById(R.id.text_sfrc).performClick();
        waitForToast("收费出场成功");
        JsonObject out = record(PLATE);
        assertEquals("1", field(out, "status"));
        assertEquals("1", field(out, "isPass"));
        assertEquals("15", field(out, "payMoney"));
        // The closed record keeps its entry time, no record is left under the misread plate, and
        // the lot is empty.
        assertNotNull(field(out, "inDate"));
        assertNull(record("粤A1234S"));
        assertEquals(0, inLot().size());
    }

    /** Charge, special and cancel wait for the record: after its load failed they do nothing. */
    @Test
    public void buttonsWaitForTheRecord() throws Exception {
        // The rows are taken before the server stops, and mainScreen() is not called again, since
        // its reload would also fail. The tap comes after the stop, so the detail screen's record
        // load fails.
        see(entryCamera, PLATE, 0);
        ListAdapter rows = mainScreen();
        server.stop();
        rows.getView(0, null, main.get().findViewById(R.id.list_order)).performClick();
        SFxqActivity car = next(main.get(), SFxqActivity.class);
        waitForToast("服务器异常或无网络连接!请稍后再试!");
        // With no record loaded, pressing charge, special and cancel must neither close the screen
        // nor throw.
        for (int button : new int[]{R.id.text_sfrc, R.id.text_tsrc, R.id.text_qxrc}) car.findViewById(button).performClick();
        assertFalse(car.isFinishing());
    }

    /** A fee request that fails keeps the last fee's rules: picking a rule after it still works. */
    @Test
    public void failedFeeRequestKeepsTheRules() throws Exception {
        // The fee request after the stop fails with the error toast. ShadowToast.reset clears that
        // toast, so the second wait can only match a new one, showing that the rule spinner still
        // sends a request after the failure.
        add("/rule/add", "name=预收费&maxMoney=0&exceedTime=0&isExceedPrice=0&carType=-1&type=3&price3=10&detailType=1");
        see(entryCamera, PLATE, 0);
        SFxqActivity car = open(PLATE);
        server.stop();
        Spinner rules = car.findViewById(R.id.spinner_cx);
        rules.setSelection(1);
        waitForToast("服务器异常或无网络连接!请稍后再试!");
        ShadowToast.reset();
        rules.setSelection(0);
        waitForToast("服务器异常或无网络连接!请稍后再试!");
    }

    /** A row the list reuses drops the picture of the car it showed before. */
    @Test
    public void reusedRowDropsTheLastPicture() throws Exception {
        // An image is set by hand on the row; passing that row back as convertView must leave its
        // picture empty.
        see(entryCamera, PLATE, 0);
        ListAdapter rows = mainScreen();
        ListView list = main.get().findViewById(R.id.list_order);
        View row = rows.getView(0, null, list);
        ((ImageView) row.findViewById(R.id.imag_cl)).setImageResource(R.drawable.banner);
        assertNull(((ImageView) rows.getView(0, row, list).findViewById(R.id.imag_cl)).getDrawable());
    }
}
