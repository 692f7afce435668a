/*
 * Creates a new device record: the user enters a name, an IP and a port, picks a type in a dialog,
 * and the values are posted to the server. The form starts empty and tradeType starts at 0, so a
 * type must be chosen through the dialog before the save check passes. dalog builds a full-window
 * dialog, and dalogcanshu fills it with the rows from getData and stores the choice in tradeType.
 * loadDataAdd sends the request, and its reply handler closes the screen on success.
 */
package parking.com.parking.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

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

@KActivity(R.layout.item_sbgl_add)
public class SBgladdActivity extends AppCompatActivity{

    @KBind(R.id.text_type)
    private TextView mtext_type;
    @KBind(R.id.edi_IP)
    private EditText edi_IP;
    @KBind(R.id.edi_dk)
    private EditText edi_dk;
    @KBind(R.id.edi_dns)
    private EditText edi_dns;
    @KBind(R.id.edi_wg)
    private EditText edi_wg;
    @KBind(R.id.edi_zwym)
    private EditText edi_zwym;
    @KBind(R.id.editTextname)
    private EditText editTextname;

    private LayoutInflater inflater;
    private Dialog dialog1;
    /**
     * 0 means no type has been chosen yet; the dialog sets it to 1 or 2 from types.
     */
    private int tradeType=0;
    /**
     * Rows shown in the type dialog, shared with its click listener so that a position maps to the
     * same row.
     */
    List<Map<String, Object>> list;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated views and click methods; the fields stay null until this runs.
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(view -> finish());
        findViewById(R.id.title_text).setOnClickListener(view -> finish());
        // The window neither resizes nor pans when the soft keyboard shows.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
    }

    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        // Only the first failing check shows a prompt; name, type, IP and port are required, in
        // that order.
        if ("".equals(editTextname.getText().toString())){
            ToastUtils.showToast(this,"请输入设备名称");
        }else if (tradeType==0){
            ToastUtils.showToast(this,"请选择设备类型");
        }else if ("".equals(edi_IP.getText().toString())){
            ToastUtils.showToast(this,"请输入IP地址");
        }else if ("".equals(edi_dk.getText().toString())){
            ToastUtils.showToast(this,"请输入端口");
        } else loadDataAdd();
    }


    private void loadDataAdd() {
        Utils.showLoad(this);
        // The body carries no gid, only the encoded name, groupType as a number, and the encoded
        // ip and port, e.g. name=...&groupType=1&ip=...&port=...
        String Keyview = "name="+Utils.encode(editTextname.getText().toString()) +
                "&groupType="+tradeType+
                "&ip="+Utils.encode(edi_IP.getText().toString())+
                "&port="+Utils.encode(edi_dk.getText().toString());

        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_SBGLADD, Keyview, new Handler(msg -> {
            // Closing the loading indicator first means it is removed whatever the reply holds.
            Utils.exitLoad();
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            // A null parse result is shown as a server error; a failed reply shows the server
            // message and leaves the form filled for another try.
            if (bean == null) {
                ToastUtils.showToast(SBgladdActivity.this, "服务器异常!请稍后再试!");
            } else {
                if (! bean.isSuccess()) {
                    ToastUtils.showToast(SBgladdActivity.this, bean.getMessage());
                } else {
                    // The flag is set before finish so that it is already in place when the screen
                    // closes.
                    AppValue.fish=1;
                     finish();
                }
            }
            return false;
        }));
    }
    @KListener(R.id.Relative_sflx)
    private void Relative_sflxOnClick(){

        dalogcanshu();
    }
    /**
     * Parallel arrays: index i pairs a label with its type code, so both need the same length.
     */
    String[] name={"相机设备","显示设备"};
    int[] types={1,2};


    /**
     * Shows a transparent, untitled dialog dimmed at 0.3 and sized to the visible display frame.
     * It also assigns inflater, which dalogcanshu needs, so it has to be called first.
     */
    public Dialog dalog() {
        Rect frame = new Rect();
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        inflater=LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);
//		设置dialog背景
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
//		去掉dialog标题
        dialog .requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = frame.width();
        lp.height = frame.height();
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
    public void dalogcanshu(){
        dialog1 = dalog();
        View contentView = inflater.inflate(R.layout.item_td_dialog, null);
        TextView text_name=contentView.findViewById(R.id.tv_blocok);
        TextView texdt_q=contentView.findViewById(R.id.texdt_q);
        ListView lv_unitlist=contentView.findViewById(R.id.lv_unitlist);
        //调用 dialog
        dialog1 .getWindow().setContentView(contentView);
        // Reloaded each time the dialog opens; tapping row 0 sets the label to 相机设备 and tradeType
        // to 1, then closes the dialog.
        list = getData();
        SsgtAdapter simpleAdapter = new SsgtAdapter(SBgladdActivity.this, list);
        lv_unitlist.setAdapter(simpleAdapter);
        texdt_q.setOnClickListener(view -> dialog1.dismiss());
        text_name.setText("选择设备类型");
        lv_unitlist.setOnItemClickListener((adapterView, view,position, l) -> {
            mtext_type.setText(list.get(position).get("name").toString());
            tradeType = (int) list.get(position).get("type");
            dialog1.dismiss();
        });
    }
    /**
     * Pairs name[i] with types[i] in one map per row, under the keys name and type.
     */
    public List<Map<String, Object>> getData() {
        List<Map<String, Object>> list = new ArrayList<Map<String, Object> >();
        for(int i=0;i<name.length;i++){
            Map<String, Object> map=new HashMap<String, Object>();
            map.put("name", name[i]);
            map.put("type",types[i]);
            list.add(map);
        }
        return  list;
    }
}
