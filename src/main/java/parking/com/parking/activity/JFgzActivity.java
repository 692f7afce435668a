/*
 * Shows a paged list fetched from the server 30 rows at a time, with pull-to-refresh, load-more, a
 * button that opens JFgzaddActivity, and a selection mode for bulk deletion. loadData posts page
 * and rows, and its callback builds the adapter on the first success (ISok 0) and afterwards
 * clears or appends into that same list. Selected ids live as a comma-joined string in the shared
 * AppValue.JFlbId; the select-all handler fills it, and the delete handler splits it, drops
 * duplicates and sends one request per id. AppValue.fish and AppValue.DelteID are flags shared
 * through AppValue.
 */
package parking.com.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;

import parking.com.parking.R;
import parking.com.parking.adapter.JfgzlbAdapter;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.JFgzBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(R.layout.item_jfgzlb)
public class JFgzActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener{
    @KBind(R.id.sflistview)
    private ListView sflistview;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.imag_add)
    private ImageView imag_add;
    /**
     * ISok counts successful list replies; while it is 0 neither list nor adapter exists. page
     * holds the last page requested, starting at 1.
     */
    int ISok=0;int page=1;
    @KBind(R.id.rmenu_text)
    private TextView rmenu_text;
    @KBind(R.id.linear_sc_qx)
    private LinearLayout linear_sc_qx;
    @KBind(R.id.text_qx)
    private TextView mtext_qx;
    /**
     * The adapter wraps this list object and it is then changed in place, so clears and appends
     * show up after notifyDataSetChanged.
     */
    private List<JFgzBean.DataBean.ListBean> list;
    JfgzlbAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.title_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.imag_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(JFgzActivity.this,JFgzaddActivity.class));
            }
        });
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);

        findViewById(R.id.rmenu_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Selection mode toggles only when rows have loaded. adapter.flage false means
                // selecting: the delete bar is shown and the add button is disabled.
                if(list!=null&&list.size()!=0){
                    adapter.flage=!adapter.flage;
                    if(adapter.flage==false){
                        rmenu_text.setText("取消");
                        linear_sc_qx.setVisibility(View.VISIBLE);
                        imag_add.setClickable(false);
                    }else {
                        rmenu_text.setText("选择");
                        linear_sc_qx.setVisibility(View.GONE);
                        imag_add.setClickable(true);
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
        // AppValue outlives this screen, so ids selected during an earlier visit are cleared here.
        AppValue.JFlbId="";

        // First request; until its success, list and adapter stay null, and the selection toggle
        // above does nothing.
        loadData(page,30);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // fish is set to 1 after a successful add. This reloads from page 1, and
        // setting -1 makes it happen once per add.
        if(AppValue.fish==1){
            AppValue.JFlbId="";
            page=1;
            loadData(page,30);
            AppValue.fish=-1;
        }
    }

    @KListener(R.id.linear_qx)
    private void linear_qxOnClick(){
        // adapter.flages true means the next tap selects all; each tap flips it.
        if(adapter.flages){
            // DelteID 1 marks that everything was selected. Both clear-all and the delete handler
            // set it back to -1.
            AppValue.DelteID=1;
            // Example: with rows whose gids are 5 and 7 and JFlbId empty, it becomes "5" and then
            // "5,7". Ids already present are kept and the new ones follow a comma, so the same id
            // can appear twice.
            for (int j=0;j<list.size();j++){//全选
                if(AppValue.JFlbId!=null&&!AppValue.JFlbId.equals("")){
                    AppValue.JFlbId=AppValue.JFlbId+",";
                }
                AppValue.JFlbId=AppValue.JFlbId+list.get(j).getGid();
                list.get(j).isCheck=true;
            }
            adapter.flages=!adapter.flages;
            mtext_qx.setText("全不选");
            adapter.notifyDataSetChanged();
        }else {
            AppValue.DelteID=-1;
            AppValue.JFlbId="";
            for (int j=0;j<list.size();j++){
                list.get(j).isCheck=false;
            }
            adapter.flages=adapter.flages?false:true;
            adapter.notifyDataSetChanged();
            mtext_qx.setText("全选");
        }
    }
    @KListener(R.id.linear_modify)
    private void linear_modifyOnClick(){//删除操作
        // Example: "5,7,5" splits into 5, 7, 5, and the LinkedHashSet keeps 5 then 7, so each id
        // gets one request. An empty JFlbId splits into a single empty string, which the check
        // below skips.
        for (String id : new LinkedHashSet<>(Arrays.asList(AppValue.JFlbId.split(",")))){//全选 单 多选
            if(!id.equals("")){loadsDle(id);}//未选中时不发送
        }
        // These run as soon as the requests are sent, not when their replies arrive.
        AppValue.DelteID=-1;
        imag_add.setClickable(true);
    }

    /**
     * Deletes one id. On success it leaves selection mode, clears the selected ids and reloads from
     * page 1.
     */
    private void loadsDle(final String mgtid){
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZDELETE, "id=" + mgtid, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String strInfo = msg.getData().getString("post");//得到网络返回的字符串数据
                DeleteOK bean = Json.toObject(strInfo, DeleteOK.class);
                if (bean == null){ToastUtils.showToast(JFgzActivity.this, "服务器异常或无网络连接!请稍后再试!");}
                else {
                    if(bean.isSuccess()==false){
                        ToastUtils.showToast(JFgzActivity.this, bean.getMessage());
                    }else {
                        ToastUtils.showToast(JFgzActivity.this, "删除成功");
                        rmenu_text.setText("选择");
                        linear_sc_qx.setVisibility(View.GONE);
                        // Each successful reply reloads page 1 on its own, so deleting three ids
                        // triggers three reloads.
                        adapter.notifyDataSetChanged();
                        AppValue.JFlbId="";
                        page=1;
                        loadData(page,30);
                    }
                }
                return false;
            }
        }));
    }

    /**
     * The parameter page shadows the field: the callback reads this captured value, and
     * JFgzActivity.this.page is used to write the field.
     */
    private void loadData(int page,int row){//积分规则列表
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_JFGZLB, "page=" + page + "&rows=" + row,new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                String strInfo = msg.getData().getString("post");//得到网络返回的字符串数据
                JFgzBean bean = Json.toObject(strInfo,JFgzBean.class);
                // Every reply ends the load-more spinner. A failed page after the first puts page
                // back, so the next load-more asks for it again.
                mSwipe_container.setLoading(false);
                if ((bean == null || !bean.isSuccess()) && page > 1){JFgzActivity.this.page = page - 1;}
                if (bean == null){Toast.makeText(JFgzActivity.this,"服务器异常或无网络连接!请稍后再试!",Toast.LENGTH_SHORT).show();}
                else {
                    if(bean.isSuccess()==false){
                        Toast.makeText(JFgzActivity.this,bean.getMessage(),Toast.LENGTH_SHORT).show();
                    }else {
                        // Holds the rows of the last page received; onLoadMore uses its size to
                        // decide whether to ask for another page.
                        AppValue.jfgzzbeans= bean.getData().getList();
                        if(ISok==0){
                            // On the first success, list is the very list object from the reply,
                            // and the new adapter wraps it.
                            list=bean.getData().getList();
                            adapter=new JfgzlbAdapter(JFgzActivity.this,list);
                            sflistview.setAdapter(adapter);
                        }
                        else {
                            // A later load of page 1 is a refresh, so old rows are dropped first.
                            // Example: after pages 1 and 2 of 30 rows each, list holds 60; a
                            // refresh leaves the 30 rows of page 1.
                            if(page==1){
                                list.clear();
                            }
                            list.addAll(AppValue.jfgzzbeans); //----添加数据
                            adapter.notifyDataSetChanged();
                        }
                        ISok++;
                    }
                }
                return false;
            }
        }));
    }

    @Override
    public void onRefresh() {
        // Waits 1.5 seconds, resets to page 1 and reloads; the refresh spinner is hidden once the
        // request is sent, not when the reply comes back.
        new Handler().postDelayed(new Runnable() { //----下拉刷新
            @Override
            public void run() {
                page = 1;
                loadData(page,30);
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }

    @Override
    public void onLoadMore() {
        //上拉加载
        if (AppValue.jfgzzbeans.size() != 0) {
            mSwipe_container.setLoadingContext("正在加载");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // page moves forward when the request is sent; a failed reply moves it back.
                    page++;
                    loadData(page,30);
                }
            }, 1500);
        } else {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipe_container.setLoading(false);
                }
            }, 1500);
        }
    }

}
