/*
 * Collects a new card's plate, holder name, phone, address and validity window, posts them as a
 * URL-encoded form to the card-add endpoint, and closes on success. onCreate binds the annotated
 * views, then builds two date-time pickers whose callbacks write the chosen text into start_time
 * and stop_time. The end picker also keeps both times as yyyyMMddHHmm numbers so it can refuse an
 * end at or before the start. Submitting checks the fields in order and then calls loadData, whose
 * reply handler either shows a toast or finishes the screen.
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

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import parking.com.parking.R;
import parking.com.parking.beas.AddOk;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.shared.widget.CustomDatePicker;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_fkadd)
public class FKaddActivity extends AppCompatActivity{

    //申明控件
    @KBind(R.id.but_true)
    private Button but_true;
    @KBind(R.id.but_false)
    private Button but_false;
    @KBind(R.id.card_acsf) //时间布局
    private CardView card_acsf;
    /**
     * Sent as timeSegEnable: 1 after the first choice button, 0 after the second, and -1 if
     * neither was tapped before submitting.
     */
    int sjdtype = -1;
    @KBind(R.id.edi_cph)
    private EditText edi_cph; //车牌号
    @KBind(R.id.edi_ckr)
    private EditText edi_ckr; //持卡人姓名
    @KBind(R.id.edi_phone)
    private EditText edi_phone;// 联系电话
    @KBind(R.id.edi_address)
    private EditText edi_address;//联系地址
    @KBind(R.id.start_time)
    private TextView start_time; //起始时间布局
    @KBind(R.id.stop_time)
    private TextView stop_time; //结束时间布局
    private CustomDatePicker customDatePicker1, customDatePicker2;
    int start = -1;int stop = -1;
    /**
     * Times as yyyyMMddHHmm numbers: sjdtime1 the start the form shows, sjdtime2 the picked end.
     */
    long sjdtime1;long sjdtime2;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initDatePicker, which writes into start_time and stop_time; until
        // binding, the annotated fields are null.
        BindClass.bind(this);
        initDatePicker();
    }
    @KListener(R.id.start_time)
    private void start_timeOnClick(){ //起始时间选择器

        start = 1;
        customDatePicker1.show(start_time.getText().toString());

    }
    @KListener(R.id.stop_time)
    private void stop_timeOnClick(){ //结束时间选择器
        stop = 1;
        customDatePicker2.show(stop_time.getText().toString());
    }
    private void initDatePicker() {
        // The labels, the picker bounds and the form body all use this pattern, and the
        // digit-stripping below depends on it: "2099-12-31 23:59" becomes 209912312359, so a later
        // minute is always a larger number.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        customDatePicker1 = new CustomDatePicker(this, time -> {
            sjdtime1 = Long.parseLong(time.replace("-", "").replace(":", "").replace(" ", ""));
            start_time.setText(time);  //设置起始时间
        }, "2010-01-01 00:00", "2099-12-31 23:59");
        customDatePicker1.showSpecificTime(true);
        customDatePicker1.setIsLoop(true);
        String now1 = sdf.format(new Date());
        customDatePicker2 = new CustomDatePicker(this, time -> {
            sjdtime2 = Long.parseLong(time.replace("-", "").replace(":", "").replace(" ", ""));
            // Compared with sjdtime1, the start the form shows. A rejected end time leaves
            // stop_time showing its previous text.
            if(sjdtime2<=sjdtime1){ ToastUtils.showToast(FKaddActivity.this,"失效时间不能小于生效时间");

            }else {
                stop_time.setText(time); //设置结束时间
            }
        }, "2010-01-01 00:00", "2099-12-31 23:59");
        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);
        start_time.setText(now);  // 设置默认起始时间为当前时间
        // Seeded from the same now string as the label, so the end check works even if the start
        // picker is never opened.
        sjdtime1 = Long.parseLong(now.replace("-", "").replace(":", "").replace(" ", ""));
        // The default end equals the start, so a form submitted without picking an end sends a
        // zero-length window. Any end chosen through the picker must be strictly later.
        stop_time.setText(now1);  //设置默认结束时间为当前时间

    }
    @KListener(R.id.but_true)
    private void but_trueOnClick(){
        sjdtype = 1;
        // The two buttons act as one toggle: the chosen one gets the filled drawable and white
        // text, the other gets the outlined drawable and accent text.
        but_true.setBackgroundResource(R.drawable.quotient_lanse_tianman);
        but_false.setBackgroundResource(R.drawable.quotient_baise_lankuang);
        but_true.setTextColor(getResources().getColor(R.color.white));
        but_false.setTextColor(getResources().getColor(R.color.colorAccent));
        card_acsf.setVisibility(View.VISIBLE);
    }
    @KListener(R.id.but_false)
    private void but_falseOnClick(){
        sjdtype = 0;
        but_true.setBackgroundResource(R.drawable.quotient_baise_lankuang);
        but_false.setBackgroundResource(R.drawable.quotient_lanse_tianman);
        but_true.setTextColor(getResources().getColor(R.color.colorAccent));
        but_false.setTextColor(getResources().getColor(R.color.white));
        card_acsf.setVisibility(View.GONE);
    }
    @KListener(R.id.borrow_but)
    private void borrow_butOnClick(){
        // Checks run top to bottom and stop at the first empty field, so each tap shows one toast.
        // The time labels are prefilled, so their checks only trip if that text is empty.
        if ("".equals(edi_cph.getText().toString())){
            ToastUtils.showToast(this,"请输入车牌号码");
            return;
        }
        if ("".equals(edi_ckr.getText().toString())){
            ToastUtils.showToast(this,"请输入持卡人姓名");
            return;
        }
        if ("".equals(edi_phone.getText().toString())){
            ToastUtils.showToast(this,"请输入联系电话");
            return;
        }
        if ("".equals(edi_address.getText().toString())){
            ToastUtils.showToast(this,"请输入联系地址");
            return;
        }
        if ("".equals(start_time.getText().toString())){
            ToastUtils.showToast(this,"请选择生效日期");
            return;
        }
        if ("".equals(stop_time.getText().toString())){
            ToastUtils.showToast(this,"请选择失效日期");

          return;
        }
        loadData();//提交添加
    }
    private void loadData() {
        // The indicator is dismissed at the top of the reply handler, before any parsing.
        Utils.showLoad(this);
        // Typed field text is URL-encoded into the form body; parentId stays empty on this screen.
        String keyview= "plate="+Utils.encode(edi_cph.getText().toString())+"&name="+Utils.encode(edi_ckr.getText().toString())
                        +"&phone="+Utils.encode(edi_phone.getText().toString())+"&address="+Utils.encode(edi_address.getText().toString())
                        +"&enableTime="+start_time.getText()+"&overdueTime="+stop_time.getText()+
                        "&timeSegEnable="+sjdtype+"&parentId=";
        // The Handler is bound to the calling UI thread, so this callback can touch views. The
        // reply JSON is read from the "post" key of the message bundle.
        Client .sendPost( AppValue.FWqIpDk + NetParmet.USR_FKLBADD,keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            // A null parse result is reported as a server or network failure.
            if (bean == null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                if (!bean.isSuccess()) {
                    // The server refused the add, so its message is shown and the form stays open
                    // for correction.
                    Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();

                } else {
                    // Sets the shared static AppValue.fish to 1 before this screen closes.
                    AppValue.fish = 1;
                    finish();
                }
            }
            return false;
        }));
    }
}
