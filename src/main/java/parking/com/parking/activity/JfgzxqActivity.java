/*
 * Shows one billing rule taken from the shared AppValue.jfgzzbean and offers edit and delete
 * actions. Edit opens JfgzBjActivity and closes this screen. Delete posts the rule's gid as "id";
 * on success it sets the shared AppValue.fish flag to 1 and then closes. Server replies are parsed
 * as DeleteOK and handled on the UI thread.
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
import parking.com.parking.beas.JFgzBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(value = R.layout.item_jfgzxq)
public class JfgzxqActivity extends AppCompatActivity {
    @KBind(R.id.text_name)
    private TextView text_name;
    @KBind(R.id.text_sfje)
    private TextView text_sfje;
    @KBind(R.id.text_sflx)
    private TextView text_sflx;
    @KBind(R.id.text_qclx)
    private TextView text_qclx;
    @KBind(R.id.text_mffz)
    private TextView text_mffz;
    @KBind(R.id.text_mfsj)
    private TextView text_mfsj;
    /**
     * Rule that is displayed and deleted; it stays null when iniview closes the screen for lack of
     * a shared rule.
     */
    private JFgzBean.DataBean.ListBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.title_text).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.text_bj).setOnClickListener(v -> {
            Intent intent = new Intent(JfgzxqActivity.this, JfgzBjActivity.class);
            startActivity(intent);
            // No extras are put on the Intent, and because this screen finishes, leaving the
            // editor does not return here.
            finish();
        });
        iniview();
    }

    private void iniview() {
        // The rule shown here comes from the shared AppValue.jfgzzbean, not from the Intent; without
        // it the screen closes.
        if (AppValue.jfgzzbean != null) {
            bean = AppValue.jfgzzbean;
        } else {
            finish();
            return;
        }
        text_name.setText(bean.getName());
        text_sfje.setText(bean.getMaxMoney());
        text_mffz.setText(bean.getExceedTime());
        // A value of "0" shows 否 (no) and "1" shows 是 (yes); any other value leaves the text from
        // the layout unchanged.
        if(bean.getIsExceedPrice().equals("0")){
            text_mfsj.setText("否");
        }else if(bean.getIsExceedPrice().equals("1")){
            text_mfsj.setText("是");
        }
        text_qclx.setText(bean.getCarTypeName());
        text_sflx.setText(bean.getTypeName());
    }

    @KListener(value = R.id.linear_delete)
    private void linear_deleteOnClick() {
        // Deletes the rule loaded in iniview, identified by its gid.
        loadData(bean.getGid());//删除当前计费规则
    }

    private void loadData(String gid) {//按id删除计费规则
        // A null parse result gives the generic error toast and success false shows the server
        // message; the flag is set and the screen closes only on success.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZDELETE, "id=" + gid, new Handler(msg -> {
            String outOk = msg.getData().getString("post");
            DeleteOK bean = Json.toObject(outOk, DeleteOK.class);
            //对json数据的错误处理
            if (bean == null) {
                ToastUtils.showToast(JfgzxqActivity.this, "服务器异常或无网络连接!请稍后再试!");
            } else if (bean.isSuccess() == false) {
                ToastUtils.showToast(JfgzxqActivity.this, bean.getMessage());
            } else {
                ToastUtils.showToast(JfgzxqActivity.this, "删除成功");
                AppValue.fish=1;//回到上级页面刷新
                finish();
            }
            return false;
        }));
    }


}
