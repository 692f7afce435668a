/*
 * Lets the operator add a parking lot: three text fields and a charge type picked from a dialog
 * are checked in order, then sent as one form-encoded POST. The picker writes tradeType and the
 * label text, and submission reads both back. After a successful reply it sets AppValue.fish to 1
 * and closes, which makes the main screen reload its list when it resumes.
 */
package parking.com.parking.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parking.com.parking.R;
import parking.com.parking.adapter.SsgtAdapter;
import parking.com.parking.beas.AddOk;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

/**
 * desc:停车场管理 添加
 */
@KActivity(R.layout.item_ccsz_bj)
public class CCszaddActivity extends AppCompatActivity {

    @KBind(R.id.editTextname)
    private EditText editTextname;
    @KBind(R.id.edi_phone)
    private EditText edi_phone;//总车位
    @KBind(R.id.edi_sy)
    private EditText edi_sy;//剩余车位
    @KBind(R.id.text_type)
    private TextView mtext_type;

    /**
     * -1 marks that no charge type has been picked; every real code in types is positive.
     */
    private int tradeType = -1;
    /**
     * name and types are parallel: index i gives the label shown and the code sent, so both must
     * keep the same length and order; picking row 1 shows the standard-charge label and sets
     * tradeType to 2.
     */
    String[] name = {"按时段收费", "标准收费", "按次收费"};
    int[] types = {1, 2, 3};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener((v) -> finish());
        TextView title_text = findViewById(R.id.title_text);
        title_text.setText("添加车场");
        title_text.setOnClickListener((v) -> finish());
    }

    //收费类型
    @KListener(R.id.Relative_sflx)
    private void Relative_sflxOnClick() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View view = getLayoutInflater().inflate(R.layout.item_dialog, null);
        dialog.setContentView(view);
        ((TextView) view.findViewById(R.id.tv_blocok)).setText("选择中央收费类型");
        view.findViewById(R.id.texdt_q).setOnClickListener(v -> dialog.dismiss());
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < name.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", name[i]);
            map.put("type", types[i]);
            list.add(map);
        }
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        lv_unitlist.setAdapter(new SsgtAdapter(this, list));
        // position indexes straight into both arrays, which only holds because the rows were built
        // from them in the same order.
        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            mtext_type.setText(name[position]);
            tradeType = types[position];
            dialog.dismiss();
        });
        dialog.show();
    }

    //提交按钮
    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        // Checks stop at the first empty field, so one tap gives one toast; the text is compared
        // exactly, without trimming, so a field of spaces passes.
        if ("".equals(editTextname.getText().toString())) {
            ToastUtils.showToast(this, "请输入车场名称");
        } else if ("".equals(edi_phone.getText().toString())) {
            ToastUtils.showToast(this, "请输入总停车位");
        } else if ("".equals(edi_sy.getText().toString())) {
            ToastUtils.showToast(this, "请输入剩余车位");
        } else if (tradeType == -1) {
            ToastUtils.showToast(this, "请选择收费类型");
        } else {
            loadData();
        }
    }

    //提交后台
    private void loadData() {
        // Shown here and dismissed first thing in the reply handler, whatever the outcome.
        Utils.showLoad(this);
        // User text goes through Utils.encode before being joined as key=value pairs; ruleType is
        // the numeric code, e.g. 3 for per-visit charging.
        String kaview = "name=" + Utils.encode(editTextname.getText().toString()) +
                "&totalCount=" + Utils.encode(edi_phone.getText().toString()) +
                "&overCount=" + Utils.encode(edi_sy.getText().toString()) +
                "&ruleType=" + tradeType +
                "&ruleTypeName=" + mtext_type.getText();
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_CCSZlbADD, kaview, new Handler(msg -> {
            Utils.exitLoad();
            AddOk bean = Json.toObject(msg.getData().getString("post"), AddOk.class);
            // A null parse is taken as no network or a server error; otherwise the success flag
            // chooses between showing the server's message and finishing.
            if (bean == null) {
                Toast.makeText(CCszaddActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else if (!bean.isSuccess()) {
                Toast.makeText(CCszaddActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                ToastUtils.showToast(this, "添加成功");
                AppValue.fish = 1;
                finish();
            }
            return false;
        }));
    }
}
