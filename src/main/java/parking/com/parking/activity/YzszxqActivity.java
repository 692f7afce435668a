/*
 * Shows one entry taken from the shared AppValue.yzszbean (car type name, month and money) and
 * lets the user open the edit screen or delete the entry on the server. onCreate binds the
 * annotated views, makes the back button and title close the screen, then fills the text views.
 * Deleting posts the entry's gid, and the reply is parsed into DeleteOK on the main thread. On
 * success it sets AppValue.fish to 1 and closes.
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
import parking.com.parking.beas.YZszBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(R.layout.item_yzszxq)
public class YzszxqActivity extends AppCompatActivity {
    @KBind(R.id.text_name)
    private TextView text_name;
    @KBind(R.id.text_ssgt)
    private TextView text_ssgt;
    @KBind(R.id.text_zong)
    private TextView text_zong;
    private YZszBean.DataBean.ListBean bean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding has to run before iniview, because the annotated TextView fields stay null until
        // BindClass fills them.
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.title_text).setOnClickListener(v -> {
           finish();
        });
        iniview();
    }
    private void iniview() {
        // The three fields below are read from bean, which comes only from AppValue.yzszbean, so
        // without it the screen closes.
        if(AppValue.yzszbean!=null){
            bean=AppValue.yzszbean;
        }else {
            finish();
            return;
        }
        text_name.setText(bean.getCarTypeName());
        text_zong.setText(bean.getMonth());
        text_ssgt.setText(bean.getMoney());
    }
    @KListener(R.id.text_bj)
    private void text_bjOnClick() {
        // The edit screen replaces this one, so going back from it skips this detail view.
        startActivity(new Intent(this, YzszBjActivity.class));
        finish();
    }
    @KListener(R.id.linear_modify)
    private void linear_modifyOnClick() {
        loadsDle(bean.getGid());
    }
    private void loadsDle(String gtid) {
        String url=AppValue.FWqIpDk+NetParmet.USR_YZLBDELETE;
        String param="id="+gtid;
        // The Handler is created during a click on the main thread, so the reply callback runs
        // there and can show toasts and call finish.
        Client.sendPost(url, param, new Handler((msg) -> {
            String json = msg.getData().getString("post");
            // This local bean hides the entry field; it holds only the server's reply, and null
            // means the body could not be parsed.
            DeleteOK bean = Json.toObject(json,DeleteOK.class);
            if (bean == null) {
                ToastUtils.showToast(this,"服务器异常或无网络连接!请稍后再试!");
            } else {
                if (!bean.isSuccess()){
                    ToastUtils.showToast(this,bean.getMessage());
                }else {
                    ToastUtils.showToast(this,"删除成功");
                    // The shared flag is set before closing, and only on a confirmed delete.
                    AppValue.fish=1;
                    finish();
                }
            }
            // Returning false lets the Handler's own handleMessage run after this callback.
            return false;
        }));
    }
}
