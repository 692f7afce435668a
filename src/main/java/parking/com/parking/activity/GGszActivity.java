/*
 * Loads one setting record from the server and lets the user send a remark for it. onCreate starts
 * loadDataXX, which posts to USR_GGSZXX, keeps the parsed GGnrBean in bean and shows its name.
 * Clicking card_xztd calls loadDataXG only once bean holds data, because that request needs bean's
 * parkId. On a successful reply the screen closes.
 */
package parking.com.parking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;
import parking.com.parking.beas.AddOk;
import parking.com.parking.beas.GGnrBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_ggsz)
public class GGszActivity extends AppCompatActivity {
    @KBind(R.id.content_text)
    private EditText content_text;
    @KBind(R.id.editTextname)
    private TextView editTextname;
    /**
     * Filled by loadDataXX's reply. It stays null until then, or when the reply can't be parsed,
     * and in either case the save click does nothing.
     */
    GGnrBean bean;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(v -> finish());
        findViewById(R.id.title_text).setOnClickListener(v -> finish());
        loadDataXX();
    }
@KListener(R.id.card_xztd)
    private void card_xztdOnClick(){
        // Guards against clicks that come before the first reply has arrived or when that reply
        // carried no data.
        if (bean != null && bean.getData() != null) {
            loadDataXG();
        }
    }
    private void loadDataXX(){
        Utils.showLoad(this);
        // The Handler is created on the UI thread, so its callback runs there and may touch views
        // and show toasts. The reply JSON comes in the message bundle under "post".
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_GGSZXX, "", new Handler(msg -> {
            Utils.exitLoad();
            Bundle bundle = msg.getData();
            String json = bundle.getString("post");
            bean = Json.toObject(json, GGnrBean.class);
            // A null parse result is treated as a network or server failure. A parsed reply with
            // success false shows the server's own message instead.
            if (bean == null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();

            } else {
                if (!bean.isSuccess()) {
                    Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    editTextname.setText(bean.getData().getName());
                }
            }
            // Returning false lets Handler fall through to its own handleMessage, which does
            // nothing for a plain Handler.
            return false;
        }));
    }
    private void loadDataXG(){
        Utils.showLoad(this);
        // The body is form-style: parkId from the loaded record and the edited remark, which is
        // passed through Utils.encode before being appended.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_GGSZXG, "parkId="+bean.getData().getParkId()+"&remark="+Utils.encode(content_text.getText().toString()), new Handler(msg -> {
            Utils.exitLoad();
            Bundle bundle = msg.getData();
            String json = bundle.getString("post");
            AddOk ok = Json.toObject(json, AddOk.class);
            if (ok == null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();

            } else {
                if (!ok.isSuccess()) {
                    Toast.makeText(this, ok.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    ToastUtils.showToast(this, "配置成功");
                    // The screen closes only on success; on failure it stays open so the remark
                    // can be sent again.
                    finish();
                }
            }
            return false;
        }));
    }

}
