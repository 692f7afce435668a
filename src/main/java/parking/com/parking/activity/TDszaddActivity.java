/*
 * Collects the settings for a new channel through one name field and nine list pickers, then posts
 * them to the server as a form-encoded string. Each picker opens a full-window dialog built by
 * dalog() and shows rows from a fixed name/code array pair or from a shared list in AppValue
 * (GTBean, SBBean, CWBean). A tap writes the row's label into a TextView and its code or gid into
 * a field. borrow_butOnClick only calls loadData when every label is non-empty, and loadData reads
 * those fields. On success it sets AppValue.fish to 1 and finishes.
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
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

/**
 * The screen's layout comes from the KActivity annotation, and each KBind field below is filled
 * with the view of the given id.
 */
@KActivity(R.layout.item_tdsz_add)
public class TDszaddActivity extends AppCompatActivity {

    @KBind(R.id.editTextname)
    private EditText editTextname;

    /**
     * Shows the chosen booth's name; the matching id is kept separately in gtID, so this text is
     * only used for the empty check before submitting.
     */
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

    @KBind(R.id.text_scdd)
    private TextView text_scdd;

    @KBind(R.id.text_kzfs)
    private TextView text_kzfs;

    @KBind(R.id.text_park)
    private TextView text_park;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // ADJUST_NOTHING keeps the layout from being resized or panned when the keyboard opens
        // over the name field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        // The back button and the title text both close the screen without saving.
        findViewById(R.id.back_but).setOnClickListener(v -> finish());
        findViewById(R.id.title_text).setOnClickListener(v -> finish());
    }

    /**
     * Each KListener handler below only opens the picker dialog for its row; the picked values are
     * stored by the dialog's own item listener.
     */
    @KListener({R.id.Relative_ssgt})
    private void Relative_ssgtOnClick() {
        daloggt();
    }

    @KListener({R.id.Relative_tdlx})
    private void Relative_tdlxOnClick() {
        dalogtdlx();
    }

    @KListener({R.id.Relative_xjsb})
    private void Relative_xjsbOnClick() {
        dalogxjsb();
    }

    @KListener({R.id.Relative_xssb})
    private void Relative_xssbOnClick() {
        dalogxssb();
    }

    @KListener({R.id.Relative_jslx})
    private void Relative_jslxOnClick() {
        dalogcanshu();
    }

    @KListener({R.id.Relative_jcms})
    private void Relative_jcmsOnClick() {
        dalogjcms();
    }

    @KListener({R.id.Relative_ccdx})
    private void Relative_ccdxOnClick() {
        dalogpraks();
    }

    @KListener({R.id.Relative_kzfsx})
    private void Relative_kzfsxOnClick() {
        dalogkzfs();
    }

    @KListener({R.id.Relative_scdd})
    private void Relative_scddOnClick() {
        dalogscdd();
    }

    /**
     * Shared by the map-based pickers: each opening replaces list and adapter, and an item
     * listener reads list when the row is tapped, so it sees the rows of the picker opened most
     * recently.
     */
    private SsgtAdapter adapter;
    private LayoutInflater inflater;
    private List<Map<String, Object>> list;
    private Dialog daloggt;
    /**
     * These hold server ids taken from AppValue beans (booth, camera, display). They stay null
     * until a matching row is picked.
     */
    private String gtID;
    private String typeone;
    private String typetwo;

    /**
     * Each field holds the dialog its picker created last, so that picker's cancel and item
     * listeners can dismiss it.
     */
    private Dialog dalogxjsb;
    private Dialog dalogxssb;
    private Dialog dialogjflx;
    private Dialog dialogkzfs;
    private Dialog dialojcms;
    private Dialog dialogtdlx;
    private Dialog dalogscdd;
    private Dialog dialogpark;

    /**
     * The gid of the car park picked from AppValue.CWBean, sent as parkType.
     */
    private String praktype;

    @KListener({R.id.borrow_but})
    private void borrow_butOnClick() {
        // The checks run in a fixed order and only the first empty label is reported. Each picker
        // fills its label together with its code, so a non-empty label means the matching field
        // was set.
        if ("".equals(editTextname.getText().toString())) {
            ToastUtils.showToast(this, "请输入通道名称");
        } else if ("".equals(edi_fttype.getText().toString()))
            ToastUtils.showToast(this, "请选择所属岗亭");
        else if ("".equals(text_tdlx.getText().toString()))
            ToastUtils.showToast(this, "请选择通道类型");
        else if ("".equals(text_xjsb.getText().toString()))
            ToastUtils.showToast(this, "请选择相机设备");
        else if ("".equals(text_xssb.getText().toString()))
            ToastUtils.showToast(this, "请选择显示设备");

        else if ("".equals(text_jf.getText().toString()))
            ToastUtils.showToast(this, "请选择计费类型");
        else if ("".equals(text_jcms.getText().toString()))
            ToastUtils.showToast(this, "请选择进出模式");

        else if ("".equals(text_park.getText().toString()))
            ToastUtils.showToast(this, "请选择所属车场");
        else if ("".equals(text_kzfs.getText().toString()))
            ToastUtils.showToast(this, "请选择开闸方式");
        else if ("".equals(text_scdd.getText().toString()))
            ToastUtils.showToast(this, "是否生成订单");
        else
            loadData();
    }

    /**
     * 请求网络添加通道
     */
    private void loadData() {
        // The loading indicator opened here is closed first thing in the response callback,
        // whatever the outcome.
        Utils.showLoad(this);


        // The typed name is URL-encoded, the rest joined as they are. The int codes still hold -1
        // if their picker was never used, but the label checks above stop that case from reaching
        // here.
        String Kaview = "name="+Utils.encode(editTextname.getText().toString())+"&pavilionId=" + gtID + "&passType=" + tdlxtype + "&deviceId=" + typeone + "&deviceViewId=" + typetwo + "&ruleType=" + JflxType + "&passMode=" + jcmstype + "&parkType=" + praktype +"&isCharge="+KzfsType+"&isOrder="+scddtype;
        // The Handler callback runs on the thread that created it, here the UI thread, so it can
        // show toasts and call finish directly.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_TDGLADD, Kaview, new Handler(msg -> {
            Utils.exitLoad();
            // The response body arrives under the key "post" in the message's data bundle.
            String json = msg.getData().getString("post");
            AddOk bean = Json.toObject(json, AddOk.class);
            // A null bean means the body could not be parsed into AddOk, which covers both a
            // failed request and an unreadable reply.
            if (bean == null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                // On a server-side failure the screen stays open with all choices kept, so the
                // user can change them and submit again.
                if (!bean.isSuccess())
                    Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                else {


                    ToastUtils.showToast(this, "添加成功");
                    // The shared flag is set to 1 before the screen closes, so code that reads
                    // AppValue.fish later can tell that a channel was added.
                    AppValue.fish=1;
                    finish();

                }
            }
            // Returning false lets the Handler's own handleMessage run as well; a plain Handler
            // leaves that method empty.
            return false;
        }));
    }

    /**
     * Builds and shows an empty dialog sized to the activity's visible window; the caller then
     * sets its content view. For example, a visible frame of 1080 by 1800 pixels gives a 1080 by
     * 1800 dialog.
     */
    public Dialog dalog() {
        Rect frame = new Rect();
        this.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // This also sets the inflater field, which every picker uses right after calling dalog(),
        // so dalog() must run before any inflate call.
        inflater = LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);
        // A transparent background, so only the inflated layout is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The size is applied after show(), and the dialog area behind the content is dimmed to 30
        // percent.
        dialog.show();
        dialog.getWindow().setDimAmount(0.3f);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = frame.width();// 设置Window宽度
        lp.height = frame.height(); // 设置Window高度
        dialog.getWindow().setAttributes(lp);

        return dialog;
    }

    /**
     * Parallel arrays: the name at index i is shown and the code at index i is sent as ruleType.
     * Picking "预收费" at position 2 stores 3.
     */
    String[] jflxname = {"标准收费", "按次收费", "预收费", "按时段收费"};
    int[] jflxtypes = {1, 2, 3, 4};
    /**
     * Starts at -1 so an unpicked state is distinct from every real code; the same holds for the
     * other int codes below.
     */
    private int JflxType = -1;

    /**
     * 计费类型
     */
    public void dalogcanshu() {
        dialogjflx = dalog();


        View view = inflater.inflate(R.layout.item_dialog, null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dialogjflx.getWindow().setContentView(view);
        // The rows are rebuilt from the arrays each time the dialog opens, so changes to the
        // arrays show up on the next opening.
        list = getDatajflx();
        adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dialogjflx.dismiss());
        text_name.setText("选择计费类型");

        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            text_jf.setText(list.get(position).get("name").toString());
            // The cast unboxes the Integer stored under "type" by getDatajflx.
            JflxType = (int) list.get(position).get("type");
            dialogjflx.dismiss();
        });
    }


    /**
     * The codes start at 0 here and are sent as isCharge; "全部自动开闸" at position 2 stores 2.
     */
    String[] kzfsname = {"临时车确定开闸", "全部确定开闸", "全部自动开闸"};
    int[] kzfstypes = {0, 1, 2};
    private int KzfsType = -1;

    /**
     * 开闸方式
     */
    public void dalogkzfs() {
        dialogkzfs = dalog();


        View view = inflater.inflate(R.layout.item_dialog, null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dialogkzfs.getWindow().setContentView(view);
        list = getDatakzfs();
        adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dialogkzfs.dismiss());
        text_name.setText("选择开闸方式");

        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            text_kzfs.setText(list.get(position).get("name").toString());
            KzfsType = (int) list.get(position).get("type");
            dialogkzfs.dismiss();
        });
    }


    /**
     * Lists the car parks from AppValue.CWBean and stores the tapped row's name and gid. The
     * listener indexes that shared list directly, so it must still hold the rows the adapter was
     * given.
     */
    public void dalogpraks() {
        dialogpark = dalog();


        View view = inflater.inflate(R.layout.item_td_dialog, null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dialogpark.getWindow().setContentView(view);
        CwsssAdapter adapter = new CwsssAdapter(this, AppValue.CWBean);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dialogpark.dismiss());
        text_name.setText("是否生成订单");

        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            text_park.setText(AppValue.CWBean.get(position).getName());//车场名称
            // The gid is kept as a string and joined into the request as it is.
            praktype = AppValue.CWBean.get(position).getGid();//车场id
            dialogpark.dismiss();
        });
    }


    /**
     * Both modes are sent as passMode 0 or 1 according to the row picked.
     */
    String[] jcmsname = {"一进一出（标准）", "一进一出"};
    int[] jcmstypes = {0, 1};
    private int jcmstype = -1;

    /**
     * 进出模式
     */
    public void dalogjcms() {
        dialojcms = dalog();


        View view = inflater.inflate(R.layout.item_td_dialog, null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dialojcms.getWindow().setContentView(view);
        list = getDatajcms();
        adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dialojcms.dismiss());
        text_name.setText("选择进出模式");

        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            text_jcms.setText(list.get(position).get("name").toString());
            jcmstype = (int) list.get(position).get("type");
            dialojcms.dismiss();
        });
    }


    /**
     * Position 0 stores passType 0 and position 1 stores 1.
     */
    String[] tdlxname = {"入口", "出口"};
    int[] tdlxtypes = {0, 1};
    private int tdlxtype = -1;

    /**
     * 通道类型
     */
    public void dalogtdlx() {
        dialogtdlx = dalog();


        View view = inflater.inflate(R.layout.item_td_dialog, null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dialogtdlx.getWindow().setContentView(view);
        list = getDatatdlx();
        adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dialogtdlx.dismiss());
        text_name.setText("选择所属车场");

        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            text_tdlx.setText(list.get(position).get("name").toString());
            tdlxtype = (int) list.get(position).get("type");
            dialogtdlx.dismiss();
        });
    }


    /**
     * Position 0 ("否") sends isOrder=0 and position 1 ("是") sends isOrder=1.
     */
    String[] ddname = {"否", "是"};
    int[] ddtypes = {0, 1};
    private int scddtype = -1;

    /**
     * 是否生成订单
     */
    public void dalogscdd() {
        dalogscdd = dalog();


        View view = inflater.inflate(R.layout.item_td_dialog, null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);
        dalogscdd.getWindow().setContentView(view);
        list = getDatadd();
        adapter = new SsgtAdapter(this, list);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dalogscdd.dismiss());
        text_name.setText("是否生成订单");

        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            text_scdd.setText(list.get(position).get("name").toString());
            scddtype = (int) list.get(position).get("type");
            dalogscdd.dismiss();
        });
    }

    /**
     * 所属岗亭
     */
    public void daloggt() {
        // Lists the booths in AppValue.GTBean; the tapped row's name fills edi_fttype and its gid
        // becomes gtID, the pavilionId of the request.
        daloggt = dalog();


        View view = inflater.inflate(R.layout.item_dialog, null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);

        daloggt.getWindow().setContentView(view);
        SsgtgtAdapter adapter = new SsgtgtAdapter(this, AppValue.GTBean);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> daloggt.dismiss());
        text_name.setText("选择所属岗亭");

        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            edi_fttype.setText(AppValue.GTBean.get(position).getName());
            gtID = AppValue.GTBean.get(position).getGid();
            daloggt.dismiss();
        });
    }

    /**
     * 相机设备
     */
    public void dalogxjsb() {
        // Lists the devices in AppValue.SBBean through SsgtxjAdapter and keeps the tapped row's
        // gid in typeone, sent as deviceId.
        dalogxjsb = dalog();


        View view = inflater.inflate(R.layout.item_td_dialog, null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);

        dalogxjsb.getWindow().setContentView(view);
        SsgtxjAdapter adapter = new SsgtxjAdapter(this, AppValue.SBBean);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dalogxjsb.dismiss());
        text_name.setText("选择相机设备");

        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            // Only a row whose group type is "1" is taken. Tapping any other row closes the dialog
            // and keeps the earlier camera choice, or leaves it empty.
            if (AppValue.SBBean.get(position).getGroupType().equals("1")) {
                text_xjsb.setText(AppValue.SBBean.get(position).getName());
                typeone = AppValue.SBBean.get(position).getGid();
            }
            dalogxjsb.dismiss();
        });
    }

    /**
     * 显示设备
     */
    public void dalogxssb() {
        // Lists the same AppValue.SBBean devices through SsgtxsAdapter, and the result is sent as
        // deviceViewId.
        dalogxssb = dalog();


        View view = inflater.inflate(R.layout.item_td_dialog, null);
        TextView text_name = view.findViewById(R.id.tv_blocok);
        TextView texdt_q = view.findViewById(R.id.texdt_q);
        ListView lv_unitlist = view.findViewById(R.id.lv_unitlist);

        dalogxssb.getWindow().setContentView(view);
        SsgtxsAdapter adapter = new SsgtxsAdapter(this, AppValue.SBBean);
        lv_unitlist.setAdapter(adapter);
        texdt_q.setOnClickListener(v -> dalogxssb.dismiss());
        text_name.setText("选择显示设备");

        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            // The picked display device (group type "2", as in TDbjActivity) fills
            // AppValue.XScontent and XScontentid; any other row keeps the earlier choice.
            if (AppValue.SBBean.get(position).getGroupType().equals("2")) {
                AppValue.XScontent = AppValue.SBBean.get(position).getName();
                AppValue.XScontentid = AppValue.SBBean.get(position).getGid();
            }
            // The label and typetwo are always copied from the shared AppValue fields. If the
            // tapped row is not type "2", they take whatever display device was stored there
            // before, which may be null.
            text_xssb.setText(AppValue.XScontent);
            typetwo = AppValue.XScontentid;
            dalogxssb.dismiss();
        });
    }


    /**
     * Each getData method pairs the name and code at the same index into a map with keys "name"
     * and "type", the keys the item listeners read back. The loop is bounded by the name array, so
     * a code array shorter than its name array would throw ArrayIndexOutOfBoundsException.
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
     * Gives three rows, with codes 0, 1 and 2 in the order of kzfsname.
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
     * Gives two rows whose codes 0 and 1 follow jcmsname.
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
     * Gives the two channel-type rows with codes 0 and 1.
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
     * Gives the "否" row with code 0 and the "是" row with code 1.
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
