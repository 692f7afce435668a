/*
 * Edit form for the card record in AppValue.fkzbean. iniview copies the record's fields into the
 * inputs and sets the time-segment buttons. initDatePicker then builds two pickers whose callbacks
 * keep sjdtime1 and sjdtime2 in step with the shown times. The confirm button checks that every
 * field is filled and only then calls loadData. loadData posts the whole form with the record's
 * gid to the same update endpoint the detail screen uses for status changes. On a successful reply
 * the screen sets AppValue.fish to 1 and closes; failures only show a toast and leave the form
 * open.
 */
package parking.com.parking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;
import parking.com.parking.beas.AddOk;
import parking.com.parking.beas.FKsjBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.shared.widget.CustomDatePicker;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_fkadd)
public class FKzkBJActivity   extends AppCompatActivity {

    @KBind(R.id.title_text) private TextView title_text;
    @KBind(R.id.edi_cph) private EditText edi_cph;
    @KBind(R.id.edi_ckr) private EditText edi_ckr;
    @KBind(R.id.edi_phone) private EditText edi_phone;
    @KBind(R.id.edi_address) private EditText edi_address;
    @KBind(R.id.start_time) private TextView start_time;
    @KBind(R.id.stop_time) private TextView stop_time;
    @KBind(R.id.but_true) private Button but_true;
    @KBind(R.id.but_false) private Button but_false;
    @KBind(R.id.card_acsf) private CardView card_acsf;
    @KBind(R.id.text_xg) private TextView text_xg;
    private CustomDatePicker customDatePicker1, customDatePicker2;
    /**
     * start and stop are set to 1 when their picker opens.
     */
    int start = -1;
    int stop = -1;
    /**
     * 1 when time segments are enabled and 0 when off; -1 only until iniview copies the record's
     * setting.
     */
    int sjdtype=-1;
    /**
     * Picker times as digits yyyyMMddHHmm. For example, "2010-01-01 00:00" becomes 201001010000,
     * so numeric order matches time order. sjdtime1 starts from the loaded start time.
     */
    long sjdtime1,sjdtime2;
    String types;
    private FKsjBean.DataBean.ListBean bean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // iniview runs before the title and pickers are set up. If it calls finish(), onCreate
        // still carries on, because finish() only requests closing.
        iniview();

        // The title and confirm label are replaced after binding to show this is an edit.
        title_text.setText("修改");
        text_xg.setText("确认修改");
        initDatePicker();

    }



    /**
     * 初始化activiy页面数值
     */

    private void iniview() {

        if(AppValue.fkzbean!=null){
            bean=AppValue.fkzbean;
        } else { finish(); return; }
        edi_cph.setText(bean.getPlate());
        edi_ckr.setText(bean.getName());
        edi_phone.setText(bean.getPhone());
        edi_address.setText(bean.getAddress());
        start_time.setText(bean.getEnableTime());
        // Stripping '-', ':' and ' ' assumes enableTime otherwise holds only digits; any other
        // character makes parseLong throw NumberFormatException, and a null time fails before
        // that. sjdtime2 gets no loaded value, so it stays 0 until a stop time is picked.
        sjdtime1 = Long.parseLong(bean.getEnableTime().replace("-", "").replace(":", "").replace(" ", ""));
        stop_time.setText(bean.getOverdueTime());

        // As on the detail screen, only "1" counts as enabled; this also sets sjdtype so the form
        // never submits -1.
        if (bean.getTimeSegEnable().equals("1")) {
            sjdtype = 1;
            // 1启用 0关闭
            but_true.setBackgroundResource(R.drawable.quotient_lanse_tianman);
            but_false.setBackgroundResource(R.drawable.quotient_baise_lankuang);
            but_true.setTextColor(getResources().getColor(R.color.white));
            but_false.setTextColor(getResources().getColor(R.color.colorAccent));
            card_acsf.setVisibility(View.VISIBLE);
        } else {
            sjdtype = 0;
            but_true.setBackgroundResource(R.drawable.quotient_baise_lankuang);
            but_false.setBackgroundResource(R.drawable.quotient_lanse_tianman);
            but_true.setTextColor(getResources().getColor(R.color.colorAccent));
            but_false.setTextColor(getResources().getColor(R.color.white));
            card_acsf.setVisibility(View.GONE);
        }
    }



    @KListener(R.id.start_time)
    private void start_timeOnClick() {
        start = 1;
        // The picker is handed the time text currently shown.
        customDatePicker1.show(start_time.getText().toString());
    }

    @KListener(R.id.stop_time)
    private void stop_timeOnClick() {
        stop = 1;
        customDatePicker2.show(stop_time.getText().toString());
    }

    private void initDatePicker() {
        // Both pickers are built with the span 2010-01-01 00:00 to 2099-12-31 23:59, with time of
        // day shown and looping wheels.
        customDatePicker1 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // A new start is stored and shown without comparing it to the stop time already
                // shown; only stop picks are compared.
                sjdtime1 = Long.parseLong(time.replace("-", "").replace(":", "").replace(" ", ""));
                start_time.setText(time);

            }
        }, "2010-01-01 00:00", "2099-12-31 23:59");
        customDatePicker1.showSpecificTime(true);
        customDatePicker1.setIsLoop(true);
        customDatePicker2 = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // sjdtime2 is overwritten even when the check below then rejects the pick.
                sjdtime2 = Long.parseLong(time.replace("-", "").replace(":", "").replace(" ", ""));
                // The stop time must be strictly later than the start time the form shows. A
                // rejected pick leaves the old stop text in place.
                if (sjdtime2 <= sjdtime1) {
                    ToastUtils.showToast(FKzkBJActivity.this,"失效时间不能小于生效时间");
                } else {
                    stop_time.setText(time);
                }
            }
        }, "2010-01-01 00:00", "2099-12-31 23:59");

        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);
    }

    @KListener(R.id.but_true)
    private void but_trueOnClick(){
        // The filled blue style marks the chosen option, and card_acsf is visible only while
        // segments are enabled.
        sjdtype=1;
// 1启用 0关闭

        but_true.setBackgroundResource(R.drawable.quotient_lanse_tianman);
        but_false.setBackgroundResource(R.drawable.quotient_baise_lankuang);
        but_true.setTextColor(getResources().getColor(R.color.white));
        but_false.setTextColor(getResources().getColor(R.color.colorAccent));
        card_acsf.setVisibility(View.VISIBLE);
    }
    @KListener(R.id.but_false)
    private void but_falseOnClick(){
        sjdtype=0;
        but_true.setBackgroundResource(R.drawable.quotient_baise_lankuang);
        but_false.setBackgroundResource(R.drawable.quotient_lanse_tianman);
        but_true.setTextColor(getResources().getColor(R.color.colorAccent));
        but_false.setTextColor(getResources().getColor(R.color.white));
        card_acsf.setVisibility(View.GONE);
    }

    @KListener(R.id.borrow_but)
    private void borrow_butOnClick()

    {
        // Checks run in field order and the first empty one gives the only toast. Only an exactly
        // empty string fails, so text made of spaces passes.
        if ("".equals(edi_cph.getText().toString())) {

            // 当EdiText为空的时候返回为“”，而不是null
            ToastUtils.showToast(FKzkBJActivity.this,"请输入车牌号码");
        } else if ("".equals(edi_ckr.getText().toString())) {

            ToastUtils.showToast(FKzkBJActivity.this,"请输入持卡人姓名");
        } else if ("".equals(edi_phone.getText().toString())) {

            ToastUtils.showToast(FKzkBJActivity.this,"请输入联系电话");
        } else if ("".equals(edi_address.getText().toString())) {

            ToastUtils.showToast(FKzkBJActivity.this,"请输入联系地址");
        } else if ("".equals(start_time.getText().toString())) {

            ToastUtils.showToast(FKzkBJActivity.this,"请选择生效日期");
        } else if ("".equals(stop_time.getText().toString())) {

            ToastUtils.showToast(FKzkBJActivity.this,"请选择失效日期");
        } else {

            loadData();
        }
    }

    private void loadData() {
        String url = AppValue.FWqIpDk + NetParmet.USR_FKLBXG;
        // parentId is always sent empty. Typed field values are URL-encoded.
        String keyview = "gid=" + bean.getGid() + "&plate=" + Utils.encode(edi_cph.getText().toString()) + "&name=" + Utils.encode(edi_ckr.getText().toString())
                + "&phone=" + Utils.encode(edi_phone.getText().toString()) + "&address=" + Utils.encode(edi_address.getText().toString()) + "&enableTime=" + start_time.getText() + "&overdueTime=" + stop_time.getText() + "&timeSegEnable=" + sjdtype + "&parentId=";
        // The times go out as the shown text and timeSegEnable as the current sjdtype, 1 or 0.
        Client.sendPost(url, keyview, new Handler(msg -> {
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            // A null AddOk is treated as a server failure or no network.
            if (bean == null) {
                Toast.makeText(FKzkBJActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                if (!bean.isSuccess()) {
                    Toast.makeText(FKzkBJActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {

                    // This is the same flag the detail screen sets when it closes.
                    // AppValue.fkzbean itself is not updated with the edited values.
                    AppValue.fish=1;
               finish();
                }
            }
            return false;
        }));
    }



}
