/*
 * Edits an existing device record: it loads the record held in AppValue.sbglbean into the form,
 * lets the user change its name, type, IP and port, and posts the changes to the server. onCreate
 * binds the annotated views and then calls iniview to fill them, so the shared bean must be set
 * before this screen starts or it closes at once. The device type is chosen in a full-window
 * dialog that dalog builds and dalogcanshu fills, and the choice is stored in tradeType. The save
 * button checks the fields and only then calls loadDataAdd, whose reply handler closes the screen
 * on success.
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
import parking.com.parking.beas.SebBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

/**
 * Dec :设备管理---编辑
 */
@KActivity(R.layout.item_sbgl_add)
public class SBglBJActivity extends AppCompatActivity{
    @KBind(R.id.editTexttype)
    private TextView editTexttype;
    @KBind(R.id.text_type)
    private TextView mtext_type;
    @KBind(R.id.edi_IP)
    private EditText edi_IP;
    @KBind(R.id.edi_dk)
    private EditText edi_dk;
    @KBind(R.id.title_text)
    private TextView title_text;
    @KBind(R.id.text_xg)
    private TextView text_xg;

    /**
     * Record being edited, taken from AppValue.sbglbean; its gid tells the server which record to
     * update.
     */
    private SebBean.DataBean.ListBean bean;

    private LayoutInflater inflater;
    private Dialog dialog1;
    @KBind(R.id.editTextname)
    private EditText editTextname;
    /**
     * Selected device type: 0 until a type is known, otherwise 1 or 2 from types; the save check
     * refuses 0.
     */
    private int tradeType=0;
    /**
     * Rows last shown in the type dialog; the item click listener indexes into this same list by
     * position.
     */
    List<Map<String, Object>> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding must come first, because iniview writes into the annotated fields, which stay
        // null until BindClass.bind fills them.
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(view -> finish());
        findViewById(R.id.title_text).setOnClickListener(view -> finish());
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        iniview();
        title_text.setText("修改");
        text_xg.setText("确认修改");
    }
    /**
     * name and types are parallel arrays, so entry i of one belongs to entry i of the other and
     * both must keep the same length.
     */
    String[] name={"相机设备","显示设备"};
    int[] types={1,2};
    private void iniview(){
        // Without a record there is nothing to edit, so the screen finishes and returns before
        // bean is read.
        if (AppValue.sbglbean!=null){
            bean = AppValue.sbglbean;
        }else {
            finish();
            return;
        }
        editTextname.setText(bean.getName());
        // A group type other than "1" or "2" leaves tradeType at 0 and the type label unchanged,
        // so the user has to pick a type before saving.
        if (bean.getGroupType().equals("1")){
            tradeType=1;
            mtext_type.setText("相机设备");
        }else if (bean.getGroupType().equals("2")){
            tradeType=2;
            mtext_type.setText("显示设备");
        }
        edi_IP.setText(bean.getIp());
        edi_dk.setText(bean.getPort());
    }

    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        // The checks run in order and stop at the first empty field or missing type, showing one
        // prompt; the request is sent only when all of them pass.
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
        // Builds a form body from the gid of the loaded record and the edited values, with the
        // typed text passed through Utils.encode and tradeType sent as its number, e.g.
        // gid=7&name=...&groupType=2&ip=...&port=...
        String Keyview = "gid=" +bean.getGid()+
                "&name="+Utils.encode(editTextname.getText().toString()) +
                "&groupType="+tradeType+
                "&ip="+Utils.encode(edi_IP.getText().toString())+
                "&port="+Utils.encode(edi_dk.getText().toString());

        // The reply arrives as a Message, and the loading indicator is closed first so that it
        // goes away whatever the outcome.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_SBGLXG, Keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            // A null parse result is shown as a server error; a parsed reply that is not
            // successful shows the server's own message and keeps the screen open for another try.
            if (bean == null) {
                ToastUtils.showToast(SBglBJActivity.this, "服务器异常!请稍后再试!");
            } else {
                if (! bean.isSuccess()) {
                    ToastUtils.showToast(SBglBJActivity.this, bean.getMessage());
                } else {
                    // The flag is set before finish so that it is already in place when this
                    // screen closes.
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
     * Creates and shows an untitled dialog with a transparent background and light dim, sized to
     * the activity's visible display frame. It also sets inflater, which dalogcanshu uses right
     * afterwards, so dalog must run first.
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
        // The size comes from the frame measured at the start and is applied after show.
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
        // The list is rebuilt each time the dialog opens and kept in the field, so the click
        // listener reads the same rows the adapter shows; picking row 1, for example, sets the
        // label to its name and tradeType to 2.
        list = getData();
        SsgtAdapter simpleAdapter = new SsgtAdapter(SBglBJActivity.this, list);
        lv_unitlist.setAdapter(simpleAdapter);
        texdt_q.setOnClickListener(view -> dialog1.dismiss());
        text_name.setText("选择设备类型");
        lv_unitlist.setOnItemClickListener((adapterView, view,position, l) -> {
            mtext_type.setText(list.get(position).get("name").toString());
            // The stored Integer is unboxed back to int.
            tradeType = (int) list.get(position).get("type");
            dialog1.dismiss();
        });
    }
    /**
     * Returns one map per index with the keys name and type, e.g. index 0 gives name 相机设备 and type
     * 1.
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
