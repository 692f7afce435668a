/*
 * Shows the details of one device entry passed in through the shared AppValue.sbglbean, and lets
 * the user edit or delete it. onCreate binds the annotated views and makes both title controls
 * close the screen, then iniview copies the entry into the text fields. The edit button opens
 * SBglBJActivity and closes this screen. The delete control posts the entry's gid to the server
 * and, when the server reports success, sets AppValue.fish to 1 before closing.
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
import parking.com.parking.beas.SebBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(R.layout.item_sbgl_xq)
public class SBglxqActivity extends AppCompatActivity {
    @KBind(R.id.editTextname)
    private TextView editTextname;
    @KBind(R.id.editTexttype)
    private TextView editTexttype;
    @KBind(R.id.edi_IP)
    private TextView edi_IP;
    @KBind(R.id.edi_dk)
    private TextView edi_dk;
    private SebBean.DataBean.ListBean bean;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before iniview, so the annotated view fields are bound before iniview writes to
        // them.
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(v -> finish());
        findViewById(R.id.title_text).setOnClickListener(v -> finish());
        iniview();
    }

    private void iniview() {
        // bean is only ever set here, from AppValue.sbglbean; without it the screen closes.
        if (AppValue.sbglbean != null) {
            bean = AppValue.sbglbean;
        } else {
            finish();
            return;
        }
        editTextname.setText(bean.getName());
        // Only group types "1" (camera device) and "2" (display device) get a label; any other
        // value leaves the type field as the layout set it.
        if (bean.getGroupType().equals("1")){
            editTexttype.setText("相机设备");
        } else if (bean.getGroupType().equals("2")){
            editTexttype.setText("显示设备");
        }
        edi_IP.setText(bean.getIp());
        edi_dk.setText(bean.getPort());

    }

    @KListener(R.id.text_bj)
    private void text_bjOnClick() {
        Intent intent = new Intent(SBglxqActivity.this, SBglBJActivity.class);
        startActivity(intent);
        // Because this screen finishes here, leaving the edit screen goes back past this detail
        // screen.
        finish();
    }

    @KListener(R.id.linear_modify)
    private void linear_modifyOnClick() {
        loadsDle(bean.getGid());
    }

    private void loadsDle(String gtid) {
        // The body is one form pair, so a gid of "7" is sent as "id=7"; the reply arrives as the
        // "post" string in the message's data.
        Client.sendPost(AppValue.FWqIpDk+NetParmet.USR_SBGLDELETE, "id=" + gtid, new Handler(msg -> {
            String result = msg.getData().getString("post");
            DeleteOK mb = Json.toObject(result, DeleteOK.class);
            // A null parse is shown to the user as a server error or missing network connection.
            if (mb == null) {
                ToastUtils.showToast(SBglxqActivity.this, "服务器异常或无网络连接!请稍后再试!");
            } else if (!mb.isSuccess()) {
                ToastUtils.showToast(SBglxqActivity.this, mb.getMessage());
            } else {
                ToastUtils.showToast(SBglxqActivity.this, "删除成功");
                // The flag stays at 1 after this screen closes, for other screens to read.
                AppValue.fish = 1;
                finish();
            }
            // Returning false lets the Handler go on to its own handleMessage, which does nothing
            // for a plain Handler.
            return false;
        }));
    }

}
