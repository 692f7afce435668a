/*
 * Drives the car roster screens end to end against the local ParkServer that AppTest starts. Cards
 * are added through the add form, then listed, searched, toggled, given sub-cards, edited and
 * deleted. Each result is read back from the list adapter, the row views or the detail screen.
 * Screens started by a click are opened with next. Every change the roster must show is followed
 * by reload or backToRoster, which wait until the list has a new adapter, because replies arrive
 * on Client's pool threads.
 */
package parking.com.parking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.TimePicker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import parking.com.parking.activity.FKaddActivity;
import parking.com.parking.activity.FKaddFkActivity;
import parking.com.parking.activity.FKxqActitivy;
import parking.com.parking.activity.FKzkBJActivity;
import parking.com.parking.activity.MyfkActibity;
import parking.com.parking.activity.OrderActivity;
import parking.com.parking.beas.FKsjBean;
import parking.com.parking.utlis.AppValue;

/** The car roster (免检车辆): list, search, toggle, main and sub-cards, edit, delete. */
public class CarRosterTest extends AppTest {
    /**
     * Written in the pickers' "yyyy-MM-dd HH:mm" form, so the times the server stores can be
     * compared with them as text.
     */
    private static final String START = "2020-01-01 08:00", STOP = "2021-06-30 18:00";
    /**
     * Set by openRoster; every helper reads the roster through it, so each test that uses the
     * helpers opens the roster first.
     */
    private ActivityController<MyfkActibity> roster;

    /** Opens the roster from the main screen and waits for its first load. */
    private void openRoster() {
        OrderActivity order = Robolectric.buildActivity(OrderActivity.class).setup().get();
        order.findViewById(R.id.text_fk).performClick();
        Intent intent = shadowOf(order).getNextStartedActivity();
        assertEquals(MyfkActibity.class.getName(), intent.getComponent().getClassName());
        roster = Robolectric.buildActivity(MyfkActibity.class, intent).setup();
        // The adapter stays null until the first list reply has been handled, so a non-null
        // adapter marks the first load as done.
        waitFor(() -> rows().getAdapter() != null);
    }

    private ListView rows() {
        return roster.get().findViewById(R.id.list_fk);
    }

    private FKsjBean.DataBean.ListBean row(int i) {
        return (FKsjBean.DataBean.ListBean) rows().getAdapter().getItem(i);
    }

    private View rowView(int i) {
        // A null convertView makes the adapter build a fresh row each call, so the texts and
        // buttons read from it match the adapter's current data.
        return rows().getAdapter().getView(i, null, rows());
    }

    /** Runs the action and waits until the roster has loaded its list again. */
    private void reload(Runnable action) {
        ListAdapter old = rows().getAdapter();
        action.run();
        // Compares by identity: each finished load installs a new adapter, so the same adapter
        // means no reply yet. An action that triggers no load fails here with "timed out" after 10
        // s.
        waitFor(() -> rows().getAdapter() != old);
    }

    /** Back on the roster after another screen closed. */
    private void backToRoster() {
        // Pausing and resuming is how the roster learns that another screen closed; reload then
        // waits for the list it fetches.
        reload(() -> roster.pause().resume());
    }

    private FKxqActitivy detail(int i) {
        rowView(i).findViewById(R.id.relat_menu).performClick();
        return next(roster.get(), FKxqActitivy.class);
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void fill(Activity form, String plate, String name) {
        ((TextView) form.findViewById(R.id.edi_cph)).setText(plate);
        ((TextView) form.findViewById(R.id.edi_ckr)).setText(name);
        ((TextView) form.findViewById(R.id.edi_phone)).setText("13800000000");
        ((TextView) form.findViewById(R.id.edi_address)).setText("一号楼");
    }

    /** Taps a date field and sets its picker to time ("yyyy-MM-dd HH:mm"), then OK. */
    private static void pick(Activity form, int field, String time) {
        form.findViewById(field).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Child 0 is the DatePicker and child 1 the TimePicker. The substrings index "yyyy-MM-dd
        // HH:mm": "2020-01-01 08:00" gives 2020, month 0 (DatePicker counts months from 0), day 1,
        // hour 8, minute 0.
        LinearLayout pickers = (LinearLayout) shadowOf(dialog).getView();
        ((DatePicker) pickers.getChildAt(0)).updateDate(Integer.parseInt(time.substring(0, 4)),
                Integer.parseInt(time.substring(5, 7)) - 1, Integer.parseInt(time.substring(8, 10)));
        ((TimePicker) pickers.getChildAt(1)).setHour(Integer.parseInt(time.substring(11, 13)));
        ((TimePicker) pickers.getChildAt(1)).setMinute(Integer.parseInt(time.substring(14)));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs what the OK click posted, so the field and any toast are updated before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Now moved by days, as the pickers write it. */
    private static String daysAhead(int days) {
        // The pattern drops seconds, matching the minute precision of the picked text.
        return LocalDateTime.now().plusDays(days).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
    }

    private FKaddActivity openAddForm() {
        roster.get().findViewById(R.id.imag_add).performClick();
        return next(roster.get(), FKaddActivity.class);
    }

    /** Adds a main card valid from START to STOP through the add form. */
    private void addCard(String plate, String name) {
        FKaddActivity form = openAddForm();
        fill(form, plate, name);
        pick(form, R.id.start_time, START);
        pick(form, R.id.stop_time, STOP);
        form.findViewById(R.id.borrow_but).performClick();
        // The form finishes only after its save reply arrives, so waiting on isFinishing waits for
        // the server.
        waitFor(form::isFinishing);
        backToRoster();
    }

    @Test
    public void addTwoCardsAndFindOneBySearch() {
        openRoster();
        addCard("粤A11111", "张三");
        addCard("粤B22222", "李四");
        // Row 0 is the first card added, and its times come back exactly as picked.
        assertEquals(2, rows().getAdapter().getCount());
        assertEquals(START, row(0).getEnableTime());
        assertEquals(STOP, row(0).getOverdueTime());

        roster.get().findViewById(R.id.sreatch_layout).performClick();
        ((TextView) roster.get().findViewById(R.id.key_words)).setText("李");
        // The typed keyword is sent only after a pause. idleFor advances the main looper clock 2 s
        // so that request goes out, and reload then waits for the filtered list.
        reload(() -> shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)));
        assertEquals(1, rows().getAdapter().getCount());
        assertEquals("粤B22222", ((TextView) rowView(0).findViewById(R.id.text_cp)).getText().toString());
        assertEquals("主卡", ((TextView) rowView(0).findViewById(R.id.text_type)).getText().toString());
    }

    @Test
    public void cardTurnedOffInTheListIsOffInTheDetail() {
        openRoster();
        addCard("粤A11111", "张三");
        // A new card has status "0"; the row's toggle turns it to "1", and the button then offers
        // 启用.
        assertEquals("0", row(0).getStatus());
        reload(() -> rowView(0).findViewById(R.id.btnUnRead).performClick());
        assertEquals("1", row(0).getStatus());
        assertEquals("启用", ((TextView) rowView(0).findViewById(R.id.btnUnRead)).getText().toString());

        FKxqActitivy detail = detail(0);
        // For a card turned off, the detail shows imag_jy and hides imag_qy.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.imag_jy).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.imag_qy).getVisibility());
    }

    @Test
    public void subCardShowsItsMainCardAndIsCounted() {
        openRoster();
        addCard("粤A11111", "张三");
        FKxqActitivy detail = detail(0);
        detail.findViewById(R.id.linear_addfuk).performClick();
        FKaddFkActivity form = next(detail, FKaddFkActivity.class);
        // The sub-card form is pre-filled with the main card's holder name and shows it.
        assertEquals("张三", text(form, R.id.edi_zname));
        assertTrue(form.findViewById(R.id.edi_zname).isShown());
        // typed & and + reach the server as typed
        fill(form, "粤A11112", "张&小三");
        ((TextView) form.findViewById(R.id.edi_phone)).setText("+8613800000000");
        form.findViewById(R.id.borrow_but).performClick();
        waitFor(form::isFinishing);
        detail.findViewById(R.id.back_but).performClick();
        backToRoster();

        assertEquals(2, rows().getAdapter().getCount());
        assertEquals("张&小三", row(1).getName());
        assertEquals("+8613800000000", row(1).getPhone());
        // A sub-card's parentId is its main card's gid.
        assertEquals(row(0).getGid(), row(1).getParentId());
        assertEquals("副卡", ((TextView) rowView(1).findViewById(R.id.text_type)).getText().toString());
        // On the main card's detail, text_num counts its sub-cards, here one.
        assertEquals("1", text(detail(0), R.id.text_num));
        assertEquals("副卡", text(detail(1), R.id.text_sx));
    }

    @Test
    public void cardScreensCloseWithoutTheirCard() {
        // With AppValue.fkzbean cleared, both card screens have no card to show and finish during
        // setup.
        AppValue.fkzbean = null;
        assertTrue(Robolectric.buildActivity(FKxqActitivy.class).setup().get().isFinishing());
        assertTrue(Robolectric.buildActivity(FKzkBJActivity.class).setup().get().isFinishing());
    }

    @Test
    public void editWithoutPickingDatesKeepsThem() {
        openRoster();
        addCard("粤A11111", "张三");
        FKxqActitivy detail = detail(0);
        detail.findViewById(R.id.text_bj).performClick();
        FKzkBJActivity form = next(detail, FKzkBJActivity.class);
        assertEquals(START, text(form, R.id.start_time));
        assertEquals(STOP, text(form, R.id.stop_time));
        // A stop time before START is refused with a toast, and the field keeps its previous
        // value.
        pick(form, R.id.stop_time, "2019-12-31 08:00");
        assertEquals("失效时间不能小于生效时间", ShadowToast.getTextOfLatestToast());
        assertEquals(STOP, text(form, R.id.stop_time));
        ((TextView) form.findViewById(R.id.edi_ckr)).setText("王五");
        form.findViewById(R.id.borrow_but).performClick();
        waitFor(form::isFinishing);
        backToRoster();

        detail = detail(0);
        assertEquals("王五", text(detail, R.id.text_name));
        assertEquals(START, text(detail, R.id.text_start));
        assertEquals(STOP, text(detail, R.id.text_stop));
    }

    @Test
    public void cardsDeletedFromTheListAndFromTheDetailAreGone() {
        openRoster();
        addCard("粤A11111", "张三");
        addCard("粤B22222", "李四");
        // A delete from the row is confirmed by a toast rather than a new adapter, so the test
        // waits for the toast and then finds one card left.
        rowView(0).findViewById(R.id.btnDelete).performClick();
        waitForToast("删除成功!");
        assertEquals(1, rows().getAdapter().getCount());

        FKxqActitivy detail = detail(0);
        assertEquals("粤B22222", text(detail, R.id.text_cp));
        detail.findViewById(R.id.linear_sc_qx).performClick();
        waitFor(detail::isFinishing);
        backToRoster();
        assertEquals(0, rows().getAdapter().getCount());
    }

    @Test
    public void addFormRefusesEmptyPlateAndEndBeforeStart() throws Exception {
        openRoster();
        FKaddActivity form = openAddForm();
        form.findViewById(R.id.borrow_but).performClick();
        assertEquals("请输入车牌号码", ShadowToast.getTextOfLatestToast());

        // The form already holds a default stop time; picking yesterday falls before the start and
        // must leave that default unchanged.
        String end = text(form, R.id.stop_time);
        pick(form, R.id.stop_time, daysAhead(-1));
        assertEquals("失效时间不能小于生效时间", ShadowToast.getTextOfLatestToast());
        assertEquals(end, text(form, R.id.stop_time));
        assertFalse(form.isFinishing());
        // Searching the server with an empty name lists every card, so zero proves the refused
        // form saved nothing.
        assertEquals(0, call("/park/api/carRoster", "searchName=").getAsJsonObject("data").getAsJsonArray("list").size());
    }

    @Test
    public void cardMadeValidForAMonthAheadKeepsThatEnd() {
        openRoster();
        FKaddActivity form = openAddForm();
        fill(form, "粤A11111", "张三");
        // Thirty days ahead lies after the form's start time, so the pick is accepted and must be
        // stored unchanged to the minute.
        String end = daysAhead(30);
        pick(form, R.id.stop_time, end);
        form.findViewById(R.id.borrow_but).performClick();
        waitFor(form::isFinishing);
        backToRoster();
        assertEquals(end, row(0).getOverdueTime());
    }
}
