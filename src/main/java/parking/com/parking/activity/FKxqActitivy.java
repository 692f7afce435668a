/*
 * Shows one card record taken from the shared AppValue.fkzbean and lets the user enable or disable
 * it, delete it, add a sub-card under it, or open it for editing. iniview fills the labels once
 * from that record. The status toggle and the delete each post to the server and update the screen
 * from the reply, which a Handler created on the main thread delivers. The record's own status is
 * never changed here, so the toggle alternates by the isOK flag instead. AppValue.fish is set to 1
 * on every close path except the edit button and a missing record.
 */
package parking.com.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.FKsjBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(R.layout.item_fkxq)
public class FKxqActitivy   extends AppCompatActivity {

    @KBind(R.id.text_cp) private TextView text_cp;
    @KBind(R.id.text_name) private TextView text_name;
    @KBind(R.id.text_phone) private TextView text_phone;
    @KBind(R.id.text_address) private TextView text_address;
    @KBind(R.id.text_start) private TextView text_start;
    @KBind(R.id.text_stop) private TextView text_stop;
    @KBind(R.id.text_num) private TextView text_num;
    @KBind(R.id.text_sjd) private TextView text_sjd;
    @KBind(R.id.text_sx) private TextView text_sx;
    @KBind(R.id.linear_addfuk) private LinearLayout linear_addfuk;
    @KBind(R.id.rela_fksl) private RelativeLayout rela_fksl;
    @KBind(R.id.imag_qy) private ImageView imag_qy;
    @KBind(R.id.imag_jy) private ImageView imag_jy;
    /**
     * Has no source other than AppValue.fkzbean; without it (e.g. after the process was restored)
     * the screen closes.
     */
    private FKsjBean.DataBean.ListBean bean;
/**
 * Keeps the status as loaded, so the reply handler knows which icon the record started with.
 */
String types;
  /**
   * True when the latest toggle request, or no request yet, asks for the loaded status, and false
   * after a request for the opposite one; it flips when a request is sent, not when its reply
   * arrives.
   */
  boolean  isOK=true;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener((v)->{
   AppValue.fish=1;
            finish();
        });
        findViewById(R.id.title_text).setOnClickListener((v)->{
            AppValue.fish=1;
            finish();
        });
        findViewById(R.id.text_bj).setOnClickListener((v)->{
            // The edit screen reads the same AppValue.fkzbean, and this screen closes here without
            // setting AppValue.fish.
            startActivity(new Intent(FKxqActitivy.this, FKzkBJActivity.class));
         finish();
        });
        iniview();

    }



    /**
     * 初始化activiy页面数值
     */

    private void iniview() {
        // Without a record, finish() is requested and the method returns before any getter can be
        // called on null.
        if(AppValue.fkzbean!=null){
            bean=AppValue.fkzbean;
        } else { finish(); return; }
        text_cp.setText(bean.getPlate());
        text_name.setText(bean.getName());
        text_phone.setText(bean.getPhone());
        text_address.setText(bean.getAddress());
        text_start.setText(bean.getEnableTime());
        text_stop.setText(bean.getOverdueTime());
        text_num.setText(bean.getViceCount());

        // Only the exact string "1" counts as time segments enabled (是); any other value shows 否.
        if (bean.getTimeSegEnable().equals("1")) {
            text_sjd.setText("是");
        } else {
            text_sjd.setText("否");
        }
        // An empty or null parentId marks a main card (主卡), the only kind that gets the
        // add-sub-card row and the sub-card count row; otherwise 副卡 hides both.
        if (String.valueOf(bean.getParentId()).equals("") || bean.getParentId() == null) {

            text_sx.setText("主卡");
            linear_addfuk.setVisibility(View.VISIBLE);
            rela_fksl.setVisibility(View.VISIBLE);
        } else {
            text_sx.setText("副卡");
            linear_addfuk.setVisibility(View.GONE);
            rela_fksl.setVisibility(View.GONE);
        }

// Status "0" shows imag_qy and "1" shows imag_jy; any other value leaves both icons as the layout
// set them.
if(bean.getStatus().equals("0")){
    imag_qy.setVisibility(View.VISIBLE);
    imag_jy.setVisibility(View.GONE);
}else if(bean.getStatus().equals("1")){
    imag_qy.setVisibility(View.GONE);
    imag_jy.setVisibility(View.VISIBLE);
}
        types=bean.getStatus();
    }
    @KListener(R.id.linear_qijiny)
    private void linear_qijinyOnClick(){
     if(isOK){
         // Trace for loaded status "0": the first click sends "1" and sets isOK to false, the
         // second sends "0" and sets it back to true, and so on, because bean's status stays at
         // its loaded value.
         loadqiyjy(bean.getGid(),bean.getStatus().equals("0")?"1":"0");
         isOK=!isOK;
     }else{
         loadqiyjy(bean.getGid(),bean.getStatus().equals("1")?"1":"0");
         // Same effect as isOK = !isOK.
         isOK=isOK?false:true;
     }

    }
    @KListener(R.id.linear_addfuk)
    private void linear_addfukOnClick(){
        Intent intent = new Intent(FKxqActitivy.this,FKaddFkActivity.class);
        // gid and name tell the add screen which main card the new sub-card belongs to.
        intent.putExtra("gid",bean.getGid());
        intent.putExtra("name",bean.getName());
        startActivity(intent);

    }
    @KListener(R.id.linear_sc_qx)
    private void linear_sc_qxOnClick(){
     loadsDle(bean.getGid());
    }

    private void loadqiyjy(String gid,String status) {
        String url = AppValue.FWqIpDk + NetParmet.USR_FKLBXG;
        // The reply arrives as JSON under the "post" key of the message data, handled on the
        // thread that made this Handler.
        Client.sendPost(url, "gid=" + gid + "&status=" + status, new Handler(msg -> {
            String json = msg.getData().getString("post");
            // A null parse result is treated as a server failure or no network, and the icons stay
            // as they were.
            DeleteOK bean = Json.toObject(json, DeleteOK.class);
            if (bean == null) {
               ToastUtils.showToast(FKxqActitivy.this,"服务器异常或无网络连接!请稍后再试!");
            } else {
                if (!bean.isSuccess()) {
                    ToastUtils.showToast(FKxqActitivy.this,bean.getMessage());
                } else {
                    // The icon is picked from the loaded status and isOK. With loaded "0", isOK
                    // true shows imag_qy and false shows imag_jy, and loaded "1" is the mirror
                    // image. isOK was already flipped at send time, so this shows the status just
                    // requested.
                    if(types.equals("0")){
                        if(isOK){
                            imag_qy.setVisibility(View.VISIBLE);
                            imag_jy.setVisibility(View.GONE);
                        }else {
                            imag_qy.setVisibility(View.GONE);
                            imag_jy.setVisibility(View.VISIBLE);
                        }

                    }else if(types.equals("1")){
                        if(isOK){
                            imag_qy.setVisibility(View.GONE);
                            imag_jy.setVisibility(View.VISIBLE);
                        }else {
                            imag_qy.setVisibility(View.VISIBLE);
                            imag_jy.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // Returning false lets the Handler also pass the message to handleMessage, which does
            // nothing in a plain Handler.
            return false;
        }));
    }


    private void loadsDle(String id) {
        String url = AppValue.FWqIpDk + NetParmet.USR_FKLBDELETE;
        Client.sendPost(url, "id=" + id, new Handler(msg -> {
            String json = msg.getData().getString("post");
            DeleteOK bean = Json.toObject(json, DeleteOK.class);
            if (bean == null) {
                ToastUtils.showToast(FKxqActitivy.this,"服务器异常或无网络连接!请稍后再试!");
            } else {
                if (!bean.isSuccess()) {
                    ToastUtils.showToast(FKxqActitivy.this,bean.getMessage());
                } else {
                     ToastUtils.showToast(FKxqActitivy.this,"删除成功!");
                     // Set before finish(), as on the back and title paths.
                     AppValue.fish=1;
                     finish();
                }
            }
            return false;
        }));
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode== KeyEvent.KEYCODE_BACK){
            AppValue.fish=1;
            finish();
        }
        // False is returned for every key, including back after finish() has been requested.
        return false;
    }
}
