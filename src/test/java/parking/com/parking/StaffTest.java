/*
 * Drives the staff screens through Robolectric against the HTTP server that the inherited `call`
 * and `server` reach. Each test seeds users with `addUser` or through the UI, then taps from a
 * fresh `MymanAge` hub into `RYglActivity` and its add, detail and edit screens, or into
 * `JJBActivity`. It then checks the server's records through `users()` and `status()`. Responses
 * arrive asynchronously, so most checks wait with `waitFor` or `waitForToast` until the main
 * looper has applied them. Tests share the server's records and the static `AppValue` fields, but
 * no activity instances.
 */
package parking.com.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import parking.com.parking.activity.JJBActivity;
import parking.com.parking.activity.LoginAppActivity;
import parking.com.parking.activity.MymanAge;
import parking.com.parking.activity.OrderActivity;
import parking.com.parking.activity.RYglActivity;
import parking.com.parking.activity.RYgladdActivity;
import parking.com.parking.activity.RYglbjActivity;
import parking.com.parking.activity.RYglxqActivity;
import parking.com.parking.beas.ryglBean;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.utlis.AppValue;

/** Staff management (人员管理) and shift handover (交接班), from the management hub. */
public class StaffTest extends AppTest {

    @Test
    public void addedUserCanLogIn() {
        // At start only the admin account exists, so the first page must show exactly one row
        // before the add button is tapped.
        RYglActivity list = staffList(1);
        list.findViewById(R.id.imag_add).performClick();
        RYgladdActivity add = next(list, RYgladdActivity.class);
        // `fill` takes alternating view ids and texts, here name, phone, account and password.
        fill(add, R.id.editTextname, "张三", R.id.edi_phone, "13800000001", R.id.edi_zh, "zhang", R.id.editTextPwd, "zs1234");
        ((Spinner) add.findViewById(R.id.spinner_td)).setSelection(2);
        // Spinner selection callbacks are posted to the main looper, so idling lets the form see
        // role index 2 before the save button reads it.
        idle();
        add.findViewById(R.id.borrow_but).performClick();
        // The add screen finishes after the save; only then is the server's user list read back.
        waitFor(add::isFinishing);
        assertEquals("岗亭收费员", users().get("zhang").get("roleName").getAsString());

        // The new account's credentials must pass: the login screen closing and `OrderActivity`
        // being started is the proof.
        LoginAppActivity login = logInAs("zhang", "zs1234");
        waitFor(login::isFinishing);
        next(login, OrderActivity.class);
    }

    @Test
    public void editKeepsTheRole() throws Exception {
        // The role comes from `addUser`; the edit form sets only phone and remark, so the final
        // `roleName` check shows the save did not overwrite it.
        addUser("li", "11");
        // Two rows: admin and li.
        RYglActivity list = staffList(2);
        row(list, "li").findViewById(R.id.rela_xq).performClick();
        RYglxqActivity detail = next(list, RYglxqActivity.class);
        detail.findViewById(R.id.text_bj).performClick();
        RYglbjActivity edit = next(detail, RYglbjActivity.class);
        // Runs pending main-looper work from the edit screen's setup first, so the values typed
        // next are the last ones set.
        idle();
        fill(edit, R.id.edi_phone, "13900000002", R.id.editbzxx, "夜班");
        edit.findViewById(R.id.borrow_but).performClick();
        waitForToast("修改成功");
        JsonObject li = users().get("li");
        assertEquals("13900000002", li.get("userPhone").getAsString());
        assertEquals("岗亭收费员", li.get("roleName").getAsString());
    }

    @Test
    public void bulkDisableActsOnTheSelectedUsersOnly() throws Exception {
        addUser("a", "1");
        addUser("b", "1");
        addUser("c", "1");
        // Admin plus a, b and c gives four rows.
        RYglActivity list = staffList(4);
        // This switches the list into selection mode, where each row's checkbox is used.
        list.findViewById(R.id.rmenu_text).performClick();
        for (String account : List.of("a", "b", "c", "a")) {    // the last tap deselects a
            row(list, account).findViewById(R.id.checkbox).performClick();
        }
        // This bulk-disables the selected users; status "2" means disabled and "1" enabled, as the
        // assertions below read them.
        list.findViewById(R.id.linear_qijiny).performClick();
        // Trace of the taps: a on, b on, c on, a off, so only b and c may change, while admin and
        // a keep "1".
        waitFor(() -> "2".equals(status("b")) && "2".equals(status("c")));
        assertEquals("1", status("admin"));
        assertEquals("1", status("a"));

        // A disabled account is refused at login with the expected toast.
        logInAs("b", "pw1234");
        waitForToast("该账号已被禁用");
    }

    @Test
    public void bulkDeleteDeletesEverySelectedUserOnce() throws Exception {
        addUser("a", "1");
        addUser("b", "1");
        addUser("c", "1");
        RYglActivity list = staffList(4);
        list.findViewById(R.id.rmenu_text).performClick();
        // Select all marks all four rows; the two taps below clear admin and b, leaving a and c
        // for deletion.
        list.findViewById(R.id.linear_sc_qx).performClick();       // select all
        row(list, "admin").findViewById(R.id.checkbox).performClick();
        row(list, "b").findViewById(R.id.checkbox).performClick();
        list.findViewById(R.id.linear_modify).performClick();
        // Four rows minus the two deleted gives two.
        waitFor(() -> ((ListView) list.findViewById(R.id.listview)).getCount() == 2);
        // `users()` keeps the server's order, so this checks both which accounts remain and their
        // order.
        assertEquals(List.of("admin", "b"), List.copyOf(users().keySet()));
        // No delete request may come back with this toast; that is the "once" the test name
        // demands.
        assertFalse(ShadowToast.showedToast("记录不存在"));
    }

    @Test
    public void detailTogglesStatusAndDeletes() throws Exception {
        addUser("a", "1");
        RYglActivity list = staffList(2);
        row(list, "a").findViewById(R.id.rela_xq).performClick();
        RYglxqActivity detail = next(list, RYglxqActivity.class);
        // On the detail screen this button toggles one user: the first tap shows the disabled icon
        // and stores "2", the second restores "1".
        detail.findViewById(R.id.linear_qijiny).performClick();
        waitFor(() -> detail.findViewById(R.id.imag_jy).getVisibility() == View.VISIBLE);
        assertEquals("2", status("a"));
        detail.findViewById(R.id.linear_qijiny).performClick();
        waitFor(() -> detail.findViewById(R.id.imag_qy).getVisibility() == View.VISIBLE);
        assertEquals("1", status("a"));

        // Deleting from the detail screen closes it; afterwards only admin is left on the server.
        detail.findViewById(R.id.linear_sc_qx).performClick();
        waitFor(detail::isFinishing);
        assertEquals(List.of("admin"), List.copyOf(users().keySet()));
    }

    /** The list with 30 users added, and a load more that brings the 31st. */
    private RYglActivity staffListPastPageOne() throws Exception {
        // Thirty added users plus admin make 31, one more than the first page of 30 shown.
        for (int i = 0; i < 30; i++) {
            addUser("u" + i, "1");
        }
        RYglActivity list = staffList(30);
        ListView rows = list.findViewById(R.id.listview);
        // `onLoadMore` is called directly, and `idleFor` advances the paused clock 1.5 s so that
        // delayed posts run.
        list.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> rows.getCount() == 31);
        return list;
    }

    @Test
    public void listLoadsMoreAndRefreshes() throws Exception {
        RYglActivity list = staffListPastPageOne();
        ListView rows = list.findViewById(R.id.listview);
        // A refresh reloads page 1 only, so the count drops from 31 back to 30.
        list.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> rows.getCount() == 30);
    }

    @Test
    public void failedLoadMoreStopsLoadingAndIsTriedAgain() throws Exception {
        for (int i = 0; i < 30; i++) {
            addUser("u" + i, "1");
        }
        RYglActivity list = staffList(30);
        ListView rows = list.findViewById(R.id.listview);
        SwipeRefreshAndMoreLoadLayout swipe = list.findViewById(R.id.swipe_container);
        swipe.setLoading(true);                                    // as scrolling to the end does
        assertEquals(1, rows.getFooterViewsCount());
        // With the server down the load fails: the error toast appears and the footer set above is
        // removed.
        server.stop();
        list.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitForToast("服务器异常或无网络连接!请稍后再试!");
        assertEquals(0, rows.getFooterViewsCount());

        // After the restart, the retry brings the 31st row, so the failed attempt did not advance
        // the page.
        restartServer();
        list.onLoadMore();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        waitFor(() -> rows.getCount() == 31);
    }

    @Test
    public void deleteAfterLoadMoreListsEveryUserOnce() throws Exception {
        // After the delete 30 users remain, and the 30 rows show each of them once.
        RYglActivity list = staffListPastPageOne();
        ListView rows = list.findViewById(R.id.listview);
        list.findViewById(R.id.rmenu_text).performClick();
        row(list, "u0").findViewById(R.id.checkbox).performClick();
        list.findViewById(R.id.linear_modify).performClick();
        waitForToast("删除成功");
        waitFor(() -> rows.getCount() == 30);
    }

    @Test
    public void staffScreensCloseWithoutTheirUser() {
        // With no selected user in `AppValue`, both the detail and the edit screen finish during
        // setup.
        AppValue.ryglbean = null;
        assertTrue(Robolectric.buildActivity(RYglxqActivity.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(RYglbjActivity.class).setup().get().isFinishing());
    }

    @Test
    public void handoverTakesAPasswordWithAmpersand() throws Exception {
        logIn();
        // The password is URL-encoded in the form body so that `&` and `=` stay inside the value;
        // in the UI below it is typed raw.
        call("/park/api/user/add", "userName=b&userPhone=1&account=b&passWord=p%26w%3D1&roleId=10&remark=");
        // The old password is `PASSWORD`, the one `logIn()` used for the account on duty.
        handover("b", PASSWORD, "p&w=1");
        waitForToast("交接班成功");
    }

    @Test
    public void handoverPutsTheNewUserOnDuty() throws Exception {
        logIn();
        addUser("b", "10");
        JJBActivity jjb = handover("b", PASSWORD, "pw1234");
        waitForToast("交接班成功");
        assertTrue(jjb.isFinishing());
        // The server refuses to delete b with this message, which shows the handover put b on
        // duty.
        String id = users().get("b").get("userId").getAsString();
        assertEquals("不能删除当前值班人员", call("/park/api/user/delete", "id=" + id).get("message").getAsString());
    }

    @Test
    public void mistakesAreRefusedWithTheirMessage() throws Exception {
        // The name is left empty, and validation fails before any request, so the latest toast is
        // read without waiting and the form stays open.
        RYglActivity list = staffList(1);
        list.findViewById(R.id.imag_add).performClick();
        RYgladdActivity add = next(list, RYgladdActivity.class);
        fill(add, R.id.edi_phone, "13800000001", R.id.edi_zh, "zhang", R.id.editTextPwd, "zs1234");
        add.findViewById(R.id.borrow_but).performClick();
        assertEquals("请输入人员姓名", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        logIn();
        addUser("b", "10");
        // A wrong old password gets the server's toast, and the handover screen stays open.
        JJBActivity jjb = handover("b", "wrong1", "pw1234");
        waitForToast("原密码错误");
        assertFalse(jjb.isFinishing());
    }

    /** Opens 人员管理 from the hub and waits for its first page. */
    private static RYglActivity staffList(int rows) {
        // Each call builds a new hub, so no screen state carries over between steps.
        MymanAge hub = Robolectric.buildActivity(MymanAge.class).setup().get();
        hub.findViewById(R.id.relat_ryzsgl).performClick();
        RYglActivity list = next(hub, RYglActivity.class);
        ListView view = list.findViewById(R.id.listview);
        // `rows` is the exact expected count, admin included.
        waitFor(() -> view.getCount() == rows);
        return list;
    }

    /** Opens 交接班 from the hub's settings dialog and submits it. */
    private static JJBActivity handover(String account, String oldPassword, String password) {
        MymanAge hub = Robolectric.buildActivity(MymanAge.class).setup().get();
        // This button opens a dialog; its handover entry starts `JJBActivity`.
        hub.findViewById(R.id.kf_but).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linear_jjb).performClick();
        JJBActivity jjb = next(hub, JJBActivity.class);
        Spinner spinner = jjb.findViewById(R.id.spinner);
        // Waits for the spinner's two entries; entry 1 must be the added user, shown as
        // `account:account` because `addUser` sets the name to the account.
        waitFor(() -> spinner.getCount() == 2);
        spinner.setSelection(1);
        // Delivers the spinner selection before the fields are typed and the form is submitted.
        idle();
        assertEquals(account + ":" + account, spinner.getSelectedItem());
        fill(jjb, R.id.editText, oldPassword, R.id.editText2, password);
        jjb.findViewById(R.id.card_jcxztd).performClick();
        return jjb;
    }

    /** The list row of the user with this account, as the list would show it. */
    private static View row(RYglActivity list, String account) {
        // Searches the list by account; absent accounts fail with an `AssertionError`.
        ListView view = list.findViewById(R.id.listview);
        for (int i = 0; i < view.getCount(); i++) {
            if (account.equals(((ryglBean.DataBean.ListBean) view.getItemAtPosition(i)).getAccount())) {
                // Builds a fresh row view through the adapter (`convertView` is null), so clicks
                // on it run the adapter's listeners as the shown row would.
                return view.getAdapter().getView(i, null, view);
            }
        }
        throw new AssertionError("no row " + account);
    }

    private static void idle() {
        // Runs the main-looper tasks due now without advancing the clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static LoginAppActivity logInAs(String account, String password) {
        LoginAppActivity login = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        // The stand-in's address is already chosen (AppTest), as the server popup would leave it.
        fill(login, R.id.text_ip, "127.0.0.1", R.id.ediphonenum, account, R.id.edipwd, password);
        // Returns right after the tap; callers wait for the result themselves.
        login.findViewById(R.id.loginButton).performClick();
        return login;
    }

    private static void fill(android.app.Activity screen, Object... idsAndTexts) {
        // Reads pairs as (Integer id, String text); an odd-length argument list ends with an
        // out-of-bounds error on the last id.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) screen.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** A user with password pw1234 and name = account, added at the stand-in. */
    private void addUser(String account, String roleId) throws Exception {
        // The account is placed unencoded in the body, so only plain accounts fit; the name equals
        // the account and the password is always pw1234.
        JsonObject r = call("/park/api/user/add", "userName=" + account + "&userPhone=1&account=" + account
                + "&passWord=pw1234&roleId=" + roleId + "&remark=");
        // Fails at once if the server rejects the seed user.
        assertTrue(r.get("success").getAsBoolean());
    }

    /** The stand-in's users by account, in list order. */
    private Map<String, JsonObject> users() {
        // Wraps checked exceptions so the lambdas passed to `waitFor` can call this.
        try {
            Map<String, JsonObject> out = new LinkedHashMap<>();
            // Keys are accounts in response order; a repeated account would keep its first
            // position but its last object.
            for (JsonElement e : call("/park/api/user/queryUserList", "").getAsJsonObject("data").getAsJsonArray("list")) {
                out.put(e.getAsJsonObject().get("account").getAsString(), e.getAsJsonObject());
            }
            return out;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private String status(String account) {
        // Fails with a `NullPointerException` if the account is not on the server.
        return users().get(account).get("status").getAsString();
    }
}
