/*
 * Shows the details of one channel-settings record and lets the user edit or delete it. The record
 * is read from the shared static AppValue.tdszbean, which must be set before this screen opens;
 * without it the screen closes at once. Delete posts the record's gid and, on success, sets
 * AppValue.fish to 1 so a list screen that checks that flag reloads on resume, then closes.
 */
package parking.com.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.TdszBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

/**
 * 通道设置详情
 */
@KActivity(R.layout.item_tdszxq)
public class TDszxqActivity extends AppCompatActivity {
  @KBind(R.id.text_name)
  private TextView text_name;
  @KBind(R.id.text_ssgt)
  private TextView text_ssgt;
  @KBind(R.id.text_tdlx)
  private TextView text_tdlx;
  @KBind(R.id.text_xssb)
  private TextView text_xssb;
  @KBind(R.id.text_xjsb)
  private TextView text_xjsb;
  @KBind(R.id.text_jflx)
  private TextView text_jflx;
  @KBind(R.id.text_jcms)
  private TextView text_jcms;
  @KBind(R.id.text_kzfs)
  private TextView text_kzfs;
  @KBind(R.id.text_sscc)
  private TextView text_sscc;
  @KBind(R.id.text_scdd)
  private TextView text_scdd;
  private TdszBean.DataBean.ListBean bean;
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Injects the @KBind views and @KListener handlers, so it has to run before iniview writes to
    // the text views.
    BindClass.bind(this);
    findViewById(R.id.back_but).setOnClickListener(v -> finish());
    findViewById(R.id.title_text).setOnClickListener(v -> finish());
    //点击修改
    findViewById(R.id.text_bj).setOnClickListener(v -> {
      startActivity(new Intent(this,TDbjActivity.class));
      // This screen is closed once the edit screen starts, so going back from editing skips these
      // details.
      finish();
    });

    iniview();
  }

  /**
   * Copies the shared record into the bean field and fills each text view from one of its name
   * getters; with no record the screen finishes and nothing is filled.
   */
  private void iniview() {

    if(AppValue.tdszbean!=null){
      bean=AppValue.tdszbean;
    }else {
      finish();
      return;
    }
    text_name.setText(bean.getName());
    text_ssgt.setText(bean.getPavilionName());
    text_tdlx.setText(bean.getPassTypeName());
    text_xjsb.setText(bean.getDeviceName());
    text_xssb.setText(bean.getDeviceViewName());
    text_jflx.setText(bean.getRuleTypeName());
    text_jcms.setText(bean.getPassModeName());
    text_sscc.setText(bean.getParkTypeName());
    text_kzfs.setText(bean.getIsChargeName());
    text_scdd.setText(bean.getIsOrderName());
  }


  @KListener(R.id.linear_delete)
  private void linear_deleteOnClick() {
    //删除内容
    loadData(bean.getGid());
  }

  /**
   * Posts a form body such as "id=42"; the reply arrives through a Handler on the main thread, so
   * the views and toasts can be touched directly.
   */
  private void loadData( String id){
    // 显示加载框
    Utils.showLoad(this);
    Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_TDGLDelte, "id=" + id, new Handler(msg -> {
      // The loading dialog is dismissed before the reply is parsed, so it also closes on failure.
      Utils.exitLoad();
      String json = msg.getData().getString("post");
      // A null result covers both no network and an unparsable reply.
      DeleteOK bean = Json.toObject(json, DeleteOK.class);
      if (bean == null) {
        ToastUtils.showToast(this, "服务器异常或无网络连接!请稍后再试!");
        return false;
      }
      if (!bean.isSuccess()) {
        ToastUtils.showToast(this, bean.getMessage());
        return false;
      }
      ToastUtils.showToast(this, "删除成功");
      AppValue.fish=1;
      finish();
      return false;
    }));
  }
}
