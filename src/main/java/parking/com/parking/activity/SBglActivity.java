/*
 * Shows a paged device list fetched by POST with page and rows parameters, with pull-to-refresh,
 * load-more, a selection mode and batch delete. loadData is the one path that fills the list:
 * onCreate, onResume, onRefresh, onLoadMore and each successful delete all call it, with page
 * reset to 1 except for load-more. Selected ids live in the static AppValue.SBlbId as a
 * comma-joined string, next to the isCheck flags on the list items, and the delete handler splits
 * that string. AppValue.sbglbeans keeps the last page received and decides whether load-more asks
 * for another page.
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
import parking.com.parking.adapter.SBglAdapter;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.SebBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(R.layout.item_gtszlist)
public class SBglActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    @KBind(R.id.swipe_container) private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.title_text) private TextView title_text;
    @KBind(R.id.linear_sc_qx) private LinearLayout linear_sc_qx;
    @KBind(R.id.rmenu_text) private TextView rmenu_text;
    @KBind(R.id.text_qx) private TextView mtext_qx;
    @KBind(R.id.listview) private ListView listview;
    @KBind(R.id.imag_add)private ImageView imag_add;
    /**
     * Same list object the adapter is built on in the first successful load, so later clear and
     * addAll calls change what the adapter shows.
     */
    private List<SebBean.DataBean.ListBean> list;
    SBglAdapter adapter;
    /**
     * Next page number to request; loadData rolls it back after a failed load of a page above 1.
     */
    int page=1;
    /**
     * Count of successful loads; zero means the adapter has not been created yet.
     */
    int ISok=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @KBind fields are read just below, so this call has to come before them.
        BindClass.bind(this);
        ///返回键
        findViewById(R.id.back_but).setOnClickListener(v -> finish());
        findViewById(R.id.title_text).setOnClickListener(v -> finish());
        findViewById(R.id.imag_add).setOnClickListener(v -> {
            startActivity(new Intent(SBglActivity.this, SBgladdActivity.class));
        });
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        title_text.setText("设备管理");
        findViewById(R.id.rmenu_text).setOnClickListener(v -> {
            // Without loaded rows the adapter may not exist yet, so the toggle is ignored. The
            // adapter's flage being false is treated as edit mode here: the delete/select-all bar
            // shows and the add icon stops taking clicks.
            if(list!=null&&list.size()!=0){
                adapter.flage=!adapter.flage;
                if(!adapter.flage){
                    rmenu_text.setText("取消");
                    linear_sc_qx.setVisibility(View.VISIBLE);
                    ///进入可编辑隐藏图标
                    imag_add.setClickable(false);
                }else {
                    rmenu_text.setText("选择");
                    linear_sc_qx.setVisibility(View.GONE);
                    ///正常状态添加图标
                    imag_add.setClickable(true);

                }
                adapter.notifyDataSetChanged();
            }
        });
        // Starts with no ids selected.
        AppValue.SBlbId ="";
        loadData(page,30);
    }
    @Override
    protected void onResume() {
        super.onResume();
        ///添加修改完成事件
        if (AppValue.fish==1) {
            AppValue.SBlbId = "";
            page = 1;
            loadData(page,30);
            AppValue.fish=-1;
    }
    }
    @KListener(R.id.linear_sc_all)
    private void linear_qxOnClick(){
        //点击之后改变状态

        if(adapter.flages){
            AppValue.DelteID=1;
            for (int i=0;i<list.size();i++){
                if(AppValue.SBlbId!=null&&!AppValue.SBlbId.equals("")){
                    AppValue.SBlbId=AppValue.SBlbId+",";
                }
                AppValue.SBlbId=AppValue.SBlbId+list.get(i).getGid();
                list.get(i).isCheck=true;
            }
            adapter.flages = !adapter.flages;
            mtext_qx.setText("全不选");
            adapter.notifyDataSetChanged();
        }else {

            // Deselect all empties the id string and unchecks every row.
            AppValue.DelteID=-1;
            AppValue.SBlbId ="";
            for (int i=0;i<list.size();i++){
                list.get(i).isCheck=false;
            }
            adapter.flages = !adapter.flages;
            adapter.notifyDataSetChanged();
            mtext_qx.setText("全选");
        }
    }
    @KListener(R.id.linear_modify)
    private void linear_modifyOnClick(){
        for (String id : new LinkedHashSet<>(Arrays.asList(AppValue.SBlbId.split(",")))) {
            // One delete request per selected id, each id once, for select-all as well.
            loadsDle(id);
        }
        // Runs right after the requests are sent, before any reply arrives.
        AppValue.DelteID=-1;
        //编辑之后开启添加图标
        imag_add.setClickable(true);
    }
    //实现删除URL请求
    private void loadsDle(String gtid) {
        // Each reply is handled on this Handler; a success resets the menu text, hides the bar,
        // clears the selection and reloads page 1, so deleting n ids can reload up to n times.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_SBGLDELETE, "id=" + gtid, new Handler(msg -> {
            String json = msg.getData().getString("post");
            DeleteOK bean= Json.toObject(json, DeleteOK.class);
            if (bean == null) {
                ToastUtils.showToast(SBglActivity.this, "服务器异常或无网络连接!请稍后再试!");
            } else if (!bean.isSuccess()) {
                ToastUtils.showToast(SBglActivity.this, bean.getMessage());
            } else {
                ToastUtils.showToast(SBglActivity.this, "删除成功");
                rmenu_text.setText("选择");
                linear_sc_qx.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                ///刷新
                AppValue.SBlbId ="";
                page = 1;
                loadData(page,30);
            }
            return false;
        }));

    }
    //实现查询URL请求
    private void loadData(int page,int rows) {
        // The page parameter shadows the field; the reply handler uses it to roll the field back.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_SBGL, "page="+page+"&rows="+rows, new Handler(msg -> {
            String json = msg.getData().getString("post");
            SebBean bean = Json.toObject(json, SebBean.class);
            // Stops the load-more indicator whatever the outcome.
            mSwipe_container.setLoading(false);
            // A failed load-more undoes its increment: if page 3 fails, the field goes back to 2
            // and the next load-more asks for 3 again.
            if ((bean == null || !bean.isSuccess()) && page > 1) {
                this.page = page - 1;
            }
            if (bean == null) {
                Toast.makeText(SBglActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else if (!bean.isSuccess()) {
                Toast.makeText(SBglActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                AppValue.sbglbeans=bean.getData().getList();
                // First success builds the adapter over the returned list; after that, page 1
                // replaces the rows and later pages are appended.
                if(ISok==0){
                    list=bean.getData().getList();
                    adapter=new SBglAdapter(this,list);
                    listview.setAdapter(adapter);
                }else {
                    if(page==1){
                        list.clear();
                    }
                    list.addAll(AppValue.sbglbeans);
                    adapter.notifyDataSetChanged();
                }
                ISok++;
            }
            return false;
        }));

    }
    @Override
    public void onRefresh() {
        // After 1.5 s reloads page 1; the spinner is hidden once the request is sent, not when it
        // returns.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page=1;
                loadData(page,30);
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }
    @Override
    public void onLoadMore() {
        // An empty last page means no more rows: only the loading indicator is stopped, after the
        // same 1.5 s delay.
        if(AppValue.sbglbeans.size()==0)
        {
            new Handler().postDelayed(()-> mSwipe_container.setLoading(false), 1500);
        }else {
            // 显示正在加载动画
            mSwipe_container.setLoadingContext("正在加载");
            // page is raised before the call; loadData lowers it again if this page fails.
            new Handler().postDelayed(() -> {
                ////正在加载中
                page++;
                loadData(page,30);
            }, 1500);
        }
    }

}
