/*
 * Shows a paged list of users fetched by POST, with pull-to-refresh and load-more, plus a
 * selection mode for deleting or enabling/disabling users. Each request posts form parameters
 * through Client, and the reply comes back to a Handler callback, where the "post" string is
 * parsed with Json. The selected ids and their target statuses live in the static strings
 * AppValue.TrackId and AppValue.QyjyId as parallel comma-separated lists. Each successful change
 * clears both strings, leaves selection mode and reloads from page 1.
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
import parking.com.parking.adapter.YyglAdapter;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.ryglBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(R.layout.item_rygllist)
public class RYglActivity  extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener{
    @KBind(R.id.listview)
    private ListView listview;
    @KBind(R.id.imag_add)
    private ImageView imag_add;
    @KBind(R.id.linear_sc_qx)
    private LinearLayout linear_sc_qx;
    @KBind(R.id.rmenu_text)
    private TextView rmenu_text;
    @KBind(R.id.text_qx)
    private TextView mtext_qx;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;  //刷新布局
    /**
     * Shared with the adapter. The first successful reply assigns it, and later replies clear it
     * or append to it in place, so the adapter keeps pointing at the same object.
     */
    private List<ryglBean.DataBean.ListBean> list;
    YyglAdapter adapter;
    /**
     * Current page. Refresh and reloads after a change set it to 1, load-more raises it, and a
     * failed reply for a page above 1 lowers it again.
     */
    int page = 1;
    /**
     * Stays 0 until the first successful reply, which builds the adapter. It is never reset, so
     * every later reply, including page-1 reloads, takes the clear-and-append branch.
     */
    int ISok =0;  //判断是第一次刷新还是加载更多
    @Override
    protected void onCreate( @Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @KBind fields are used right after this, in the listener setup, so this call has to
        // come first.
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(v -> RYglActivity.this.finish());
        findViewById(R.id.title_text).setOnClickListener(v -> RYglActivity.this.finish());
        findViewById(R.id.imag_add).setOnClickListener(v ->   //添加按钮
                this.startActivity(new Intent(this, RYgladdActivity.class)));
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent); //设置刷新颜色
        // The non-empty check also protects adapter, which is only created in the same branch that
        // first assigns list. A false adapter.flage means selection mode is on.
        findViewById(R.id.rmenu_text).setOnClickListener(v -> {  //编辑
            if (list != null && list.size()!=0){
                adapter.flage =!adapter.flage;
                if (!adapter.flage){
                    rmenu_text.setText("取消");
                    linear_sc_qx.setVisibility(View.VISIBLE);
                    // The add button stays disabled while the select bar is showing.
                    imag_add.setClickable(false);

                }else{
                    rmenu_text.setText("选择");
                    linear_sc_qx.setVisibility(View.GONE);
                    imag_add.setClickable(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // AppValue is static, so the selection strings may still hold values from earlier use.
        // They are cleared before the first load.
        AppValue.TrackId="";
        AppValue.QyjyId="";
        loadData(page,30);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 requests a reload on return, from page 1. It is set back to -1 so the
        // reload runs only once.
        if (AppValue.fish==1){
            AppValue.TrackId="";
            AppValue.QyjyId="";
            page = 1;
            loadData(page,30);
            AppValue.fish=-1;
        }
    }

    /**
     * When adapter.flages is true, every row is selected. Each user id is appended to TrackId and
     * the opposite status to QyjyId: "1" becomes "2", any other value becomes "1". Starting from
     * empty strings, users 7 (status "1") and 9 (status "2") give TrackId "7,9" and QyjyId "2,1".
     * Otherwise every row is unchecked and both strings are cleared.
     */
    @KListener(R.id.linear_sc_qx)
    private void linear_qxOnClick() {
        if (adapter.flages) {
            AppValue.DelteID=1;
            for (int i = 0; i < list.size(); i++) {
                if (AppValue.TrackId == null || AppValue.TrackId.equals("")) {

                } else {
                    AppValue.TrackId += ",";
                }
                AppValue.TrackId += list.get(i).getUserId();

                if (AppValue.QyjyId == null || AppValue.QyjyId.equals("")) {

                } else {
                    AppValue.QyjyId += ",";
                }
                AppValue.QyjyId += list.get(i).getStatus().equals("1") ? "2" : "1";
                list.get(i).isCheck = true;
            }
            adapter.flages = !adapter.flages;
            mtext_qx.setText("全不选");
            adapter.notifyDataSetChanged();
        } else {
            AppValue.DelteID = -1;
            AppValue.TrackId="";
            AppValue.QyjyId="";
            for (int i = 0; i < list.size(); i++) {
                list.get(i).isCheck = false;
            }
            adapter.flages = adapter.flages ? false : true;
            adapter.notifyDataSetChanged();
            mtext_qx.setText("全选");
        }
    }
    /**
     * 删除
     */
    @KListener(R.id.linear_modify)
    private void linear_modifyOnClick() {
        // An empty TrackId splits into one empty element. Each selected id is deleted once; each
        // successful reply reloads the list.
        for (String id : new LinkedHashSet<>(Arrays.asList(AppValue.TrackId.split(",")))) {
            loadsDle(id);
        }
        // This runs as soon as the requests are sent, before any reply arrives.
        AppValue.DelteID = -1;

        imag_add.setClickable(true);
    }

    /**
     * 启动和禁用某个
     */
    @KListener(R.id.linear_qijiny)
    private void linear_qijinyOnClick(){
        // The two arrays are read by the same index, so QyjyId needs at least as many entries as
        // TrackId. With "7,9" and "2,1" the loop sends (7,2) and then (9,1).
        String[] wPJYxxId = AppValue.TrackId.split(",");
        String[] qyjy = AppValue.QyjyId.split(",");
        if (wPJYxxId.length!=1){
            for (int i = 0; i < wPJYxxId.length; i++) {
                // TrackId is not empty on this branch, so each pass clears both strings. Every
                // request then carries the i-th selected user and its paired status.
                if (AppValue.TrackId == null || AppValue.TrackId.equals("")) {

                } else {
                    AppValue.TrackId = "";
                    AppValue.QyjyId = "";
                }
                AppValue.TrackId += wPJYxxId[i];
                AppValue.QyjyId += qyjy[i];
                loadqiyjy(AppValue.TrackId, AppValue.QyjyId);
            }
        }else{
            // One entry, or an empty TrackId (which splits into a single empty element), sends
            // both strings unchanged in one request.
            loadqiyjy(AppValue.TrackId,AppValue.QyjyId);
        }
    }
    /**
     * 启动/禁用某个
     */
    private void loadqiyjy(String wPJYxxIds,String qiyjy) {
        // Posts userId and status to the server address in AppValue.FWqIpDk plus the
        // enable/disable path. The Handler is created on the calling UI thread, so the callback
        // can update views.
        String login_url = AppValue.FWqIpDk + NetParmet.USR_QYJY;
        String paramss = "userId=" + wPJYxxIds + "&status=" + qiyjy;
        Client.sendPost(login_url, paramss, new Handler(msg -> {
            String jsWTJY = msg.getData().getString("post");
            // A null parse result is the only case reported as a server or network failure. A
            // parsed reply with success false shows the server's own message.
            DeleteOK login = Json.toObject(jsWTJY, DeleteOK.class);
            if (login == null) {
                ToastUtils.showToast(this, "服务器异常或无网络连接!请稍后再试!");
                return false;
            } else {
                if (!login.isSuccess()) {
                    ToastUtils.showToast(this, login.getMessage());
                    return false;
                }else {
                    // Success leaves selection mode, clears the shared selection and reloads from
                    // page 1.
                    ToastUtils.showToast(this, "启用/禁用成功!");
                    rmenu_text.setText("选择");
                    linear_sc_qx.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    AppValue.TrackId="";
                    AppValue.QyjyId="";
                    page = 1;
                    loadData(page,30);
                }
            }
            return false;
        }));

    }
    /**
     * 删除某一个
     */
    private void loadsDle(String wPJYxxIds) {
        // Called once per selected id, and each successful reply reloads page 1. Deleting three
        // users therefore triggers three separate reloads.
        String login_url = AppValue.FWqIpDk + NetParmet.USR_DELETE;
        String paramss = "id=" + wPJYxxIds;
        Client.sendPost(login_url, paramss, new Handler(msg -> {
            String jsWTJY = msg.getData().getString("post");
            DeleteOK login = Json.toObject(jsWTJY, DeleteOK.class);
            if (login == null) {
                ToastUtils.showToast(this, "服务器异常或无网络连接!请稍后再试!");
                return false;
            } else {
                if (!login.isSuccess()) {
                    ToastUtils.showToast(this, login.getMessage());
                    return false;
                }else {
                    ToastUtils.showToast(this, "删除成功");
                    rmenu_text.setText("选择");
                    linear_sc_qx.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    AppValue.TrackId="";
                    AppValue.QyjyId="";
                    page = 1;
                    loadData(page,30);
                }
            }
            return false;
        }));
    }
/**
 * The page parameter shadows the field, so the rollback writes this.page explicitly. If load-more
 * raised the field to 3 and that reply fails, it goes back to 2.
 */
private void loadData(int page,int rows) {
        String login_url = AppValue.FWqIpDk + NetParmet.USR_RYLB;
        String paramss = "page="+page+"&rows="+rows;
        Client.sendPost(login_url, paramss, new Handler(msg -> {
            String jsWTJY = msg.getData().getString("post");
            ryglBean login = Json.toObject(jsWTJY, ryglBean.class);
            // Every reply ends a load more; a failed one puts page back, so the next try asks
            // for the same page again.
            mSwipe_container.setLoading(false);
            if ((login == null || !login.isSuccess()) && page > 1) {
                this.page = page - 1;
            }
            if (login == null) {
                Toast.makeText(this,  "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                if (!login.isSuccess()) {
                    Toast.makeText(this,  login.getMessage(), Toast.LENGTH_SHORT).show();
                }else {
                        // Holds only the page just received. onLoadMore reads its size to decide
                        // whether more rows can exist.
                        AppValue.ryglbeans=login.getData().getList();
                        if (ISok == 0) { //第一次刷新数据

                            // The bean's own list object becomes list, and later pages are
                            // appended to it.
                            list = login.getData().getList();
                            adapter = new YyglAdapter(this, list);
                            listview.setAdapter(adapter);
                        } else {//加载更多的数据
                            // A refresh or a reload after a change resets page to 1. The old
                            // rows are dropped before appending, so the list is not duplicated.
                            if (page == 1) {
                                list.clear();
                            }
                            list.addAll(AppValue.ryglbeans);
                            adapter.notifyDataSetChanged();
                        }
                        ISok++;
                }
            }
            return false;
        }));
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // Page and reload are set after a 1.5-second delay. The refresh spinner is hidden once the
        // request is sent, not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                RYglActivity.this.page = 1;//初始值
                loadData(RYglActivity.this.page,30);
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }

    /**
     * 加载更多
     */
    @Override
    public void onLoadMore() {
        // A last reply with zero rows is taken to mean there are no more pages. The loading
        // indicator is just hidden after the delay and no request is made.
        if ((AppValue.ryglbeans.size()) == 0) {
            new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 1500);
        } else {
            mSwipe_container.setLoadingContext("正在加载");
            new Handler().postDelayed(() -> {
                // Page is only raised when the delayed task runs. loadData lowers it again if the
                // reply fails.
                RYglActivity.this.page++;//每次上拉加载page＋1
                loadData(RYglActivity.this.page,30);
            }, 1500);
        }
    }
}
