/*
 * Drives three similar management lists through Robolectric: charging rules, monthly-rent types
 * and coupons. Each is opened from a `MymanAge` hub built before every test, and each test moves
 * through the list's add, detail and edit screens. Records are seeded through the inherited
 * `call`, and results are read back with `stored`. The flow for a change is: form save, wait for
 * the form to finish, `resume` the list, then wait on `count`. Row and cell views are built fresh
 * from adapters, so taps on them run the same listeners as the shown rows.
 */
package parking.com.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import parking.com.parking.activity.JFgzActivity;
import parking.com.parking.activity.JFgzaddActivity;
import parking.com.parking.activity.JfgzBjActivity;
import parking.com.parking.activity.JfgzxqActivity;
import parking.com.parking.activity.MymanAge;
import parking.com.parking.activity.YHJszActivity;
import parking.com.parking.activity.YHJszBjActivity;
import parking.com.parking.activity.YHJszaddActivity;
import parking.com.parking.activity.YHJszxqActivity;
import parking.com.parking.activity.YZszActivity;
import parking.com.parking.activity.YzszBjActivity;
import parking.com.parking.activity.YzszaddActivity;
import parking.com.parking.activity.YzszxqActivity;
import parking.com.parking.utlis.AppValue;

/**
 * Charging rules, monthly-rent types and coupons: each list opened from the management hub, its
 * add, detail, edit and delete screens, against the stand-in.
 */
public class TariffScreensTest extends AppTest {
    /**
     * Fixed fields appended after `name=…`, so seeded rules differ only in their name.
     */
    private static final String RULE = "&maxMoney=50&exceedTime=15&isExceedPrice=0&carType=1&type=3&price3=5";
    /**
     * Rebuilt by `openHub` for every test; all list screens are started from it.
     */
    private MymanAge hub;

    @Before
    public void openHub() {
        hub = Robolectric.buildActivity(MymanAge.class).setup().get();
    }

    // ------------------------------------------------------------------ charging rules

    @Test
    public void addStandardAndTimeSlotRules() throws Exception {
        // Only waits for an adapter; the row count is checked by the steps that follow.
        JFgzActivity rules = list(R.id.relati_jfgz, JFgzActivity.class);
        JFgzaddActivity add = add(rules, JFgzaddActivity.class);
        // Name, 50 and 15 go into the two number fields, and picker item 0 is chosen as the charge
        // type.
        ruleForm(add, "白天", 0);
        // Sets only cell 0 of the standard grid to 5; the other 23 cells keep the values they
        // already held, which the assertion below fixes as 1 to 23.
        cell(add, R.id.grad_bzsf, 0, "5");
        // Vehicle picker item 1 appears as 小车 on the detail screen.
        pick(add, R.id.Relative_qclx, 1);
        add.findViewById(R.id.checkbox).performClick();
        // The list then shows one row; the second rule below brings it to two.
        save(add, rules, 1);

        add = add(rules, JFgzaddActivity.class);
        // Charge type item 3 makes a time-slot rule, listed as 按时段收费.
        ruleForm(add, "夜间", 3);
        // Sets the last of 24 cells to 8; the stored `price4` then holds 23 tens and the 8.
        cell(add, R.id.grad_sdsf, 23, "8");
        save(add, rules, 2);

        // Row 1 is the rule added second, so the list keeps the order of adding.
        View row = row(rules, 1);
        assertEquals("夜间", text(row, R.id.text_name));
        assertEquals("按时段收费", text(row, R.id.text_content));
        JfgzxqActivity detail = open(rules, 0, JfgzxqActivity.class);
        // `texts` joins the six fields with single spaces in the order given.
        assertEquals("白天 标准收费 小车 50 15 是", texts(detail, R.id.text_name, R.id.text_sflx, R.id.text_qclx,
                R.id.text_sfje, R.id.text_mffz, R.id.text_mfsj));
        JsonArray stored = stored("/park/api/rule");
        assertEquals("5,1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,17,18,19,20,21,22,23",
                stored.get(0).getAsJsonObject().get("price1").getAsString());
        assertEquals("10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,10,8",
                stored.get(1).getAsJsonObject().get("price4").getAsString());
    }

    @Test
    public void editingPerUseRuleKeepsItsCategory() throws Exception {
        JFgzActivity rules = list(R.id.relati_jfgz, JFgzActivity.class);
        JFgzaddActivity add = add(rules, JFgzaddActivity.class);
        ruleForm(add, "按次", 1);
        type(add, R.id.edi_money, "3");
        add.findViewById(R.id.checkbox_two).performClick();
        save(add, rules, 1);
        // The per-use rule with the second checkbox ticked is stored with `detailType` "2".
        assertEquals("2", stored("/park/api/rule").get(0).getAsJsonObject().get("detailType").getAsString());

        JfgzBjActivity edit = edit(rules, JfgzxqActivity.class, JfgzBjActivity.class);
        type(edit, R.id.editTextname, "按次停车");
        type(edit, R.id.edi_money, "4");
        // After this edit the stored rule must still read 按次收费 with `detailType` 2, which the last
        // assertion checks.
        edit.findViewById(R.id.checkbox_two).performClick();
        save(edit, rules, 1);
        // The reload after `save` is asynchronous, so the test waits for the new name.
        waitFor(() -> text(row(rules, 0), R.id.text_name).equals("按次停车"));
        JsonObject rule = stored("/park/api/rule").get(0).getAsJsonObject();
        assertEquals("按次收费 2", rule.get("typeName").getAsString() + " " + rule.get("detailType").getAsString());
    }

    @Test
    public void ruleWithoutFreeMinutesIsRefused() throws Exception {
        // The free-minutes field is left empty; validation fails before any request, so nothing is
        // stored.
        JFgzaddActivity add = add(list(R.id.relati_jfgz, JFgzActivity.class), JFgzaddActivity.class);
        type(add, R.id.editTextname, "白天");
        type(add, R.id.editTextxs, "50");
        pick(add, R.id.Relative_sflx, 0);
        add.findViewById(R.id.borrow_but).performClick();
        assertEquals("请输入免费分钟", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        assertEquals(0, stored("/park/api/rule").size());
    }

    @Test
    public void loadMoreAndRefreshRules() throws Exception {
        // Thirty-one rules: the first page shows 30 and a load more brings the last one.
        for (int i = 1; i <= 31; i++) call("/park/api/rule/add", "name=R" + i + RULE);
        JFgzActivity rules = list(R.id.relati_jfgz, JFgzActivity.class);
        assertEquals(30, count(rules));
        loadMore(rules);
        waitFor(() -> count(rules) == 31);
        // Removing id 1 on the server shows up only after the refresh: 30 rows, with R2 first.
        call("/park/api/rule/delete", "id=1");
        rules.onRefresh();
        // Advances the paused clock 1.5 s so the refresh's delayed posts run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> count(rules) == 30 && text(row(rules, 0), R.id.text_name).equals("R2"));
    }

    @Test
    public void deleteSelectedRulesThenFromDetail() throws Exception {
        for (String name : new String[] {"A", "B", "C"}) call("/park/api/rule/add", "name=" + name + RULE);
        JFgzActivity rules = list(R.id.relati_jfgz, JFgzActivity.class);
        deleteFirstTwo(rules, "/park/api/rule");
        assertEquals("C", text(row(rules, 0), R.id.text_name));
        // The rule detail deletes with `linear_delete`; the monthly and coupon details use
        // `linear_modify`.
        deleteFromDetail(rules, JfgzxqActivity.class, R.id.linear_delete, "/park/api/rule");
    }

    @Test
    public void deleteAllRulesSelectedAtOnce() throws Exception {
        for (String name : new String[] {"A", "B", "C"}) call("/park/api/rule/add", "name=" + name + RULE);
        JFgzActivity rules = list(R.id.relati_jfgz, JFgzActivity.class);
        rules.findViewById(R.id.rmenu_text).performClick();
        // This select-all button differs from the staff list's; `linear_modify` then deletes all
        // three rows.
        rules.findViewById(R.id.linear_qx).performClick();
        rules.findViewById(R.id.linear_modify).performClick();
        waitFor(() -> count(rules) == 0);
        assertEquals(0, stored("/park/api/rule").size());
    }

    // ------------------------------------------------------------------ monthly-rent types

    @Test
    public void addMonthlyType() {
        YZszActivity types = list(R.id.relat_yzsz, YZszActivity.class);
        YzszaddActivity add = add(types, YzszaddActivity.class);
        // Type item 2 appears as 中车; the name and phone ids are reused here for months and amount.
        pick(add, R.id.Relative_sflx, 2);
        type(add, R.id.editTextname, "6");
        type(add, R.id.edi_phone, "300");
        save(add, types, 1);
        // The row adds the units: 6 becomes 6个月 and 300 becomes 300元.
        assertEquals("中车 6个月 300元", texts(row(types, 0), R.id.text_name, R.id.text_content, R.id.textxhao));
        YzszxqActivity detail = open(types, 0, YzszxqActivity.class);
        assertEquals("中车 6 300", texts(detail, R.id.text_name, R.id.text_zong, R.id.text_ssgt));
    }

    @Test
    public void editMonthlyType() throws Exception {
        call("/park/api/monthly/add", "carType=1&month=1&money=100");
        YZszActivity types = list(R.id.relat_yzsz, YZszActivity.class);
        YzszBjActivity edit = edit(types, YzszxqActivity.class, YzszBjActivity.class);
        // The edit form opens filled from the record: title, button text, car type, month and
        // amount.
        assertEquals("修改 确认修改 小车 1 100", texts(edit, R.id.title_text, R.id.textxx, R.id.text_type,
                R.id.editTextname, R.id.edi_phone));
        type(edit, R.id.edi_phone, "120");
        save(edit, types, 1);
        waitFor(() -> text(row(types, 0), R.id.textxhao).equals("120元"));
        assertEquals("小车 1个月", texts(row(types, 0), R.id.text_name, R.id.text_content));
    }

    @Test
    public void deleteSelectedMonthlyTypesThenFromDetail() throws Exception {
        // Added in the order 1, 3, 12; deleting the first two leaves the 12-month type.
        for (String month : new String[] {"1", "3", "12"}) call("/park/api/monthly/add", "carType=1&money=100&month=" + month);
        YZszActivity types = list(R.id.relat_yzsz, YZszActivity.class);
        deleteFirstTwo(types, "/park/api/monthly");
        assertEquals("12个月", text(row(types, 0), R.id.text_content));
        deleteFromDetail(types, YzszxqActivity.class, R.id.linear_modify, "/park/api/monthly");
    }

    // ------------------------------------------------------------------ coupons

    @Test
    public void addCoupon() {
        YHJszActivity coupons = list(R.id.relat_yhj, YHJszActivity.class);
        YHJszaddActivity add = add(coupons, YHJszaddActivity.class);
        type(add, R.id.editTextname, "洗车券");
        pick(add, R.id.Relative_sflx, 1);
        type(add, R.id.edi_phone, "2");
        save(add, coupons, 1);
        assertEquals("洗车券 按次 2次", texts(row(coupons, 0), R.id.text_name, R.id.text_content, R.id.textxhao));
        YHJszxqActivity detail = open(coupons, 0, YHJszxqActivity.class);
        assertEquals("洗车券 按次 2次", texts(detail, R.id.text_name, R.id.text_zong, R.id.text_ssgt));
    }

    @Test
    public void editCoupon() throws Exception {
        // A type 0 coupon is listed as 按金额（单位元）; after the edit its row shows the new amount as
        // 8元.
        call("/park/api/discount/add", "type=0&name=减免&count=5元");
        YHJszActivity coupons = list(R.id.relat_yhj, YHJszActivity.class);
        YHJszBjActivity edit = edit(coupons, YHJszxqActivity.class, YHJszBjActivity.class);
        type(edit, R.id.edi_phone, "8");
        save(edit, coupons, 1);
        waitFor(() -> text(row(coupons, 0), R.id.textxhao).equals("8元"));
        assertEquals("减免 按金额（单位元）", texts(row(coupons, 0), R.id.text_name, R.id.text_content));
    }

    @Test
    public void deleteSelectedCouponsThenFromDetail() throws Exception {
        // Type 1 coupons with count 1次 differ only in their names.
        for (String name : new String[] {"A", "B", "C"}) call("/park/api/discount/add", "type=1&count=1次&name=" + name);
        YHJszActivity coupons = list(R.id.relat_yhj, YHJszActivity.class);
        deleteFirstTwo(coupons, "/park/api/discount");
        assertEquals("C", text(row(coupons, 0), R.id.text_name));
        deleteFromDetail(coupons, YHJszxqActivity.class, R.id.linear_modify, "/park/api/discount");
    }

    // ------------------------------------------------------------------ all three lists

    /** After a load more, the reload that follows a change starts again at page 1: no row twice. */
    @Test
    public void reloadAfterLoadMoreListsEachRowOnce() throws Exception {
        // For each list: load more to 31, set `AppValue.fish` to 1 and resume. The count falling
        // to 30 shows the reload replaced the rows instead of appending 30 more.
        for (Activity list : threeListsOf31()) {
            loadMore(list);
            waitFor(() -> count(list) == 31);
            AppValue.fish = 1;
            resume(list);
            waitFor(() -> count(list) == 30);
        }
    }

    /** A failed load more takes its footer away, and the next one asks for the same page. */
    @Test
    public void failedLoadMoreStopsAndIsTriedAgain() throws Exception {
        for (Activity list : threeListsOf31()) {
            // With the server down the load fails and its footer is removed; after the restart the
            // next load must still bring row 31.
            server.stop();
            loadMore(list);
            waitFor(() -> listView(list).getFooterViewsCount() == 0);
            restartServer();
            loadMore(list);
            waitFor(() -> count(list) == 31);
        }
    }

    /** With no rows loaded (the stand-in is down), the select button does nothing. */
    @Test
    public void selectBeforeAnyRowsLoadedDoesNothing() {
        // With the server down no list loads a row, and the select button must not show the
        // selection bar.
        server.stop();
        // Parallel arrays: hub entry i opens screen type i.
        int[] entries = {R.id.relati_jfgz, R.id.relat_yzsz, R.id.relat_yhj};
        List<Class<? extends Activity>> types = List.of(JFgzActivity.class, YZszActivity.class, YHJszActivity.class);
        for (int i = 0; i < entries.length; i++) {
            hub.findViewById(entries[i]).performClick();
            Activity list = next(hub, types.get(i));
            list.findViewById(R.id.rmenu_text).performClick();
            assertEquals(View.GONE, list.findViewById(R.id.linear_sc_qx).getVisibility());
        }
    }

    /** Restored after the process was killed, a detail or edit screen has no record and closes. */
    @Test
    public void screensWithoutTheirRecordClose() {
        // With all three static records cleared, each of the six screens must finish during setup;
        // the simple name in the message tells which one did not.
        AppValue.jfgzzbean = null;
        AppValue.yzszbean = null;
        AppValue.yhjszbean = null;
        for (Class<? extends Activity> type : List.of(JfgzxqActivity.class, JfgzBjActivity.class, YzszxqActivity.class,
                YzszBjActivity.class, YHJszxqActivity.class, YHJszBjActivity.class)) {
            assertTrue(type.getSimpleName(), Robolectric.buildActivity(type).setup().get().isFinishing());
        }
    }

    // ------------------------------------------------------------------ helpers

    /** 31 rules, monthly types and coupons at the stand-in, and their three lists opened. */
    private List<Activity> threeListsOf31() throws Exception {
        // Thirty-one of each kind; `month=i` keeps the monthly types distinct.
        for (int i = 1; i <= 31; i++) {
            call("/park/api/rule/add", "name=R" + i + RULE);
            call("/park/api/monthly/add", "carType=1&money=100&month=" + i);
            call("/park/api/discount/add", "type=1&count=1次&name=C" + i);
        }
        // The three lists are opened one after another from the same hub.
        return List.of(list(R.id.relati_jfgz, JFgzActivity.class), list(R.id.relat_yzsz, YZszActivity.class),
                list(R.id.relat_yhj, YHJszActivity.class));
    }

    /** Opens the hub entry's list screen and waits for its first page. */
    private <T extends Activity> T list(int entry, Class<T> type) {
        hub.findViewById(entry).performClick();
        T list = next(hub, type);
        // Waits for the adapter, not a count, so callers with different expectations can use it.
        waitFor(() -> listView(list).getAdapter() != null);
        return list;
    }

    private static <T extends Activity> T add(Activity list, Class<T> type) {
        list.findViewById(R.id.imag_add).performClick();
        return next(list, type);
    }

    /** Taps row i as the operator does and opens the detail screen it starts. */
    private static <T extends Activity> T open(Activity list, int i, Class<T> type) {
        // Taps the row's content area, which starts the detail screen.
        row(list, i).findViewById(R.id.relat_content).performClick();
        return next(list, type);
    }

    /** Opens the first row's detail screen and its edit button's screen. */
    private static <T extends Activity> T edit(Activity list, Class<? extends Activity> detail, Class<T> type) {
        Activity screen = open(list, 0, detail);
        // The detail screen's edit button starts the edit form.
        screen.findViewById(R.id.text_bj).performClick();
        return next(screen, type);
    }

    /** Saves the form; when it closes the list comes back to the front and reloads. */
    private static void save(Activity form, Activity list, int rows) {
        form.findViewById(R.id.borrow_but).performClick();
        // The form finishes only after a successful save.
        waitFor(form::isFinishing);
        // The list's `onResume` is called by hand so that its reload runs before rows are counted.
        resume(list);
        waitFor(() -> count(list) == rows);
    }

    /** Selects the first two of three rows and deletes them: the third stays, here and at the stand-in. */
    private void deleteFirstTwo(Activity list, String path) throws Exception {
        // Precondition: exactly three rows, so deleting two leaves one.
        assertEquals(3, count(list));
        list.findViewById(R.id.rmenu_text).performClick();
        row(list, 0).findViewById(R.id.checkbox).performClick();
        row(list, 1).findViewById(R.id.checkbox).performClick();
        list.findViewById(R.id.linear_modify).performClick();
        waitFor(() -> count(list) == 1);
        assertEquals(1, stored(path).size());
        // The success toast is read right after the count settles; it is the latest one shown.
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
    }

    /** Deletes the last row from its detail screen. */
    private void deleteFromDetail(Activity list, Class<? extends Activity> detail, int button, String path) throws Exception {
        Activity screen = open(list, 0, detail);
        screen.findViewById(button).performClick();
        waitFor(screen::isFinishing);
        resume(list);
        waitFor(() -> count(list) == 0);
        assertEquals(0, stored(path).size());
    }

    /** The list comes back to the front, as when the screen it opened closes. */
    private static void resume(Activity list) {
        // `Instrumentation.callActivityOnResume` calls the activity's `onResume` directly.
        new Instrumentation().callActivityOnResume(list);
    }

    private static void ruleForm(Activity form, String name, int type) {
        // Fills the fields shared by every rule form before picking its charge type.
        type(form, R.id.editTextname, name);
        type(form, R.id.editTextxs, "50");
        type(form, R.id.editTextfz, "15");
        pick(form, R.id.Relative_sflx, type);
    }

    /** Types a price into a cell of a rule's price grid. */
    private static void cell(Activity form, int grid, int i, String price) {
        // The fresh cell view's `EditText` reaches the saved rule, as the stored price lists in
        // `addStandardAndTimeSlotRules` show.
        AdapterView<?> view = form.findViewById(grid);
        ((EditText) view.getAdapter().getView(i, null, view).findViewById(R.id.edi_time)).setText(price);
    }

    /** Taps a form row that opens a picker dialog and picks item i. */
    private static void pick(Activity form, int field, int i) {
        form.findViewById(field).performClick();
        // Picks item i from the latest dialog's list, as a tap on it would.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_unitlist)).performItemClick(i);
    }

    private JsonArray stored(String path) throws Exception {
        // Reads every record the server holds at that path from `data.list`.
        return call(path, "").getAsJsonObject("data").getAsJsonArray("list");
    }

    private static ListView listView(Activity list) {
        // The rule list uses `sflistview`; the other lists use `listview`.
        View v = list.findViewById(R.id.sflistview);
        return (ListView) (v != null ? v : list.findViewById(R.id.listview));
    }

    /** The rows, without the load-more footer. */
    private static int count(Activity list) {
        // Once a footer is added the adapter's count includes it; e.g. 30 rows plus the loading
        // footer gives 31, less 1, which is 30.
        return listView(list).getAdapter().getCount() - listView(list).getFooterViewsCount();
    }

    private static View row(Activity list, int i) {
        ListView view = listView(list);
        // With no header views, position i of the adapter is row i.
        return view.getAdapter().getView(i, null, view);
    }

    private static void type(Activity form, int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    private static String text(View v, int id) {
        // Throws `ClassCastException` if the id is not a `TextView`, or `NullPointerException` if
        // it is absent.
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private static String texts(Activity screen, int... ids) {
        // Searches the whole window, so fields anywhere on the screen can be read.
        return texts(screen.getWindow().getDecorView(), ids);
    }

    /** The texts of these views, joined by spaces. */
    private static String texts(View root, int... ids) {
        StringBuilder out = new StringBuilder();
        // A space goes before every text but the first; an empty text still adds its separator.
        for (int id : ids) out.append(out.length() == 0 ? "" : " ").append(text(root, id));
        return out.toString();
    }
}
