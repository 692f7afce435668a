/*
 * Shows a paged list fetched from the server 30 rows at a time, with pull-to-refresh, load-more
 * and a selection mode for deleting rows. loadData posts the page request and fills the list and
 * adapter in its callback. The select-all and delete handlers share selected ids with the adapter
 * through AppValue.GTlbId, a comma-separated string. AppValue.fish, set to 1 by the edit screen
 * after a save, makes onResume reload page 1. After each successful delete, the selection is
 * cleared and page 1 is reloaded.
 */
package parking.com.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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
import parking.com.parking.adapter.GtszAdapter;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.GtszlbBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(R.layout.item_gtszlist)
public class GTszActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener{

    /**
     * Created on the first successful load and null before it, so the edit-button handler checks
     * list before touching it.
     */
    GtszAdapter adapter;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.listview)
    private ListView listview;
    @KBind(R.id.rmenu_text)
    private TextView rmenu_text;//编辑
    @KBind(R.id.linear_sc_qx)
    private LinearLayout linear_sc_qx;//编辑
    @KBind(R.id.text_qx)
    private TextView mtext_qx;
    @KBind(R.id.imag_add)
    private ImageView imag_add;
    /**
     * One-based page number. Load-more raises it, refresh, resume and delete reset it to 1, and a
     * failed later page lowers it again.
     */
    int page=1;
    private List<GtszlbBean.DataBean.ListBean> list;
    /**
     * Counts successful loads; while it is 0, the next success builds the adapter instead of
     * appending to it.
     */
    int ISok=0;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        //---返回---
        findViewById(R.id.back_but).setOnClickListener(
                v ->GTszActivity.this.finish()
        );
        //标题
        findViewById(R.id.title_text).setOnClickListener(
                v ->GTszActivity.this.finish()
        );
        findViewById(R.id.imag_add).setOnClickListener(v ->
                startActivity(new Intent(GTszActivity.this,GTszaddActivity.class))
        );
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        //右边的编辑按钮，修改字体。以及布局
        findViewById(R.id.rmenu_text).setOnClickListener(v ->
                {
                    // Selection mode is only entered when rows exist, which also means the adapter
                    // has been created.
                    if (list != null && list.size()!=0) {
                        adapter.flage = !adapter.flage;
                        // A false flage is the selecting state: the cancel text and the
                        // select-all/delete bar are shown.
                        if (!adapter.flage) {
                            rmenu_text.setText("取消");
                            linear_sc_qx.setVisibility(View.VISIBLE);
                            // The add button cannot be tapped while rows are being selected.
                            imag_add.setClickable(false);
                        } else {
                            rmenu_text.setText("选择");
                            linear_sc_qx.setVisibility(View.GONE);
                            imag_add.setClickable(true);
                        }
                        adapter.notifyDataSetChanged();
                    }

                }
        );
        //进来之前把数据清空
        AppValue.GTlbId="";
        loadData(page,30);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reload once per save: fish goes back to -1 so later resumes do not refetch.
        if (AppValue.fish==1){
            AppValue.GTlbId="";
            page = 1;
            loadData(page,30);
            AppValue.fish=-1;
        }
    }


    //全选
    @KListener(R.id.linear_sc_qx)
    private void linear_qxOnClick() {
        // A true flages means the next tap selects every row; the else branch clears them.
        if (adapter.flages){
            AppValue.DelteID=1;
            for (int i=0;i<list.size();i++){
                if (AppValue.GTlbId != null && !AppValue.GTlbId.equals("")) {
                    // Puts a comma before every id except the first, e.g. gids 3 and 7 give "3,7".
                    // Ids already in the string stay, and the delete handler's set drops any
                    // duplicates.
                    AppValue.GTlbId += ",";
                }
                AppValue.GTlbId += list.get(i).getGid();
                list.get(i).isCheck= true ;
            }
            // Flipped so the next tap runs the opposite branch.
            adapter.flages = !adapter.flages;
            mtext_qx.setText("全不选");
            adapter.notifyDataSetChanged();
        }else {
            AppValue.DelteID=-1;
            AppValue.GTlbId="";
            for (int i=0;i<list.size();i++){
                list.get(i).isCheck= false ;
            }
            adapter.flages = !adapter.flages;
            adapter.notifyDataSetChanged();
            mtext_qx.setText("全选");
        }
    }
    //删除
    @KListener(R.id.linear_modify)
    private void linear_modifyOnClick() {
        // A separate delete request goes out for each selected id, once per id, whether the ids
        // came from the checkboxes or from select-all.
        for (String id : new LinkedHashSet<>(Arrays.asList(AppValue.GTlbId.split(",")))){
            loadsDle(id);
        }
        // Reset as soon as the requests are sent, not when their responses arrive.
        AppValue.DelteID=-1;
        imag_add.setClickable(true);
    }
    //批量删除
    private void loadsDle(String gtid){
        // Body such as "id=12".
        String  Keyview="id="+gtid;
        // The Handler is built on the UI thread, so this callback can update views directly.
        Client.sendPost(AppValue.FWqIpDk+NetParmet.USR_GTDELETE,Keyview, new Handler(msg -> {
            String json=msg.getData().getString("post");
            //解析json
            DeleteOK bean =  Json.toObject(json ,DeleteOK.class);
            //这里是解析，一般获取data和list
            if(bean==null){
                ToastUtils.showToast(GTszActivity.this,"服务器异常或无网络连接!请稍后再试!");
            }else {
                if (!bean.isSuccess() ){
                    ToastUtils.showToast(GTszActivity.this,bean.getMessage());//这里只有一个打印信息，所以写了一个ToastUtils
                }else {
                    ToastUtils.showToast(GTszActivity.this,"删除成功");
                    rmenu_text.setText("选择");
                    linear_sc_qx.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    // Each successful response clears the selection and reloads page 1, so
                    // deleting several ids triggers one reload per success.
                    AppValue.GTlbId="";
                    page = 1;
                    loadData(page,30);
                }
            }
            // Returning false lets the Handler's own handleMessage run too.
            return false;
        }));
    }

    //列表数据
    private void loadData(int mpage,int rows) {
        // Body such as "page=2&rows=30".
        String  Keyview="page="+ mpage +"&rows="+rows;
        Client.sendPost(AppValue.FWqIpDk+NetParmet.USR_GTSZ,Keyview, new Handler(msg -> {
            String json=msg.getData().getString("post");
            //解析json
            GtszlbBean bean =  Json.toObject(json ,GtszlbBean.class);
            // Clears the load-more indicator on every response, whether it succeeded or failed.
            mSwipe_container.setLoading(false);
            // Undoes the page++ from load-more. If page was raised to 3 and that load fails, page
            // returns to 2, so the next load-more asks for 3 again.
            if ((bean == null || !bean.isSuccess()) && mpage > 1) {
                page = mpage - 1;
            }
            //这里是解析，一般获取data和list
            if(bean==null){
                Toast.makeText(this,"服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            }else {
                if (!bean.isSuccess() ){
                    Toast.makeText(this,bean.getMessage(), Toast.LENGTH_SHORT).show();
                }else {
                    // Holds only the rows of the latest page; onLoadMore reads its size to decide
                    // whether more pages exist.
                    AppValue.gtszbeans=bean.getData().getList();
                    if (ISok==0){
                        // The adapter is bound to this same list object, so later clear/addAll
                        // calls change what it shows.
                        list = bean.getData().getList();
                        adapter = new GtszAdapter(GTszActivity.this, list);
                        listview.setAdapter(adapter);
                    }else {
                        if (mpage==1){
                            // A page-1 result replaces the rows; any other page is appended after
                            // them.
                            list.clear();
                        }
                        list.addAll(AppValue.gtszbeans);
                        adapter.notifyDataSetChanged();
                    }
                    ISok++;
                }
            }
            return false;
        }));
    }
    //刷新
    @Override
    public void onRefresh() {
        // The reload waits 1500 ms after the pull.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadData(page,30);
                // The refresh spinner is hidden when the request is sent, without waiting for the
                // response.
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }
    @Override
    public void onLoadMore() {
        // An empty latest page means the end was reached, so the indicator is only stopped after
        // the delay and no request is made.
        if (AppValue.gtszbeans.size()==0){
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 1500);
        }else {
            mSwipe_container.setLoadingContext("正在加载");
            new Handler().postDelayed(() -> {
                // page is raised only when the delayed task runs, just before the request.
                page++;
                loadData(page,30);
            }, 1500);
        }
    }

}
