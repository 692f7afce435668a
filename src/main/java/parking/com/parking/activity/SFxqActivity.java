/*
 * Shows one parking entry or exit record and lets the operator adjust the billing rule, coupon or
 * matched entry record before charging, specially releasing or cancelling that pass. onCreate
 * chooses one of two detail loads, keyed by AppValue.GBone; both post to USR_DHCLXQ, lay the
 * screen out as an entry or an exit, and then request the coupon list and the candidate record
 * list. The detail reply kept in beanxq yields the amount due in zfje, which is recomputed
 * whenever a spinner choice or a picked record triggers a fresh detail request. The action buttons
 * do nothing until bean holds a loaded record; on success each action sets AppValue.fish to 1 and
 * closes the activity. Replies arrive through Handler callbacks, so fields written there are read
 * later by the click handlers and dialogs.
 */
package parking.com.parking.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import java.util.ArrayList;
import java.util.List;

import parking.com.parking.R;
import parking.com.parking.adapter.CCtollAdapter;
import parking.com.parking.beas.DHclBean;
import parking.com.parking.beas.FXJLBean;
import parking.com.parking.beas.YHJszBean;
import parking.com.parking.beas.ZCCLxqBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_sfxq)
public class SFxqActivity extends AppCompatActivity {
    @KBind(R.id.text_ccrctime)
    private TextView text_ccrctime;

    @KBind(R.id.start_time)
    private TextView  start_time;   //时间
    @KBind(R.id.text_rcname)
    private TextView  text_rcname;  //通道名字

    @KBind(R.id.text_je)
    private TextView  text_je;      //金额
    @KBind(R.id.text_ssgt)
    private TextView  text_ssgt;    //车收费岗亭

    @KBind(R.id.edi_chep)
    private EditText   edi_chep;       //车牌

    @KBind(R.id.spinner_yhj)
    private Spinner mspinner_yhj;
    @KBind(R.id.spinner_cx)
    private Spinner mspinner_cx;

    /**
     * History record from the last successful detail load, and null until then; every action
     * button returns early while it is null. Its status "0" selects the entry requests and "1" the
     * exit ones.
     */
    private  ZCCLxqBean.DataBean.HistoryBeanBean bean;
    /**
     * Copy of AppValue.zcclbean taken in iniview; loadData sends its gid as historyId.
     */
    private  DHclBean.DataBean beans;

    @KBind(R.id.text_rccc)
    private TextView  text_rccc;         //入场出场

    @KBind(R.id.text_sfrc)
    private TextView  text_sfrc;        //收费入场出场

    @KBind(R.id.text_tsrc)
    private TextView  text_tsrc;        //特殊入场出场

    @KBind(R.id.text_qxrc)
    private TextView  text_qxrc;        //取消入场出场

    @KBind(R.id.imag_rctp)
    private ImageView  imag_rctp;       //出场图片

    @KBind(R.id.imag_xp)
    private ImageView  imag_xp;               //相片

    @KBind(R.id.linear_rczp)
    private LinearLayout  linear_rczp;    //入场照片

    @KBind(R.id.linear_inquire)
    private LinearLayout linear_inquire;     //查询参数

    /**
     * Latest ZCCLxqBean reply. The detail loads set it, XGloadData and XGloadDatas replace it only
     * on success, and the charge, special and cancel calls overwrite it with whatever their reply
     * parses to.
     */
    private ZCCLxqBean beanxq;
    /**
     * Coupon list reply; its list entries, by position, back the coupon spinner.
     */
    private  YHJszBean beanyhj;
    private  ArrayAdapter<String> adaptercx, adapteryhj;

    /**
     * Rule names in the same order as beanxq's rule list, so a spinner position indexes that list.
     */
    private  List<String> JFgzlb;
    private  List<String> Yhjlb;
    private  String  JFgzText;
    /**
     * Selected rule and coupon IDs, empty until a spinner selection; loadData, loadDataGBJR and
     * XGloadData send them as ruleId and couponId, and the charge and special posts send YhjID as
     * couponId.
     */
    private  String  JFgzID="";
    private  String  YhjID="";
    /**
     * gid of the record picked in the parameter dialog, sent as inId by the exit charge and
     * special exit; empty until a pick.
     */
    private  String  InitID="";
    /**
     * Text of the selected coupon entry; the charge and special posts send it as couponMoney.
     */
    private  String  YhjText="";
    /**
     * Amount due as computed by showZfje, sent as money by the charge and special posts.
     */
    private  double  zfje=0;
    /**
     * Amount and reason typed in the special dialog, sent as realMoney and remark.
     */
    private String sfedi_money="",fxedi_fxyy="";
    /**
     * Plate of the record picked in the parameter dialog; when non-empty, the exit actions send it
     * instead of the plate box text.
     */
    private  String cardNo="";

    /**
     * The row it listens on is made visible only for exits.
     */
    @KListener(R.id.linear_inquire)
    private void linear_inquireOnClick() {
       dalogcanshu();
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
       findViewById(R.id.back_but).setOnClickListener(v ->{finish();});
       findViewById(R.id.title_text).setOnClickListener(v -> {finish();});
       iniview();

    }
    /**
     * AppValue.GBone equal to 1 loads the record named by AppValue.historyId and AppValue.statuss
     * and then decrements GBone, so a later opening takes loadData unless GBone is set to 1 again;
     * any other value loads the record held in AppValue.zcclbean.
     */
    private  void  iniview(){
        // When zcclbean is null, beans keeps its previous value.
        if(AppValue.zcclbean!=null){
            beans=AppValue.zcclbean;
        }
        if(AppValue.GBone==1){
            loadDataGBJR();
            AppValue.GBone--;
        }else {
            loadData();
        }
    }
    /**
     * Loads the detail for beans' gid with the current coupon and rule IDs and an empty inId, then
     * fills the screen from the reply's history bean by that bean's status.
     */
    private  void  loadData(){
        Utils.showLoad(this);
        // Values are joined as they are, so the first load sends e.g.
        // historyId=12&inId=&couponId=&ruleId= with both IDs still empty.
        String keyview="historyId="+beans.getGid()+"&inId="+ "&couponId="+YhjID+"&ruleId="+JFgzID;
        // The Handler is created on the calling thread, so the callback runs there; returning
        // false passes the message on to handleMessage as well.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_DHCLXQ, keyview, new Handler(msg -> {
            Utils.exitLoad();
            // The reply text is read from the message bundle under "post"; a null beanxq takes the
            // connection-error toast and a reply with isSuccess false shows the server's message.
            String json=msg.getData().getString("post");
            beanxq= Json.toObject(json,ZCCLxqBean.class);
            if(beanxq == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! beanxq.isSuccess()){
                Toast.makeText(SFxqActivity.this,beanxq.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                bean=beanxq.getData().getHistoryBean();
                edi_chep.setText(bean.getCardNo());
                // Status "0" is an entry: labels read as entry, only the entry photo is loaded,
                // and a missing pavilion name shows the no-pavilion text.
                if(bean.getStatus().equals("0")){
                    //入场图片
                    if(!(bean.getInImgUrl()==null)){
                        Utils.loadImage(imag_xp,bean.getInImgUrl()+"");
                    }
                    //入场岗亭
                    if(!(bean.getInPavilionName()==null)){
                        text_ssgt.setText(bean.getInPavilionName()+"");
                    }else {
                        text_ssgt.setText("无收费岗亭");
                    }
                    text_rccc.setText("入场 : ");
                    text_ccrctime.setText("入场时间 : ");
                    text_qxrc.setText("取消入场");
                    text_tsrc.setText("特殊入场");
                    text_sfrc.setText("收费入场");
                    //入场通道名称
                    text_rcname.setText(bean.getInPassName());
                    //入场时间
                    start_time.setText(bean.getCreatedate());
                    // Entries hide the second photo area and the record-search row.
                    linear_rczp.setVisibility(View.GONE);
                    // 查找按钮
                    linear_inquire.setVisibility(View.GONE);
                    //入场金额
                    showZfje();

                } else  if(bean.getStatus().equals("1")){
                    //出场图片
                    if(!(bean.getOutImgUrl()==null)){
                        // Status "1" is an exit: the exit photo goes to imag_rctp and, further
                        // down, the entry photo still goes to imag_xp.
                        Utils.loadImage(imag_rctp,bean.getOutImgUrl()+"");
                    }
                    // 收费岗亭
                    if(!(bean.getOutPavilionName()==null)){
                        text_ssgt.setText(bean.getOutPavilionName()+"");
                    }else {
                        text_ssgt.setText("无收费岗亭");
                    }

                    text_rccc.setText("出场 : ");
                    text_ccrctime.setText("出场时间 : ");
                    text_qxrc.setText("取消出场");
                    text_tsrc.setText("特殊出场");
                    text_sfrc.setText("收费出场");

                    //出场通道名称
                    text_rcname.setText(bean.getOutPassName().toString());
                    //出场时间
                    start_time.setText(bean.getCreatedate());
                    //出场金额
                    showZfje();
                    //入场相片
                    if(!(bean.getInImgUrl()==null)){
                        Utils.loadImage(imag_xp,bean.getInImgUrl()+"");
                    }
                    // Exits show both photo areas and the row that opens the record picker for
                    // matching an entry record.
                    linear_rczp.setVisibility(View.VISIBLE);
                    linear_inquire.setVisibility(View.VISIBLE);
                }
                // These run only after a successful detail load, because yhjloadData builds the
                // rule spinner from beanxq and loadDatasycl fetches picker candidates for
                // zcclbean's status.
                yhjloadData();
                loadDatasycl(AppValue.zcclbean.getStatus(),"");
            }
            return false;
        }));
    }
    /**
     * Same request as loadData, but keyed by AppValue.historyId; the layout is chosen by
     * AppValue.statuss, while the action buttons still branch on bean.getStatus().
     */
    private  void  loadDataGBJR(){
        Utils.showLoad(this);
        String keyview="historyId="+AppValue.historyId+"&inId="+ "&couponId="+YhjID+"&ruleId="+JFgzID;
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_DHCLXQ, keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json=msg.getData().getString("post");
            beanxq= Json.toObject(json,ZCCLxqBean.class);
            if(beanxq == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! beanxq.isSuccess()){
                Toast.makeText(SFxqActivity.this,beanxq.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                bean=beanxq.getData().getHistoryBean();
                edi_chep.setText(bean.getCardNo());
                if(AppValue.statuss.equals("0")){
                    //入场图片
                    if(!(bean.getInImgUrl()==null)){
                        Utils.loadImage(imag_xp,bean.getInImgUrl()+"");
                    }
                    //入场岗亭
                    if(!(bean.getInPavilionName()==null)){
                        text_ssgt.setText(bean.getInPavilionName()+"");
                    }else {
                        text_ssgt.setText("无收费岗亭");
                    }
                    text_rccc.setText("入场 : ");
                    text_ccrctime.setText("入场时间 : ");
                    text_qxrc.setText("取消入场");
                    text_tsrc.setText("特殊入场");
                    text_sfrc.setText("收费入场");
                    //入场通道名称
                    text_rcname.setText(bean.getInPassName());
                    //入场时间
                    start_time.setText(bean.getCreatedate());
                    linear_rczp.setVisibility(View.GONE);
                    // 查找按钮
                    linear_inquire.setVisibility(View.GONE);

                } else  if(AppValue.statuss.equals("1")){
                    //出场图片
                    if(!(bean.getOutImgUrl()==null)){
                        Utils.loadImage(imag_rctp,bean.getOutImgUrl()+"");
                    }
                    // 收费岗亭
                    if(!(bean.getOutPavilionName()==null)){
                        text_ssgt.setText(bean.getOutPavilionName()+"");
                    }else {
                        text_ssgt.setText("无收费岗亭");
                    }

                    text_rccc.setText("出场 : ");
                    text_ccrctime.setText("出场时间 : ");
                    text_qxrc.setText("取消出场");
                    text_tsrc.setText("特殊出场");
                    text_sfrc.setText("收费出场");

                    //出场通道名称
                    text_rcname.setText(bean.getOutPassName().toString());
                    //出场时间
                    start_time.setText(bean.getCreatedate());

                    //入场相片
                    if(!(bean.getInImgUrl()==null)){
                        Utils.loadImage(imag_xp,bean.getInImgUrl()+"");
                    }
                    linear_rczp.setVisibility(View.VISIBLE);
                    // 查看按钮
                    linear_inquire.setVisibility(View.VISIBLE);
                }
                yhjloadData();
                // Candidate records are requested here with an empty status and plate.
                loadDatasycl("","");
                // Here zfje is computed and shown for both statuses, after the spinner and list
                // requests have been sent.
                showZfje();
            }
            return false;
        }));
    }
    /**
     * The amount due from the last changeSurePass reply (fee less what is paid and the coupon):
     * shown, and sent when the car is charged.
     */
    private  void  showZfje(){
        // Amount due is (total - paid) - coupon with no lower bound: total 20.0, paid 5.0 and
        // coupon 3 give 12.0, shown as "12.0"; paid 25.0 would give -8.0.
        zfje=((beanxq.getData().getReportMap().getTotalMoney()-beanxq.getData().getReportMap().getTotalPayMoney())-(Double.valueOf(beanxq.getData().getHistoryBean().getCouponMoney())));
        text_je.setText(""+zfje);
    }
    /**
     * Fetches the coupon list with an empty body and no loading indicator, then builds the rule
     * spinner from beanxq and the coupon spinner from this reply.
     */
    private  void  yhjloadData(){
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_YHJLB,"",  new Handler(msg -> {
            String json=msg.getData().getString("post");
            beanyhj= Json.toObject(json,YHJszBean.class);
            if(beanyhj == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! beanyhj.isSuccess()){
                Toast.makeText(SFxqActivity.this,beanyhj.getMessage(),Toast.LENGTH_SHORT).show();
            }else {

                if(!(beanxq== null)){
                    JFgzlb=new ArrayList<String>();

                    // One name per rule, in list order, which keeps spinner positions aligned with
                    // getRuleList().
                    for (int i = 0; i <  beanxq.getData().getRuleList().size(); i++) {
                        JFgzlb.add(beanxq.getData().getRuleList().get(i).getName());
                    }
                    adaptercx= new ArrayAdapter<String>(SFxqActivity.this,R.layout.spinner_item,JFgzlb);
                    adaptercx.setDropDownViewResource(R.layout.dropdown_stytle);
                    mspinner_cx.setAdapter(adaptercx);
                    // A rule choice stores its gid and refetches the detail, which updates zfje.
                    mspinner_cx.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            JFgzText=adaptercx.getItem(position);
                            JFgzID=beanxq.getData().getRuleList().get(position).getGid();
                            XGloadData("");
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
                if(!(beanyhj== null)){
                    Yhjlb=new ArrayList<String>();
                    for (int i = 0; i < beanyhj.getData().getList().size(); i++) {
                        Yhjlb.add(beanyhj.getData().getList().get(i).getName());
                    }
                    adapteryhj= new ArrayAdapter<String>(SFxqActivity.this,R.layout.spinner_item,Yhjlb);
                    adapteryhj.setDropDownViewResource(R.layout.dropdown_stytle);
                    mspinner_yhj.setAdapter(adapteryhj);
                    mspinner_yhj.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        @Override
                        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            YhjText=adapteryhj.getItem(position);
                            // Same index alignment as the rule spinner, against beanyhj's list.
                            YhjID=beanyhj.getData().getList().get(position).getGid();
                            XGloadData("");
                        }
                        @Override
                        public void onNothingSelected(AdapterView<?> parent) {

                        }
                    });
                }
            }
            return false;
        }));
    }
    /**
     * The parameter shadows the field InitID; the spinners pass "", so inId goes out empty while
     * the selected coupon and rule are sent.
     */
    private  void  XGloadData(String InitID){
        String keyview="historyId="+bean.getGid()+"&inId="+InitID +"&couponId="+YhjID+"&ruleId="+JFgzID;
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_DHCLXQ, keyview, new Handler(msg -> {
            String json=msg.getData().getString("post");
            // On success beanxq and the amount due are replaced; the other fields on screen keep
            // their values, and a failed reply keeps the last good beanxq for the pickers.
            ZCCLxqBean reply= Json.toObject(json,ZCCLxqBean.class);
            if(reply == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! reply.isSuccess()){
                Toast.makeText(SFxqActivity.this,reply.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                beanxq=reply;
                showZfje();
            }
            return false;
        }));
    }
    /**
     * Detail refetch for a record picked in the parameter dialog: inId is that record's gid and
     * couponId and ruleId are sent blank, whatever the spinners show.
     */
    private  void  XGloadDatas(String InitID){
        String keyview="historyId="+bean.getGid()+"&inId="+InitID +"&couponId=&ruleId=";
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_DHCLXQ, keyview, new Handler(msg -> {
            String json=msg.getData().getString("post");
            ZCCLxqBean reply= Json.toObject(json,ZCCLxqBean.class);
            if(reply == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! reply.isSuccess()){
                Toast.makeText(SFxqActivity.this,reply.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                beanxq=reply;
                showZfje();
            }
            return false;
        }));
    }
    //收费入场出场
    @KListener( R.id.text_sfrc)
    private void  text_sfrcOnClick(){
        // 记录还没加载成功时不处理
        if(bean==null){
            return;
        }

        // An entry charge always takes the plate box text; an exit charge prefers cardNo from a
        // picked record and only falls back to the plate box when none was picked.
        if(bean.getStatus().equals("0")){
            if(edi_chep.getText().toString().equals("")){
                ToastUtils.showToast(SFxqActivity.this,"车牌不能为空");
            }else {
                loadDataSFrc(edi_chep.getText().toString());
            }
        }else if(bean.getStatus().equals("1")){
           if(cardNo.equals("")){
               if(edi_chep.getText().toString().equals("")){
                   ToastUtils.showToast(SFxqActivity.this,"车牌不能为空");
               }else {
                   loadDataSFcc(edi_chep.getText().toString());
               }
           }else {
               loadDataSFcc(cardNo+"");
           }
        }

    }
    // 特殊入场特殊出场
    @KListener( R.id.text_tsrc)
    private void  text_tsrcOnClick(){
        if(bean==null){
            return;
        }
        // Input checks for the special release happen inside the dialog's confirm handler.
        dalogtesfx();
    }
    //取消入场出场
    @KListener( R.id.text_qxrc)
    private void  text_qxrcOnClick(){
        if(bean==null){
            return;
        }
        // Both statuses send the same cancel request; any other status does nothing.
        if(bean.getStatus().equals("0")){
            loadDataqxfx();
        }else if(bean.getStatus().equals("1")){
            loadDataqxfx();
        }

    }

    // 收费出场
    private  void  loadDataSFcc(String cardNo){
        // Exit charge: posts zfje, the plate, the coupon text and ID and the picked record's gid
        // to USR_SFCC.
        Utils.showLoad(this);
        // zfje is written as Java's double text, e.g. money=12.0; inId is empty unless a record
        // was picked.
        String keyview="money="+zfje+"&historyId="+bean.getGid()+"&cardNo="+cardNo+"&couponMoney="+YhjText+"&inId="+InitID + "&couponId="+YhjID;
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_SFCC, keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json=msg.getData().getString("post");
            beanxq= Json.toObject(json,ZCCLxqBean.class);
            if(beanxq == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! beanxq.isSuccess()){
                Toast.makeText(SFxqActivity.this,beanxq.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
              ToastUtils.showToast(SFxqActivity.this,"收费出场成功");
                // Set before finish here and in each other successful action.
                AppValue.fish=1;
                finish();
            }
            return false;
        }));
    }
    // 收费入场
    private  void  loadDataSFrc(String CardNo){
        Utils.showLoad(this);
        // Entry charge goes to the same endpoint as the exit charge but without inId.
        String keyview="money="+zfje+"&historyId="+bean.getGid()+"&cardNo="+CardNo+"&couponMoney="+YhjText+"&couponId="+YhjID;
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_SFCC, keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json=msg.getData().getString("post");
            beanxq= Json.toObject(json,ZCCLxqBean.class);
            if(beanxq == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! beanxq.isSuccess()){
                Toast.makeText(SFxqActivity.this,beanxq.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                ToastUtils.showToast(SFxqActivity.this,"收费入场成功");
                AppValue.fish=1;
                finish();
            }
            return false;
        }));
    }
    // 特殊出场
    private  void  loadDataTsfx(String CardNo){
        Utils.showLoad(this);
        // Special exit adds the dialog's reason as remark and its typed amount as realMoney next
        // to the computed zfje.
        String keyview="money="+zfje+"&historyId="+bean.getGid()+"&cardNo="+CardNo+"&couponMoney="+YhjText+"&inId="+InitID + "&couponId="+YhjID +"&remark="+fxedi_fxyy+"&realMoney="+sfedi_money;
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_CCCXTSFX, keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json=msg.getData().getString("post");
            beanxq= Json.toObject(json,ZCCLxqBean.class);
            if(beanxq == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! beanxq.isSuccess()){
                Toast.makeText(SFxqActivity.this,beanxq.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                ToastUtils.showToast(SFxqActivity.this,"特殊出场成功");
                AppValue.fish=1;
                finish();
            }
            return false;
        }));
    }
    // 特殊入场
    private  void  loadDataTsrc(String cardNo){
        Utils.showLoad(this);
        // Special entry: same fields as the special exit except inId.
        String keyview="money="+zfje+"&historyId="+bean.getGid()+"&cardNo="+cardNo+"&couponMoney="+YhjText+"&couponId="+YhjID +"&remark="+fxedi_fxyy+"&realMoney="+sfedi_money;
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_CCCXTSFX, keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json=msg.getData().getString("post");
            beanxq= Json.toObject(json,ZCCLxqBean.class);
            if(beanxq == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! beanxq.isSuccess()){
                Toast.makeText(SFxqActivity.this,beanxq.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                ToastUtils.showToast(SFxqActivity.this,"特殊入场成功");
                AppValue.fish=1;
                finish();
            }
            return false;
        }));
    }
    /**
     * Cancel sends only the record's gid.
     */
    private  void  loadDataqxfx(){
        Utils.showLoad(this);
        String keyview="historyId="+bean.getGid();
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_CCCXQXFX, keyview, new Handler(msg -> {
            Utils.exitLoad();
            String json=msg.getData().getString("post");
            beanxq= Json.toObject(json,ZCCLxqBean.class);
            if(beanxq == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! beanxq.isSuccess()){
                Toast.makeText(SFxqActivity.this,beanxq.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
                ToastUtils.showToast(SFxqActivity.this,"取消放行成功");
                AppValue.fish=1;
                finish();
            }
            return false;
        }));

    }
    /**
     * dialog1 is the record picker and dialog2 the special-release dialog; each is rebuilt by
     * dalog on every opening.
     */
    private Dialog dialog1,dialog2;
    /**
     * Set by dalog, which dalogcanshu and dalogtesfx call before inflating their layouts.
     */
    private LayoutInflater inflater;
    /**
     * Builds, shows and returns an empty dialog covering the activity's visible area; callers then
     * set its content view.
     */
    public Dialog dalog(){
        Rect frame = new Rect();
        // The visible frame is the part of the window not covered by system bars.
        getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        inflater=LayoutInflater.from(this);
        Dialog dialog = new Dialog(this);
        // A transparent window background, so only the inflated layout shows.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The no-title feature has to be requested before show installs the window content, where
        // requesting it later throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
        // Dim and size are applied to the shown window's attributes.
        dialog.getWindow().setDimAmount(0.3f);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // For example, a 1080x1920 screen with a 63 px status bar gives a 1080x1857 dialog.
        lp.width = frame.width();
        lp.height =frame.height();
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }
    /**
     * 参数
     */
    ListView lv_unitlist;
    EditText mKeyWords;
    /**
     * Time of the last keystroke in the search box.
     */
    long mill;

    /**
     * Candidate records from the last successful loadDatasycl; null until one succeeds.
     */
    private List<FXJLBean.DataBean> list;
    /**
     * Shows the candidate records; picking one stores it as the matched entry record and refetches
     * the amount due for it.
     */
    public void dalogcanshu(){
        dialog1=dalog();
        View view=inflater.inflate(R.layout.clxq_iput_dialog,null);
        lv_unitlist=view.findViewById(R.id.lv_unitlist);
        mKeyWords=view.findViewById(R.id.key_words);
        final LinearLayout mSreatchLayout=view.findViewById(R.id.sreatch_layout);
        dialog1.getWindow().setContentView(view);
        // Tapping the placeholder swaps it for the keyword box.
        mSreatchLayout.setOnClickListener(v -> {
            mSreatchLayout.setVisibility(View.GONE);
            mKeyWords.setVisibility(View.VISIBLE);
        });
        // Built from list as it is now; a later loadDatasycl reply sets a new adapter on this
        // ListView.
        CCtollAdapter adapter = new CCtollAdapter(this,list);
        lv_unitlist.setAdapter(adapter);
        lv_unitlist.setOnItemClickListener((parent, view1, position, id) -> {
            // InitID and cardNo keep the pick for the exit actions, the plate box shows it, and
            // XGloadDatas refetches the detail with it as inId.
            InitID=list.get(position).getGid();
            edi_chep.setText(list.get(position).getCardNo());
            XGloadDatas(list.get(position).getGid());
            cardNo=list.get(position).getCardNo();
            dialog1.dismiss();
        });
        mKeyWords.addTextChangedListener(textWatcher);
    }
    private TextWatcher textWatcher = new TextWatcher() {
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        // Only this callback acts: each edit restarts a 2000 ms wait, so typing at 0, 500 and 1200
        // ms triggers a single search at 3200 ms.
        public void afterTextChanged(Editable s) {
            /**
             * 延迟执行操作时间，如果在2000毫秒内没有输入，进行搜索
             * */
            mill = System.currentTimeMillis();
            if (delayRun != null) {
                //每次editText有变化的时候，则移除上次发出的延迟线程
                handler.removeCallbacks(delayRun);
            }
            handler.postDelayed(delayRun, 2000);
        }
    };
    /**
     * Created with the thread that builds the activity, so delayRun runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable delayRun = new Runnable() {

        @Override
        public void run() {
            // Searches with zcclbean's status and the typed keyword sent as cardNo.
            loadDatasycl(AppValue.zcclbean.getStatus(),mKeyWords.getText().toString());

        }
    };

    /**
     * The local bean shadows the record field. list is replaced, and an open record picker shows
     * it.
     */
    private  void  loadDatasycl(String status,String cardNo){
        // Posts status and plate to USR_FXCL; the local bean below hides the record field inside
        // this callback.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_FXCL, "status="+status+"&cardNo="+cardNo,  new Handler(msg -> {
            String json=msg.getData().getString("post");
            FXJLBean bean= Json.toObject(json,FXJLBean.class);
            if(bean == null){
                Toast.makeText(SFxqActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();
            }else if (! bean.isSuccess()){
                Toast.makeText(SFxqActivity.this,bean.getMessage(),Toast.LENGTH_SHORT).show();
            }else {
               list=bean.getData();
               if(lv_unitlist!=null){
                   // Inside the lambda, this is the activity, which the adapter receives as its
                   // context.
                   lv_unitlist.setAdapter(new CCtollAdapter(this,list));
               }
            }
            return false;
        }));
    }
    /*
    *
    * 特殊入场 特殊出场 弹框
    * */
    public  void  dalogtesfx(){
        // Special entry or exit dialog: collects an amount and a reason, checks them and the
        // plate, then posts the special request for bean's status.
        dialog2=dalog();
        View view=inflater.inflate(R.layout.clxq_txfx_dialog,null);
        TextView text_xg=view.findViewById(R.id.text_xg);
        TextView text_qx=view.findViewById(R.id.text_qx);
        EditText edi_money=view.findViewById(R.id.edi_money);
        EditText edi_fxyy=view.findViewById(R.id.edi_fxyy);
        TextView text_fxyy=view.findViewById(R.id.text_fxyy);
        dialog2.getWindow().setContentView(view);
        text_xg.setOnClickListener(v -> {
            // Both values are stored before any check, so they change even when a check fails.
            sfedi_money=edi_money.getText().toString();
            fxedi_fxyy=edi_fxyy.getText().toString();
            if(bean.getStatus().equals("0")){
                // The reason label is set to the entry wording only when confirm is pressed.
                text_fxyy.setText("入场原因");
                if(edi_money.getText().toString().equals("")){
                    ToastUtils.showToast(SFxqActivity.this,"请输入收费金额");
                    return;
                }
                if(edi_fxyy.getText().toString().equals("")){
                    ToastUtils.showToast(SFxqActivity.this,"请输入入场原因");
                    return;
                }
                if(edi_chep.getText().toString().equals("")){
                    ToastUtils.showToast(SFxqActivity.this,"车牌不能为空");
                    return;
                }
                loadDataTsrc(edi_chep.getText().toString());
            }else  if(bean.getStatus().equals("1")){
                if(edi_money.getText().toString().equals("")){
                    ToastUtils.showToast(SFxqActivity.this,"请输入收费金额");
                    return;
                }
                if(edi_fxyy.getText().toString().equals("")){
                    ToastUtils.showToast(SFxqActivity.this,"请输入放行原因");
                    return;
                }
                // As with the exit charge, a picked record's plate wins over the plate box.
                if(cardNo.equals("")){
                    if(edi_chep.getText().toString().equals("")){
                        ToastUtils.showToast(SFxqActivity.this,"车牌不能为空");
                        return;
                    }
                    loadDataTsfx(edi_chep.getText().toString());
                }
                else {
                        loadDataTsfx(cardNo+"");
                }


            }

                // Reached only when no check returned early, so a failed check leaves the dialog
                // open for correction; a status other than "0" or "1" just closes it.
                dialog2.dismiss();

        });
        // Cancel closes the dialog without sending anything.
        text_qx.setOnClickListener(v -> {
                dialog2.dismiss();
        });
    }
}
