/*
 * Adds a secondary card under an existing main card, reusing the layout and endpoint of
 * FKaddActivity. onCreate binds the views, retitles the screen, and shows the main-card name from
 * the launching Intent's "name" extra. It then builds two date-time pickers whose callbacks copy
 * the picked text into start_time and stop_time. The choice buttons set sjdtype and toggle the
 * time card. Submitting checks the fields in order, and loadData posts the form with the Intent's
 * "gid" as parentId, finishing on a successful reply.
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
public class FKaddFkActivity extends AppCompatActivity {

    //申明控件
    @KBind(R.id.title_text)
    private TextView title_text;//标题栏文字
    @KBind(R.id.but_true)
    private Button but_true;
    @KBind(R.id.but_false)
    private Button but_false;
    @KBind(R.id.card_acsf) //时间布局
    private CardView card_acsf;
    /**
     * Sent as timeSegEnable: 1 or 0 from the choice buttons, and -1 if neither was tapped.
     */
    int sjdtype = -1;
    @KBind(R.id.edi_cph)
    private EditText edi_cph; //车牌号
    @KBind(R.id.edi_zname)
    private EditText edi_zname; //主卡姓名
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
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // Must follow BindClass.bind; before it the annotated fields are null.
        title_text.setText("添加副卡");
        // The main-card name is for display only and is not part of the posted form. Its parent
        // row is made visible here, while FKaddActivity uses the same layout without touching that
        // row.
        edi_zname.setText(getIntent().getStringExtra("name"));
        ((View) edi_zname.getParent()).setVisibility(View.VISIBLE);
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
        // The label text in this pattern is posted as is in enableTime and overdueTime.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        String now = sdf.format(new Date());
        // Both labels start at the current minute.
        start_time.setText(now);
        // Each callback only copies the chosen text into its label, and that label text is what
        // loadData sends.
        customDatePicker1 = new CustomDatePicker(this, time -> {

            start_time.setText(time);  //设置起始时间
        }, "2010-01-01 00:00", "2099-12-31 23:59");
        customDatePicker1.showSpecificTime(true);
        customDatePicker1.setIsLoop(true);
        // The default end is the same minute as the start.
        stop_time.setText(now);
        customDatePicker2 = new CustomDatePicker(this, time -> {
            stop_time.setText(time); //设置结束时间
        }, "2010-01-01 00:00", "2099-12-31 23:59");
        customDatePicker2.showSpecificTime(true);
        customDatePicker2.setIsLoop(true);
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
        // The time card is shown only for the first choice; the other button hides it with GONE.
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
        // Checks stop at the first empty field, so each tap shows one toast. The time labels are
        // prefilled in initDatePicker.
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
        loadData();//添加附卡提交
    }
    private void loadData() {
        // The indicator is dismissed first thing in the reply handler.
        Utils.showLoad(this);
        // Typed values are URL-encoded. If the launching Intent has no "gid", string
        // concatenation sends parentId=null.
        String keyview= "plate="+Utils.encode(edi_cph.getText().toString())+"&name="+Utils.encode(edi_ckr.getText().toString())
                +"&phone="+Utils.encode(edi_phone.getText().toString())+"&address="+Utils.encode(edi_address.getText().toString())
                +"&enableTime="+start_time.getText()+"&overdueTime="+stop_time.getText()+
                "&timeSegEnable="+sjdtype+"&parentId="+getIntent().getStringExtra("gid");
        // The Handler is bound to the UI thread that calls loadData, so the callback can show
        // toasts and finish. The reply JSON comes from the "post" key of the message bundle.
        Client .sendPost( AppValue.FWqIpDk + NetParmet.USR_FKLBADD,keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            // A null parse result is reported as a server or network failure.
            if (bean == null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                if (!bean.isSuccess()) {
                    // The server refused the add, so its message is shown and the form stays open.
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
