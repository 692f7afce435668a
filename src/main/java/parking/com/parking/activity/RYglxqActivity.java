/*
 * Shows one staff member's details, read from the shared AppValue.ryglbean, and lets the user
 * toggle that member between enabled and disabled or delete them. onCreate binds the views, makes
 * the back button and title close the page, then iniview fills the fields. Clicks send POST
 * requests through Client.sendPost, and each Handler callback parses a DeleteOK reply, then
 * updates the status icons or closes the page. The isOK flag and the types field together decide
 * which icon the toggle reply shows. Leaving by back button, title, back key or a successful
 * delete sets AppValue.fish to 1 first.
 */
package parking.com.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.ryglBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

/**
 * 功能:人员管理详情页面
 */
@KActivity(R.layout.item_rygxq)
public class RYglxqActivity extends AppCompatActivity {
    //人员姓名
    @KBind(R.id.text_name)
    private TextView text_name;
    //人员电话
    @KBind(R.id.text_phone)
    private TextView text_phone;
    //最后登录时间
    @KBind(R.id.text_zhdl)
    private TextView text_zhdl;
    //创建时间
    @KBind(R.id.text_cksj)
    private TextView text_cksj;
    @KBind(R.id.text_dlcs)
    private TextView text_dlcs;
    //所属公司
    @KBind(R.id.text_ssgt)
    private TextView text_ssgt;
    //备注
    @KBind(R.id.text_bz)
    private TextView text_bz;
    //启用图标
    @KBind(R.id.imag_qy)
    private ImageView imag_qy;
   //禁用图标
    @KBind(R.id.imag_jy)
    private ImageView imag_jy;
    //传送的bean对象
    private ryglBean.DataBean.ListBean bean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // iniview reads the annotated view fields, so binding has to run before it.
        BindClass.bind(this);
        // The back button and the title text do the same thing, and both set the shared fish flag
        // before closing.
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppValue.fish = 1;
                finish();
            }
        });
        findViewById(R.id.title_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppValue.fish = 1;
                finish();
            }
        });
        iniview();
    }
    /**
     * types keeps the status as first loaded and is never updated by toggling, so the reply
     * handler reads isOK against this starting status.
     */
    String types;
    //布尔值
    boolean isOK=true;
    //初始化视图
    private void iniview() {
        //判断数据是否为空
        if (AppValue.ryglbean !=null){
            //给bean对象赋值
            bean =AppValue.ryglbean;
        } else { finish(); return; }
        // Without AppValue.ryglbean (e.g. after the process was restored) the page closes.
        text_name.setText(bean.getUserName());
        text_phone.setText(bean.getUserPhone());
        text_cksj.setText(bean.getCreateDate());
        text_zhdl.setText(bean.getModifyDate());
        text_bz.setText(bean.getRemark());
        text_ssgt.setText(bean.getRoleName());
//用户状态 1启用 2禁用
          if (bean.getStatus().equals("1")){
              imag_qy.setVisibility(View.VISIBLE);
              imag_jy.setVisibility(View.GONE);
          }else if (bean.getStatus().equals("2")){
              imag_qy.setVisibility(View.GONE);
              imag_jy.setVisibility(View.VISIBLE);
          }
          types=bean.getStatus();
    }

    //编辑按钮
    @KListener(R.id.text_bj)
    private void text_bjOnClick(){
        // Editing opens RYglbjActivity and closes this page without setting AppValue.fish.
        startActivity(new Intent(this,RYglbjActivity.class));
        finish();

    }
//启用禁用
    @KListener(R.id.linear_qijiny)
    private void linear_qijinyOnClick() {
        // bean.getStatus() never changes, so requests alternate between the opposite status and
        // the original one. For a starting status "1", the first click sends "2" and sets isOK
        // false, and the second click sends "1" and sets isOK true. isOK flips when the request is
        // sent, whatever the reply.
        if (isOK){
            loadqiyjy(bean.getUserId(),bean.getStatus().equals("1")?"2":"1");
            isOK=!isOK;
        }else {
            loadqiyjy(bean.getUserId(),bean.getStatus().equals("2")?"2":"1");
            isOK=isOK ?false:true;
        }
    }
    //删除
    @KListener(R.id.linear_sc_qx)
    private void linear_sc_qxOnClick() {
        loadsDle(bean.getUserId());
    }




    /**
     * 人员启用禁用 加载数据
     */
    private void loadqiyjy(String TrackId,String status) {
        // The parameters are joined into a form string. Because the Handler is created in a click
        // handler on the UI thread, its callback runs there and may touch the views.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_QYJY,"userId="+TrackId+"&status="+status,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        String s = msg.getData().getString("post");
                        DeleteOK bean = Json.toObject(s, DeleteOK.class);
                        // A reply that can't be parsed becomes null and is reported as a server or
                        // network error. The icons stay as they are.
                        if (bean == null) {
                            ToastUtils.showToast(RYglxqActivity.this, "服务器异常或无网络连接!请稍后再试!");
                            return false;
                        }
                            //是否成功
                            if (!bean.isSuccess()) {
                                ToastUtils.showToast(RYglxqActivity.this, bean.getMessage());
                                return false;
                            }
                        // isOK has already been flipped when the reply arrives. With starting
                        // status "1", the first successful toggle leaves isOK false, so the
                        // disabled icon is shown. With starting status "2", the same case shows
                        // the disabled icon when isOK is true.
                        if (types.equals("1")){
                            if (isOK){
                                imag_qy.setVisibility(View.VISIBLE);
                                imag_jy.setVisibility(View.GONE);
                            }else {
                                imag_qy.setVisibility(View.GONE);
                                imag_jy.setVisibility(View.VISIBLE);
                            }

                        }else if (types.equals("2")){
                            if (isOK){
                                imag_qy.setVisibility(View.GONE);
                                imag_jy.setVisibility(View.VISIBLE);
                            }else {
                                imag_qy.setVisibility(View.VISIBLE);
                                imag_jy.setVisibility(View.GONE);
                            }
                        }


                        return false;
                    }
                }));
    }

    /**
     * 人员删除 加载数据
     */
    private void loadsDle(String TrackId) {
        // The delete request sends the user id under the key "id", while the toggle request uses
        // "userId".
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_DELETE,"id="+TrackId,
                new Handler(new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        String s = msg.getData().getString("post");
                        DeleteOK bean = Json.toObject(s, DeleteOK.class);
                        if (bean == null) {
                            ToastUtils.showToast(RYglxqActivity.this, "服务器异常或无网络连接!请稍后再试!");
                            return false;
                        }
                        //是否成功
                        if (!bean.isSuccess()) {
                            ToastUtils.showToast(RYglxqActivity.this, bean.getMessage());
                            return false;
                        }
                        ToastUtils.showToast(RYglxqActivity.this, "删除成功!");
                        // This is the only path out of a successful delete. It sets the flag like
                        // the other exits before closing.
                        AppValue.fish = 1;
                        finish();
                        return false;
                    }
                }));
    }


    /**
     * super.onKeyDown is never called and false is returned for every key. The back key still
     * closes the page here after setting fish to 1.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK: // 返回键
                AppValue.fish = 1;
                finish();
                break;
            default:
                break;
        }
        return false;
    }


}
