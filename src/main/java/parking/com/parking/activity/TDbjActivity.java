/*
 * Edits one existing channel record that was handed over in AppValue.tdszbean. onCreate binds the
 * annotated views and calls iniview. iniview fills each label from the record and copies the
 * matching ids and codes into string fields. Each row click builds a fresh full-window dialog
 * through dalog() and fills its list either from fixed name/code arrays or from the shared lists
 * AppValue.GTBean, SBBean and CWBean. Picking a row updates both the label and its code field. The
 * save button checks that every label is non-empty, then loadData posts the code fields with the
 * record's gid, and on success sets AppValue.fish to 1 and closes.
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
import parking.com.parking.adapter.CwsssAdapter;
import parking.com.parking.adapter.SsgtAdapter;
import parking.com.parking.adapter.SsgtgtAdapter;
import parking.com.parking.adapter.SsgtxjAdapter;
import parking.com.parking.adapter.SsgtxsAdapter;
import parking.com.parking.beas.AddOk;
import parking.com.parking.beas.TdszBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_tdsz_add)
public class TDbjActivity extends AppCompatActivity{
    @KBind(R.id.title_text)
    private TextView title_text;
    @KBind(R.id.text_xgname)
    private TextView text_xgname;
    @KBind(R.id.editTextname)
    private EditText editTextname;
    @KBind(R.id.edi_fttype)
    private TextView edi_fttype;
    @KBind(R.id.text_tdlx)
    private TextView text_tdlx;
    @KBind(R.id.text_xjsb)
    private TextView text_xjsb;
    @KBind(R.id.text_xssb)
    private TextView text_xssb;
    @KBind(R.id.text_jf)
    private TextView text_jf;
    @KBind(R.id.text_jcms)
    private TextView text_jcms;
    @KBind(R.id.text_park)
    private TextView text_park;
    @KBind(R.id.text_kzfs)
    private TextView text_kzfs;
    @KBind(R.id.text_scdd)
    private TextView text_scdd;
    /**
     * These hold the gid of the chosen camera and display device, which loadData sends as deviceId
     * and deviceViewId.
     */
    private String typeone, typetwo;//相机设备，显示设备
    /**
     * A new dialog is built on every row click and stored here so the row-click and cancel lambdas
     * of that picker can dismiss it.
     */
    private Dialog daloggt, dalogxjsb, dalogxssb, dialogjflx, dialogtdlx, dalogscdd, dialogkzfs, dialogpark, dialojcms;
    /**
     * The fixed-choice pickers share list and adapter, and their click handlers read list when
     * tapped, so the picker opened most recently owns them.
     */
    private List<Map<String, Object>> list;
    private SsgtAdapter adapter;
    /**
     * Assigned inside dalog(), so every picker must call dalog() before it inflates its layout.
     */
    private LayoutInflater inflater;
    private String gtID;
    /**
     * Each name array pairs by index with the types array below it. The name is shown and the type
     * at the same index is sent, so 预收费 at index 2 sends ruleType "3". Both arrays must have the
     * same length, since the builders index types by the name count.
     */
    String[] jflxname = {"标准收费", "按次收费", "预收费", "按时段收费"};
    String[] jflxtypes = {"1", "2", "3", "4",};
    /**
     * Sent as isCharge, so picking 全部自动开闸 at index 2 sends "2".
     */
    String[] kzfsname = {"临时车确定开闸", "全部确定开闸", "全部自动开闸"};
    String[] kzfstypes = {"0", "1", "2"};
    /**
     * Sent as passMode, so picking 一进一出 at index 1 sends "1".
     */
    String[] jcmsname = {"一进一出（标准）", "一进一出"};
    String[] jcmstypes = {"0", "1"};//进出模式
    /**
     * Sent as passType, so 入口 sends "0" and 出口 sends "1".
     */
    String[] tdlxname = {"入口", "出口"};
    String[] tdlxtypes = {"0", "1"};//通道类型

    String[] ddname = {"否", "是"};
    String[] ddtypes = {"0", "1"};
    /**
     * The record being edited. loadData takes its gid from here, so the edit always targets this
     * record.
     */
    private TdszBean.DataBean.ListBean bean;
    /**
     * Each code starts from the record and changes only when its picker gets a tap, so settings
     * left alone are resent with their original values.
     */
    private String JflxType,KzfsType, jcmstype, tdlxtype,praktype,scddtype;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // With ADJUST_NOTHING the soft keyboard neither resizes nor pans this layout when the name
        // field gets focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        findViewById(R.id.back_but).setOnClickListener(v -> finish());
        // Tapping the title closes the screen, the same as the back button.
        findViewById(R.id.title_text).setOnClickListener(v -> finish());
        iniview();
    }

    private void iniview() {
        title_text.setText("修改");
        text_xgname.setText("确认修改");
        // Without a record there is nothing to show or send, so the screen closes and returns
        // before any getter runs on a null bean.
        if (AppValue.tdszbean != null) {
            bean = AppValue.tdszbean;
        } else {
            finish();
            return;
        }
        // Labels show the record's display names, and the save-button checks run on these labels.
        editTextname.setText(bean.getName());
        edi_fttype.setText(bean.getPavilionName());
        text_tdlx.setText(bean.getPassTypeName());
        text_xjsb.setText(bean.getDeviceName());
        text_xssb.setText(bean.getDeviceViewName());
        text_jf.setText(bean.getRuleTypeName());
        text_jcms.setText(bean.getPassModeName());
        text_park.setText(bean.getParkTypeName());
        text_kzfs.setText(bean.getIsChargeName());
        text_scdd.setText(bean.getIsOrderName());
        // The raw ids and codes go into the fields that loadData sends. A picker replaces a label
        // and its code together.
        gtID=bean.getPavilionId();
        tdlxtype=bean.getPassType();
        typeone=bean.getDeviceId();
        typetwo=bean.getDeviceViewId();
        JflxType=bean.getRuleType();
        jcmstype=bean.getPassMode();
        praktype=bean.getParkType();
        KzfsType=bean.getIsCharge();
        scddtype=bean.getIsOrder();
    }

    @KListener(R.id.Relative_ssgt)
    private void Relative_ssgtOnClick() {
        daloggt();
    }

    @KListener(R.id.Relative_tdlx)
    private void Relative_tdlxOnClick() {
        dalogtdlx();
    }

    @KListener(R.id.Relative_xjsb)
    private void Relative_xjsbOnClick() {
        dalogxjsb();
    }

    @KListener(R.id.Relative_xssb)
    private void Relative_xssbOnClick() {
        dalogxssb();
    }

    @KListener(R.id.Relative_jslx)
    private void Relative_jslxOnClick() {
        // The jslx row opens the charge-type picker.
        dalogcanshu();
    }

    @KListener(R.id.Relative_jcms)
    private void Relative_jcmsOnClick() {
        dalogjcms();
    }

    @KListener(R.id.Relative_ccdx)
    private void Relative_ccdxOnClick() {
        // The ccdx row opens the parking-lot picker.
        dalogpraks();
    }

    @KListener(R.id.Relative_kzfsx)
    private void Relative_kzfsxOnClick() {
        dalogkzfs();
    }

    @KListener(R.id.Relative_scdd)
    private void Relative_scddOnClick() {

        dalogscdd();
    }

    @KListener(R.id.borrow_but)
    private void borrow_butOnClick() {
        // The labels are checked in order and the first empty one shows its prompt and stops the
        // save. Only when all ten are filled does loadData run.
        if ("".equals(editTextname.getText().toString())) {
            ToastUtils.showToast(this, "请输入通道名称");
        } else if ("".equals(edi_fttype.getText().toString())) {
            ToastUtils.showToast(this, "请选择所属岗亭");
        } else if ("".equals(text_tdlx.getText().toString())) {
            ToastUtils.showToast(this, "请选择通道类型");
        } else if ("".equals(text_xjsb.getText().toString())) {
            ToastUtils.showToast(this, "请选择相机设备");
        } else if ("".equals(text_xssb.getText().toString())) {
            ToastUtils.showToast(this, "请选择显示设备");
        } else if ("".equals(text_jf.getText().toString())) {
            ToastUtils.showToast(this, "请选择计费类型");
        } else if ("".equals(text_jcms.getText().toString())) {
            ToastUtils.showToast(this, "请选择进出模式");
        } else if ("".equals(text_park.getText().toString())) {
            ToastUtils.showToast(this, "请选择所属车场");
        } else if ("".equals(text_kzfs.getText().toString())) {
            ToastUtils.showToast(this, "请选择开闸方式");
        } else if ("".equals(text_scdd.getText().toString())) {
            ToastUtils.showToast(this, "是否生成订单");
        }else {
            loadData();
        }
    }

    private void loadData() {
        // The loading indicator shown here is hidden first thing in the response handler, whatever
        // the result.
        Utils.showLoad(this);
        // The typed name is URL-encoded, the ids and codes are joined as they are. For example, a
        // name typed as A&B with channel type 出口 gives "...&name=A%26B&...&passType=1&...". The
        // gid always comes from the record loaded in iniview.
        String parm = "gid="+bean.getGid()+"&name=" + Utils.encode(editTextname.getText().toString()) + "&pavilionId=" + gtID + "&passType=" + tdlxtype + "&deviceId=" + typeone + "&deviceViewId=" + typetwo + "&ruleType=" + JflxType + "&passMode=" + jcmstype + "&parkType=" + praktype + "&isCharge=" + KzfsType + "&isOrder=" + scddtype;
        // The response comes back as a message whose data bundle holds the reply under the key
        // "post". The callback parses it into AddOk.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_TDGLXG, parm, new Handler(msg -> {
            Utils.exitLoad();
            String s = msg.getData().getString("post");
            AddOk bean = Json.toObject(s, AddOk.class);
            // A null parse result, from a missing or unreadable reply, gives the generic
            // network-error toast. Otherwise the success flag decides the outcome.
            if (bean == null) {
                Toast.makeText(TDbjActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT)
                        .show();
            } else {
                if (bean.isSuccess()) {
                    ToastUtils.showToast(TDbjActivity.this, "修改成功");
                    // Sets the shared flag AppValue.fish to 1 before closing, which happens only
                    // after a successful save.
                    AppValue.fish=1;
                    finish();
                } else {
                    // On failure the server's message is shown and the screen stays open, so the
                    // user can change values and retry.
                    Toast.makeText(TDbjActivity.this, bean.getMessage(), Toast.LENGTH_SHORT)
                            .show();
                }
            }
            // Returning false from a Handler.Callback lets the Handler's own handleMessage run
            // after this lambda.
            return false;
        }));
    }

    // Shows a borderless dialog sized to the activity's visible display frame
    public Dialog dalog() {
        // The visible display frame is the part of the window not covered by system bars. The
        // dialog takes exactly that width and height.
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        inflater = LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);
        // A transparent window background means only the inflated layout is visible, and the 0.3
        // dim amount below darkens the activity behind it.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        // requestWindowFeature has to come before the dialog's content is set up, so it runs
        // before show().
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f);
        // The size is written after show(), and each picker then sets its content view on this
        // already-visible window.
        WindowManager.LayoutParams p = dialog.getWindow()
                .getAttributes();
        p.width = frame.width();
        p.height = frame.height();
        dialog.getWindow().setAttributes(p);
        return dialog;
    }

    /**
     * Charge-type picker built from jflxname and jflxtypes. Tapping row 1 shows 按次收费 in text_jf
     * and sets JflxType to "2".
     */
    public void dalogcanshu() {
        dialogjflx = dalog();
        View view = inflater.inflate(R.layout.item_dialog,
                null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view
                .findViewById(R.id.lv_unitlist);
        dialogjflx.getWindow().setContentView(view);
        list = getDatajflx();
        adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        // The cancel view only closes the dialog, so the label and code keep their previous
        // values.
        texdt_q.setOnClickListener(v -> dialogjflx.dismiss());
        text_name.setText("选择计费类型");
        lv_unitlist
                .setOnItemClickListener((parent, view1, position, id) -> {
                    text_jf.setText(list.get(position).get("name")
                            .toString());
                    JflxType = (String) list.get(position)
                            .get("type");
                    dialogjflx.dismiss();
                });

    }

    /**
     * Gate-opening picker. Tapping row 0 shows 临时车确定开闸 and sets KzfsType to "0".
     */
    public void dalogkzfs() {
        dialogkzfs = dalog();
        View view = inflater.inflate(R.layout.item_dialog,
                null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view
                .findViewById(R.id.lv_unitlist);
        dialogkzfs.getWindow().setContentView(view);
        list = getDatakzfs();
        adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dialogkzfs.dismiss());
        text_name.setText("选择开闸方式");
        lv_unitlist
                .setOnItemClickListener((parent, view1, position, id) -> {
                    text_kzfs.setText(list.get(position).get("name")
                            .toString());
                    KzfsType = (String) list.get(position)
                            .get("type");
                    dialogkzfs.dismiss();
                });

    }

    /**
     * Parking-lot picker backed directly by AppValue.CWBean. The tapped position indexes that same
     * list to get the name and gid, so the list must not change while the dialog is open.
     */
    public void dalogpraks() {
        dialogpark = dalog();
        View view = inflater.inflate(R.layout.item_td_dialog,
                null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view
                .findViewById(R.id.lv_unitlist);
        dialogpark.getWindow().setContentView(view);
        CwsssAdapter adapter = new CwsssAdapter(this, AppValue.CWBean);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dialogpark.dismiss());
        text_name.setText("选择所属车场");
        lv_unitlist
                .setOnItemClickListener((parent, view1, position, id) -> {
                    text_park.setText(AppValue.CWBean.get(position)
                            .getName());
                    // The gid of the chosen lot is what loadData sends as parkType.
                    praktype = AppValue.CWBean.get(position)
                            .getGid();
                    dialogpark.dismiss();
                });

    }


    /**
     * Entry/exit-mode picker. Tapping row 0 shows 一进一出（标准） and sets jcmstype to "0".
     */
    public void dalogjcms() {
        dialojcms = dalog();
        View view = inflater.inflate(R.layout.item_td_dialog,
                null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view
                .findViewById(R.id.lv_unitlist);
        dialojcms.getWindow().setContentView(view);
        list = getDatajcms();
        adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dialojcms.dismiss());
        text_name.setText("选择所属车场");
        lv_unitlist
                .setOnItemClickListener((parent, view1, position, id) -> {
                    text_jcms.setText(list.get(position).get("name")
                            .toString());
                    jcmstype = (String) list.get(position)
                            .get("type");
                    dialojcms.dismiss();
                });

    }

    /**
     * Channel-type picker. Tapping row 1 shows 出口 and sets tdlxtype to "1".
     */
    public void dalogtdlx() {
        dialogtdlx = dalog();
        View view = inflater.inflate(R.layout.item_td_dialog,
                null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view
                .findViewById(R.id.lv_unitlist);
        dialogtdlx.getWindow().setContentView(view);
        list = getDatatdlx();
        adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dialogtdlx.dismiss());
        text_name.setText("选择所属车场");
        lv_unitlist
                .setOnItemClickListener((parent, view1, position, id) -> {
                    text_tdlx.setText(list.get(position).get("name")
                            .toString());
                    tdlxtype = (String) list.get(position)
                            .get("type");
                    dialogtdlx.dismiss();
                });

    }

    /**
     * Order-generation picker. The chosen code goes into scddtype and is sent as isOrder.
     */
    public void dalogscdd() {
        dalogscdd = dalog();
        View view = inflater.inflate(R.layout.item_td_dialog,
                null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view
                .findViewById(R.id.lv_unitlist);
        dalogscdd.getWindow().setContentView(view);
        list = getDatadd();
        adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dalogscdd.dismiss());
        text_name.setText("选择所属车场");
        lv_unitlist
                .setOnItemClickListener((parent, view1, position, id) -> {
                    text_scdd.setText(list.get(position).get("name")
                            .toString());
                    scddtype = (String) list.get(position)
                            .get("type");
                    dalogscdd.dismiss();
                });

    }

    /**
     * Pavilion picker backed by AppValue.GTBean. The tapped row's gid becomes gtID, which loadData
     * sends as pavilionId.
     */
    public void daloggt() {
        daloggt = dalog();
        View view = inflater.inflate(R.layout.item_dialog,
                null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view
                .findViewById(R.id.lv_unitlist);
        daloggt.getWindow().setContentView(view);
        SsgtgtAdapter adapter = new SsgtgtAdapter(this, AppValue.GTBean);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> daloggt.dismiss());
        text_name.setText("选择所属岗亭");
        lv_unitlist
                .setOnItemClickListener((parent, view1, position, id) -> {
                    edi_fttype.setText(AppValue.GTBean.get(position)
                            .getName());
                    gtID = AppValue.GTBean.get(position)
                            .getGid();
                    daloggt.dismiss();
                });

    }

    /**
     * Camera picker over the whole AppValue.SBBean list, so positions map straight into that list.
     */
    public void dalogxjsb() {
        dalogxjsb = dalog();
        View view = inflater.inflate(R.layout.item_td_dialog,
                null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dalogxjsb.getWindow().setContentView(view);
        SsgtxjAdapter adapter = new SsgtxjAdapter(this, AppValue.SBBean);

        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dalogxjsb.dismiss());
        text_name.setText("选择相机设备");
        lv_unitlist
                .setOnItemClickListener((parent, view1, position, id) -> {
                    // Only a row whose groupType is "1" is accepted. Tapping any other row just
                    // closes the dialog and keeps the earlier camera.
                    if (AppValue.SBBean.get(position).getGroupType().equals("1")) {
                        text_xjsb.setText(AppValue.SBBean.get(position)
                                .getName());
                        typeone = AppValue.SBBean.get(position)
                                .getGid();
                    }
                    dalogxjsb.dismiss();
                });

    }

    /**
     * Display-device picker over the same AppValue.SBBean list as the camera picker.
     */
    public void dalogxssb() {
        dalogxssb = dalog();
        View view = inflater.inflate(R.layout.item_td_dialog,
                null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view
                .findViewById(R.id.lv_unitlist);
        dalogxssb.getWindow().setContentView(view);
        SsgtxsAdapter adapter = new SsgtxsAdapter(this, AppValue.SBBean);

        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dalogxssb.dismiss());
        text_name.setText("选择显示设备");
        lv_unitlist
                .setOnItemClickListener((parent, view1, position, id) -> {
                    // Only groupType "2" rows are accepted here. Other rows close the dialog
                    // without changing typetwo or the label.
                    if (AppValue.SBBean.get(position).getGroupType().equals("2")) {
                        text_xssb.setText(AppValue.SBBean.get(position)
                                .getName());
                        typetwo = AppValue.SBBean.get(position)
                                .getGid();
                    }
                    dalogxssb.dismiss();
                });

    }

    /**
     * Builds one map per choice with keys "name" and "type". SsgtAdapter and the click handlers
     * read those keys, so the four jflx choices become four rows in array order.
     */
    public List<Map<String, Object>> getDatajflx() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < jflxname.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", jflxname[i]);
            map.put("type", jflxtypes[i]);
            list.add(map);
        }
        return list;

    }

    /**
     * Same row shape as the charge-type list, with three gate-opening choices.
     */
    public List<Map<String, Object>> getDatakzfs() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < kzfsname.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", kzfsname[i]);
            map.put("type", kzfstypes[i]);
            list.add(map);
        }
        return list;

    }

    /**
     * Same row shape, with two entry/exit-mode choices.
     */
    public List<Map<String, Object>> getDatajcms() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < jcmsname.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", jcmsname[i]);
            map.put("type", jcmstypes[i]);
            list.add(map);
        }
        return list;

    }

    /**
     * Same row shape, with two channel-type choices: 入口 as "0" and 出口 as "1".
     */
    public List<Map<String, Object>> getDatatdlx() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < tdlxname.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", tdlxname[i]);
            map.put("type", tdlxtypes[i]);
            list.add(map);
        }
        return list;
    }

    /**
     * These rows are sent as isOrder: 否 sends 0 and 是 sends 1.
     */
    public List<Map<String, Object>> getDatadd() {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < ddname.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put("name", ddname[i]);
            map.put("type", ddtypes[i]);
            list.add(map);
        }
        return list;
    }

}
