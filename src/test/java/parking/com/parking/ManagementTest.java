/*
 * Tests four management lists through the UI, reached from tiles on the MymanAge hub: booths
 * (pavilion), devices, venues (parkVenue) and lanes (pass). Records are made either through the
 * add forms or by posting to /park/api/<resource>/add, and results are checked in the list rows
 * and by reading /park/api/<resource> back. Screens pass records to each other through AppValue
 * statics, and those statics outlast a test. That is why @Before, lanes() and
 * screensWithoutTheirRecordClose reset them. After a form closes, back() pauses and resumes the
 * list. Lane tests first call lanePickables so that the lane form's pickers have a booth, a
 * camera, a display device and a venue to choose from.
 */
package parking.com.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import parking.com.parking.activity.*;
import parking.com.parking.utlis.AppValue;

/**
 * Booths, devices, venues and lanes, from the hub's tiles: list, add, edit, detail and delete,
 * against the stand-in. Records a test starts from are added at the stand-in directly.
 */
public class ManagementTest extends AppTest {
    @Before
    public void clearSelectAll() {
        AppValue.DelteID = -1;   // shared by the list screens; an earlier test may have left it set
    }

    @Test
    public void addedBoothIsListed() {
        var list = booths();
        // The add form is reached from the list's imag_add button, and open checks that the
        // started screen is GTszaddActivity.
        var add = open(list.get(), R.id.imag_add, GTszaddActivity.class);
        type(add, R.id.editTextname, "东门岗亭");
        type(add, R.id.edi_phone, "01");
        click(add, R.id.borrow_but);
        back(list, add);
        listed(list, R.id.text_content, "东门岗亭");
        // What was typed into edi_phone shows up in the row's textxhao view.
        assertEquals(List.of("01"), column(list, R.id.textxhao));
    }

    @Test
    public void boothWithoutNameIsRefused() throws Exception {
        var list = booths();
        var add = open(list.get(), R.id.imag_add, GTszaddActivity.class);
        type(add, R.id.edi_phone, "01");
        click(add, R.id.borrow_but);
        assertEquals("请输入人员姓名", ShadowToast.getTextOfLatestToast());
        // Reading the server back proves that the refused form posted nothing, not only that a
        // toast appeared.
        assertEquals(List.of(), stored("pavilion", "name"));
    }

    @Test
    public void editedBoothIsListed() throws Exception {
        // The booth is made through the API, so only the edit path goes through the UI.
        add("pavilion", "name=东门岗亭&code=01");
        var list = booths();
        var edit = openRow(list, GTszBjActivity.class);
        assertEquals("东门岗亭", text(edit, R.id.editTextname));
        type(edit, R.id.editTextname, "西门岗亭");
        // The booth edit form saves with borrow, while the other forms use borrow_but.
        click(edit, R.id.borrow);
        // Waiting for the toast before back() makes sure the save has answered before the list
        // reloads.
        waitForToast("修改成功");
        back(list, edit);
        listed(list, R.id.text_content, "西门岗亭");
    }

    @Test
    public void deletesExactlyTheSelectedBooths() throws Exception {
        // addThree turns "号岗亭&code=01" into the bodies "name=1号岗亭&code=01", "name=2号岗亭&code=01"
        // and so on, so only "3号岗亭" should be left.
        addThree("pavilion", "号岗亭&code=01");
        deleteFirstTwo(booths(), R.id.text_content, "pavilion", "3号岗亭");
    }

    /** A row ticked before select-all is deleted once, like every other row. */
    @Test
    public void selectAllAfterTickingDeletesEveryBoothOnce() throws Exception {
        addThree("pavilion", "号岗亭&code=01");
        var list = booths();
        // rmenu_text enters select mode, and row 1 is ticked before linear_sc_qx selects every
        // row. The empty store then shows that the ticked row was not handled twice.
        click(list.get(), R.id.rmenu_text);
        row(list, 1).findViewById(R.id.checkbox).performClick();
        click(list.get(), R.id.linear_sc_qx);
        click(list.get(), R.id.linear_modify);
        waitFor(() -> count(list) == 0);
        assertEquals(List.of(), stored("pavilion", "name"));
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** 30 rows a page: load more adds the next page. */
    @Test
    public void loadMoreAddsTheNextPageOfBooths() throws Exception {
        // 31 records make a first page of 30 with one record left for load more.
        for (int i = 1; i <= 31; i++) {
            add("pavilion", "name=岗亭" + i + "&code=" + i);
        }
        var list = booths();
        assertEquals(30, count(list));
        loadMore(list.get());
        waitFor(() -> count(list) == 31);
    }

    // devices

    @Test
    public void addedDeviceIsListed() throws Exception {
        var list = devices();
        var add = open(list.get(), R.id.imag_add, SBgladdActivity.class);
        type(add, R.id.editTextname, "入口相机");
        // In this picker, position n is stored as groupType n+1. Here position 0 gives "1", and
        // editedDeviceIsListed checks that position 1 gives "2".
        pick(add, R.id.Relative_sflx, 0);
        type(add, R.id.edi_IP, "127.0.0.20");
        type(add, R.id.edi_dk, "8080");
        click(add, R.id.borrow_but);
        back(list, add);
        listed(list, R.id.text_name, "入口相机");
        assertEquals(List.of("127.0.0.20"), column(list, R.id.text_content));
        assertEquals(List.of("1"), stored("device", "groupType"));
    }

    @Test
    public void editedDeviceIsListed() throws Exception {
        add("device", "name=入口相机&groupType=1&ip=127.0.0.12&port=80");
        var list = devices();
        // Devices open a detail screen first, and its text_bj opens the edit form.
        var detail = openRow(list, SBglxqActivity.class);
        var edit = open(detail, R.id.text_bj, SBglBJActivity.class);
        assertEquals("相机设备", text(edit, R.id.text_type));
        type(edit, R.id.editTextname, "入口屏");
        pick(edit, R.id.Relative_sflx, 1);
        click(edit, R.id.borrow_but);
        back(list, edit);
        listed(list, R.id.text_name, "入口屏");
        assertEquals(List.of("2"), stored("device", "groupType"));
    }

    @Test
    public void detailShowsAndDeletesDevice() throws Exception {
        add("device", "name=出口屏&groupType=2&ip=127.0.0.21&port=9000");
        var list = devices();
        var detail = openRow(list, SBglxqActivity.class);
        // texts reads the four views in the order given, so the list compares name, type text, IP
        // and port one by one.
        assertEquals(List.of("出口屏", "显示设备", "127.0.0.21", "9000"),
                texts(detail, R.id.editTextname, R.id.editTexttype, R.id.edi_IP, R.id.edi_dk));
        // Device and venue details delete with linear_modify, while the lane detail uses
        // linear_delete.
        deleteOnDetail(list, detail, R.id.linear_modify, "device");
    }

    @Test
    public void deletesExactlyTheSelectedDevices() throws Exception {
        // Gives "1号相机", "2号相机" and "3号相机", all with groupType 1.
        addThree("device", "号相机&groupType=1");
        deleteFirstTwo(devices(), R.id.text_name, "device", "3号相机");
    }

    // venues

    @Test
    public void addedVenueIsListed() throws Exception {
        var list = venues();
        var add = open(list.get(), R.id.imag_add, CCszaddActivity.class);
        type(add, R.id.editTextname, "地面车场");
        type(add, R.id.edi_phone, "100");
        type(add, R.id.edi_sy, "80");
        pick(add, R.id.Relative_sflx, 1);
        click(add, R.id.borrow_but);
        back(list, add);
        listed(list, R.id.text_name, "地面车场");
        // edi_phone holds the total (100) and edi_sy the remaining count (80). Only the total is
        // shown in the row's text_total.
        assertEquals(List.of("总车位:100"), column(list, R.id.text_total));
        assertEquals(List.of("标准收费"), stored("parkVenue", "ruleTypeName"));
    }

    @Test
    public void editedVenueIsListed() throws Exception {
        // ruleType=2 shows the same text that picker position 1 stores in addedVenueIsListed, so
        // position n matches ruleType n+1.
        add("parkVenue", "name=地面车场&totalCount=100&overCount=80&ruleType=2");
        var list = venues();
        var detail = openRow(list, CcszxqActivity.class);
        var edit = open(detail, R.id.text_bj, CcszbjActivity.class);
        assertEquals("标准收费", text(edit, R.id.text_type));
        type(edit, R.id.editTextname, "地下车场");
        type(edit, R.id.edi_sy, "60");
        click(edit, R.id.borrow_but);
        waitForToast("修改");
        back(list, edit);
        listed(list, R.id.text_name, "地下车场");
        // The edit did not touch the picker, so ruleType must stay 2.
        assertEquals(List.of("2"), stored("parkVenue", "ruleType"));
    }

    @Test
    public void detailShowsAndDeletesVenue() throws Exception {
        add("parkVenue", "name=地面车场&totalCount=100&overCount=80&ruleType=3");
        var list = venues();
        var detail = openRow(list, CcszxqActivity.class);
        assertEquals(List.of("地面车场", "100", "80", "按次收费"),
                texts(detail, R.id.text_name, R.id.text_zong, R.id.text_ssgt, R.id.text_cksj));
        deleteOnDetail(list, detail, R.id.linear_modify, "parkVenue");
    }

    @Test
    public void deletesExactlyTheSelectedVenues() throws Exception {
        addThree("parkVenue", "号车场&totalCount=100&ruleType=1");
        deleteFirstTwo(venues(), R.id.text_name, "parkVenue", "3号车场");
    }

    // lanes

    @Test
    public void addedLaneIsListed() throws Exception {
        // Must run before lanes(), so that the pickers' data loaded there already holds these four
        // records.
        String[] ids = lanePickables();
        var list = lanes();
        var add = open(list.get(), R.id.imag_add, TDszaddActivity.class);
        type(add, R.id.editTextname, "东门入口");
        pick(add, R.id.Relative_ssgt, 0);
        pick(add, R.id.Relative_tdlx, 0);
        pick(add, R.id.Relative_xjsb, 0);
        pick(add, R.id.Relative_xssb, 0);   // a camera: the display-device picker keeps to display devices
        // Empty text means the camera at position 0 was refused.
        assertEquals("", text(add, R.id.text_xssb));
        // Position 1 is the display device, which is ids[2]; the deviceViewId check below confirms
        // it.
        pick(add, R.id.Relative_xssb, 1);
        // Position 3 of jslx is stored as ruleType "4".
        pick(add, R.id.Relative_jslx, 3);
        pick(add, R.id.Relative_jcms, 1);
        pick(add, R.id.Relative_ccdx, 0);
        pick(add, R.id.Relative_kzfsx, 2);
        pick(add, R.id.Relative_scdd, 1);
        assertEquals("是", text(add, R.id.text_scdd));
        click(add, R.id.borrow_but);
        back(list, add);
        listed(list, R.id.text_name, "东门入口");
        assertEquals(List.of("入口"), column(list, R.id.text_content));
        assertEquals(List.of(ids[2]), stored("pass", "deviceViewId"));
        assertEquals(List.of("4"), stored("pass", "ruleType"));
    }

    @Test
    public void editedLaneIsListed() throws Exception {
        String[] ids = lanePickables();
        // The lane uses ids[1] as its camera and ids[2] as its display device.
        add("pass", lane("东门入口", ids, ids[1]));
        // Made before lanes() loads the pickers, so the display-device list holds camera, ids[2]
        // and this screen. Position 2 then picks screen.
        String screen = add("device", "name=出口屏&groupType=2");
        var list = lanes();
        var detail = openRow(list, TDszxqActivity.class);
        var edit = open(detail, R.id.text_bj, TDbjActivity.class);
        assertEquals("入口屏", text(edit, R.id.text_xssb));
        type(edit, R.id.editTextname, "东门出口");
        pick(edit, R.id.Relative_tdlx, 1);
        pick(edit, R.id.Relative_xssb, 2);
        click(edit, R.id.borrow_but);
        waitForToast("修改成功");
        back(list, edit);
        listed(list, R.id.text_name, "东门出口");
        assertEquals(List.of(screen), stored("pass", "deviceViewId"));
    }

    @Test
    public void detailShowsAndDeletesLane() throws Exception {
        String[] ids = lanePickables();
        add("pass", lane("东门入口", ids, ids[1]));
        var list = lanes();
        var detail = openRow(list, TDszxqActivity.class);
        // The detail turns the lane's gids back into the names of its booth, camera, display
        // device and venue.
        assertEquals(List.of("东门入口", "东门岗亭", "入口", "入口相机", "入口屏", "地面车场"), texts(detail, R.id.text_name,
                R.id.text_ssgt, R.id.text_tdlx, R.id.text_xjsb, R.id.text_xssb, R.id.text_sscc));
        deleteOnDetail(list, detail, R.id.linear_delete, "pass");
    }

    @Test
    public void deletesExactlyTheSelectedLanes() throws Exception {
        String[] ids = lanePickables();
        for (int i = 1; i <= 3; i++) {   // a camera serves one lane
            // The inner add makes a new camera and passes its gid into the lane body.
            add("pass", lane(i + "号通道", ids, add("device", "name=相机" + i + "&groupType=1")));
        }
        deleteFirstTwo(lanes(), R.id.text_name, "pass", "3号通道");
    }

    /** A "&" typed in the lane and device edit forms stays in the stored name. */
    @Test
    public void editedNamesKeepAmpersand() throws Exception {
        add("device", "name=入口相机&groupType=1&ip=127.0.0.12&port=80");
        var device = open(openRow(devices(), SBglxqActivity.class), R.id.text_bj, SBglBJActivity.class);
        type(device, R.id.editTextname, "A&B相机");
        click(device, R.id.borrow_but);
        // The device edit shows no toast to wait on, so the form finishing marks the end of the
        // save.
        waitFor(device::isFinishing);
        assertEquals(List.of("A&B相机"), stored("device", "name"));
        String[] ids = lanePickables();
        add("pass", lane("东门入口", ids, ids[1]));
        var lane = open(openRow(lanes(), TDszxqActivity.class), R.id.text_bj, TDbjActivity.class);
        type(lane, R.id.editTextname, "A&B通道");
        click(lane, R.id.borrow_but);
        waitForToast("修改成功");
        assertEquals(List.of("A&B通道"), stored("pass", "name"));
    }

    /** The select button of a list whose first load failed does nothing. */
    @Test
    public void selectBeforeAFirstLoadDoesNothing() {
        // With the server stopped, the first load of each list fails.
        server.stop();
        for (Class<? extends Activity> type : List.of(GTszActivity.class, CWglActivity.class, TDszActivity.class)) {
            // Cleared so that waitForToast sees this screen's toast and not the previous one's.
            ShadowToast.reset();
            Activity list = Robolectric.buildActivity(type).setup().get();
            waitForToast("服务器异常或无网络连接!请稍后再试!");
            click(list, R.id.rmenu_text);
            // The button still shows its starting text, so select mode was not entered.
            assertEquals("选择", text(list, R.id.rmenu_text));
        }
    }

    /** After a load more, the reload on return from a form and the one after a delete start at page 1. */
    @Test
    public void reloadsAfterLoadMoreStartAtPageOne() throws Exception {
        String[] ids = lanePickables();
        for (int i = 1; i <= 30; i++) {
            add("pavilion", "name=岗亭" + i + "&code=" + i);
            add("parkVenue", "name=车场" + i + "&totalCount=100&ruleType=2");
        }
        for (int i = 1; i <= 31; i++) {   // a camera serves one lane
            add("pass", lane("通道" + i, ids, add("device", "name=相机" + i + "&groupType=1")));
        }
        // The expected totals count the lanePickables records too. Booths and venues have 30 + 1 =
        // 31. Devices have 31 cameras plus the camera and display = 33. Lanes have 31.
        reloadsFromPageOne(booths(), 31, 1);   // rows not in use by a lane
        reloadsFromPageOne(devices(), 33, 0);
        reloadsFromPageOne(venues(), 31, 1);
        reloadsFromPageOne(lanes(), 31, 0);
    }

    /** A load more that fails stops loading and leaves the page to load again. */
    @Test
    public void failedLoadMoreCanBeTriedAgain() throws Exception {
        String[] ids = lanePickables();
        for (int i = 1; i <= 31; i++) {
            add("pass", lane("通道" + i, ids, add("device", "name=相机" + i + "&groupType=1")));
        }
        var list = lanes();
        // Stopped only after the first page has loaded, so only the load more fails.
        server.stop();
        loadMore(list.get());
        waitForToast("服务器异常或无网络连接!请稍后再试!");
        // No footer is left once the failed load ends.
        assertEquals(0, listView(list).getFooterViewsCount());
        restartServer();
        loadMore(list.get());
        waitFor(() -> count(list) == 31);
    }

    /** Load more, a return from a saved form, load more again and a delete of one row. */
    private static void reloadsFromPageOne(ActivityController<?> list, int rows, int deleted) {
        loadMore(list.get());
        waitFor(() -> count(list) == rows);
        // Set to 1 before the pause and resume, to act as the return from a saved form. The list
        // is then expected back at 30 rows.
        AppValue.fish = 1;
        list.pause().resume();
        // 30 rather than rows shows that the reload started again at page 1.
        waitFor(() -> count(list) == 30);
        loadMore(list.get());
        waitFor(() -> count(list) == rows);
        click(list.get(), R.id.rmenu_text);
        row(list, deleted).findViewById(R.id.checkbox).performClick();
        click(list.get(), R.id.linear_modify);
        // After one delete, rows-1 is still at least 30, so a reload from page 1 shows exactly 30.
        waitFor(() -> count(list) == 30);
    }

    /** Detail and edit screens opened without their record, as after a process restore, close. */
    @Test
    public void screensWithoutTheirRecordClose() {
        // All four record statics are nulled, so each screen below opens without a record.
        AppValue.gtszbean = null;
        AppValue.sbglbean = null;
        AppValue.cwszbean = null;
        AppValue.tdszbean = null;
        for (Class<? extends Activity> type : List.of(GTszBjActivity.class, SBglxqActivity.class, SBglBJActivity.class,
                CcszxqActivity.class, CcszbjActivity.class, TDszxqActivity.class, TDbjActivity.class)) {
            // The simple name is the assertion message, which names the screen that stayed open.
            assertTrue(type.getSimpleName(), Robolectric.buildActivity(type).setup().get().isFinishing());
        }
    }

    /** Booth, camera, display device and venue, the gids of what the lane form picks from. */
    private String[] lanePickables() throws Exception {
        // The order is fixed: lane() reads ids[0] as the booth, ids[2] as the display device and
        // ids[3] as the venue.
        return new String[] {add("pavilion", "name=东门岗亭&code=01"),
                add("device", "name=入口相机&groupType=1"),
                add("device", "name=入口屏&groupType=2"),
                add("parkVenue", "name=地面车场&totalCount=100&ruleType=2")};
    }

    /**
     * The camera is a separate argument so that each lane can have its own. The other lane fields
     * are fixed.
     */
    private static String lane(String name, String[] ids, String camera) {
        return "name=" + name + "&pavilionId=" + ids[0] + "&passType=0&deviceId=" + camera + "&deviceViewId=" + ids[2]
                + "&ruleType=1&passMode=0&parkType=" + ids[3] + "&isCharge=0&isOrder=0";
    }

    // helpers

    private static ActivityController<GTszActivity> booths() {
        return fromHub(R.id.rela_gtsz, GTszActivity.class);
    }

    private static ActivityController<SBglActivity> devices() {
        return fromHub(R.id.relat_sbgl, SBglActivity.class);
    }

    private static ActivityController<CWglActivity> venues() {
        return fromHub(R.id.relat_cwgl, CWglActivity.class);
    }

    /** The lane list, once it has also loaded the booths, devices and venues for the pickers. */
    private static ActivityController<TDszActivity> lanes() {
        // Nulled first, so that the wait below only ends on values this list has loaded.
        AppValue.GTBean = null;
        AppValue.SBBean = null;
        AppValue.CWBean = null;
        ActivityController<TDszActivity> list = fromHub(R.id.relati_tdsz, TDszActivity.class);
        waitFor(() -> AppValue.GTBean != null && AppValue.SBBean != null && AppValue.CWBean != null);
        return list;
    }

    /** Taps a tile of the hub and opens the list it starts, once the first page is shown. */
    private static <T extends Activity> ActivityController<T> fromHub(int tile, Class<T> type) {
        ActivityController<MymanAge> hub = Robolectric.buildActivity(MymanAge.class).setup();
        click(hub.get(), tile);
        // The hub's intent is captured and not started, and is then used to build the list so any
        // extras carry over.
        Intent intent = shadowOf(hub.get()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The hub is paused and stopped before the list is built, as in a real move to another
        // screen.
        hub.pause().stop();
        ActivityController<T> list = Robolectric.buildActivity(type, intent).setup();
        // An adapter being present marks the first page as loaded.
        waitFor(() -> listView(list).getAdapter() != null);
        return list;
    }

    private static <T extends Activity> T open(Activity from, int id, Class<T> type) {
        click(from, id);
        return next(from, type);
    }

    private static <T extends Activity> T openRow(ActivityController<?> list, Class<T> type) {
        // Opens row 0's detail or edit screen by clicking its relat_content.
        row(list, 0).findViewById(R.id.relat_content).performClick();
        return next(list.get(), type);
    }

    /** Back on the list once the form or detail screen closed: it resumes and reloads. */
    private static void back(ActivityController<?> list, Activity closed) {
        waitFor(closed::isFinishing);
        // Pausing and resuming is what brings the list back in front after the closed screen.
        list.pause().resume();
    }

    private static ListView listView(ActivityController<?> list) {
        // The venue list's id is list_cwgl, not listview.
        ListView view = list.get().findViewById(R.id.listview);
        return view != null ? view : list.get().findViewById(R.id.list_cwgl);
    }

    private static int count(ActivityController<?> list) {
        // The load-more footer is counted by the adapter, so it is taken off. For example, 30 rows
        // plus a footer gives 31, and this returns 30.
        return listView(list).getAdapter().getCount() - listView(list).getFooterViewsCount();
    }

    private static View row(ActivityController<?> list, int position) {
        // A null convertView makes the adapter build a new row view for that position on each
        // call.
        return listView(list).getAdapter().getView(position, null, listView(list));
    }

    private static List<String> column(ActivityController<?> list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < count(list); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    private static void listed(ActivityController<?> list, int textId, String... texts) {
        // Waits until the column equals these texts exactly and in order, so an extra row keeps it
        // waiting.
        waitFor(() -> column(list, textId).equals(List.of(texts)));
    }

    /** Of three rows, selects the first two and deletes them: only the last stays. */
    private void deleteFirstTwo(ActivityController<?> list, int nameId, String resource, String last) throws Exception {
        click(list.get(), R.id.rmenu_text);
        row(list, 0).findViewById(R.id.checkbox).performClick();
        row(list, 1).findViewById(R.id.checkbox).performClick();
        click(list.get(), R.id.linear_modify);
        listed(list, nameId, last);
        // Checks the server as well as the screen, so a row dropped only from the view would fail.
        assertEquals(List.of(last), stored(resource, "name"));
    }

    /** Deletes the record its detail screen shows. */
    private void deleteOnDetail(ActivityController<?> list, Activity detail, int delete, String resource) throws Exception {
        click(detail, delete);
        // The toast is awaited before back() so the delete has answered before the list reloads.
        waitForToast("删除成功");
        back(list, detail);
        waitFor(() -> count(list) == 0);
        assertEquals(List.of(), stored(resource, "name"));
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
    }

    private static void type(Activity form, int field, String text) {
        ((TextView) form.findViewById(field)).setText(text);
    }

    private static void pick(Activity form, int field, int position) {
        click(form, field);
        // The picker opens a dialog, and its lv_unitlist is clicked at the given position.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_unitlist)).performItemClick(position);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static List<String> texts(Activity screen, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            texts.add(text(screen, id));
        }
        return texts;
    }

    private String add(String resource, String body) throws Exception {
        JsonObject reply = call("/park/api/" + resource + "/add", body);
        // The whole reply is the assertion message, so a refused add shows why.
        assertTrue(reply.toString(), reply.get("success").getAsBoolean());
        // The new record's gid is returned, for use as a reference in later bodies.
        return reply.getAsJsonObject("data").get("gid").getAsString();
    }

    /** Adds records named 1…, 2… and 3…. */
    private void addThree(String resource, String rest) throws Exception {
        for (int i = 1; i <= 3; i++) {
            add(resource, "name=" + i + rest);
        }
    }

    /** One field of every stored record. */
    private List<String> stored(String resource, String field) throws Exception {
        List<String> values = new ArrayList<>();
        // Each entry of data.list in the reply gives one value of the field, read as a string.
        for (JsonElement row : call("/park/api/" + resource, "").getAsJsonObject("data").getAsJsonArray("list")) {
            values.add(row.getAsJsonObject().get(field).getAsString());
        }
        return values;
    }
}
