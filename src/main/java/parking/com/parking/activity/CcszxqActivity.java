/*
 * Detail view of the parking lot record held in AppValue.cwszbean. It shows the stored name, total
 * and remaining spaces, the charge type name, and the separate AppValue.Cwtime value. The edit
 * action opens CcszbjActivity, which reads the same shared bean. The delete action posts the
 * record's gid and, on success, sets AppValue.fish to 1 and closes the screen.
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
import parking.com.parking.beas.CWglBean;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

/**
 * desc:停车场管理详情
 */
@KActivity(R.layout.item_ccszxq)
public class CcszxqActivity extends AppCompatActivity {

    @KBind(R.id.text_name)
    private TextView text_name;
    @KBind(R.id.text_zong)
    private TextView text_zong;
    @KBind(R.id.text_ssgt)
    private TextView text_ssgt;
    @KBind(R.id.text_cksj)
    private TextView text_cksj;
    @KBind(R.id.text_zhdl)
    private TextView text_zhdl;


    /**
     * 数据
     */
    private CWglBean.DataBean.ListBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener((v) -> finish());
        findViewById(R.id.title_text).setOnClickListener((v) -> {
            finish();
        });
        iniview();
    }

    //数据展示
    private void iniview() {
        // Reads the same AppValue.cwszbean as the edit screen and needs it set beforehand, or the
        // screen closes.
        if (AppValue.cwszbean != null) {
            bean = AppValue.cwszbean;
        } else {
            finish();
            return;
        }
        text_name.setText(bean.getName());
        text_zong.setText(bean.getTotalCount());
        text_ssgt.setText(bean.getOverCount());
        text_cksj.setText(bean.getRuleTypeName());
        // This value comes from AppValue, not from the record.
        text_zhdl.setText(AppValue.Cwtime);
    }


    //修改
    @KListener(R.id.text_bj)
    private void text_bjOnClick() {
        // This screen finishes right after starting the edit screen, so going back from the edit
        // screen does not return here.
        Intent intent = new Intent(this, CcszbjActivity.class);
        startActivity(intent);
        finish();
    }

    //删除
    @KListener(R.id.linear_modify)
    private void linear_modifyOnClick() {
       // The delete request is sent as soon as the item is tapped.
       loadsDle(bean.getGid());
    }

    private void loadsDle(String gtid) {
        // The single id parameter carries the record's gid. The reply is read from the "post" key
        // of the message.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_CCSZDELETE, "id=" + gtid, new Handler(msg -> {
            String json = msg.getData().getString("post");
            DeleteOK bean = Json.toObject(json, DeleteOK.class);
            // A null parse result covers both a failed request and a body that Json cannot turn
            // into DeleteOK.
            if (bean == null) {
                ToastUtils.showToast(this, "服务器异常或无网络连接!请稍后再试!");
            } else if (!bean.isSuccess()) {
                ToastUtils.showToast(this, bean.getMessage());
            } else {
                ToastUtils.showToast(this,"删除成功");
                AppValue.fish=1;
                finish();
            }
            // Every branch ends here and returns false.
            return false;
        }));
    }

}
