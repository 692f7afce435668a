/*
 * Shows a paged list of entries fetched from the server 30 at a time, with pull-to-refresh,
 * load-more and a multi-select delete mode. loadData posts the page request and handles the reply
 * in a Handler callback. On the first successful reply it builds the adapter; after that it
 * refills the same list in place. Selection and deletion share state through static AppValue
 * fields: CWlbId holds the comma-joined ids to delete, DelteID marks select-all, and fish set to 1
 * makes onResume reload page 1. Deleting sends one request per id, and each successful reply
 * reloads page 1.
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
import parking.com.parking.adapter.CCszAdapter;
import parking.com.parking.beas.CWglBean;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(R.layout.item_cwgl)
public class CWglActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.list_cwgl)
    private ListView list_cwgl;
    @KBind(R.id.rmenu_text)
    private TextView rmenu_text;

    @KBind(R.id.linear_sc_qx)
    private LinearLayout linear_sc_qx;

    @KBind(R.id.text_qx)
    private TextView mtext_qx;

    @KBind(R.id.imag_add)
    private ImageView imag_add;

    CCszAdapter adapter;

    /**
     * Next page to request. loadData rolls it back when a later page fails.
     */
    int page = 1;
    /**
     * Count of successful list loads. Zero means the adapter has not been created yet.
     */
    int ISok = 0;
    /**
     * The same list object the adapter shows. Later loads clear and refill it rather than
     * replacing it.
     */
    private List<CWglBean.DataBean.ListBean> list;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @KBind fields are used from here on, so binding has to run before any listener
        // setup.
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
                startActivity(new Intent(CWglActivity.this,CCszaddActivity.class));
            }
        });

        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        findViewById(R.id.rmenu_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An adapter exists only after a load that set a list, so an unloaded or empty
                // list ignores the tap.
                if (list == null || list.size() == 0 ){
                    return;
                }
                adapter.flage = !adapter.flage;
                // A false flag after the toggle means select mode: the label shows the cancel
                // text, the select-all/delete bar appears and the add button is blocked.
                if (!adapter.flage) {
                    rmenu_text.setText("取消");
                    linear_sc_qx.setVisibility(View.VISIBLE);
                    imag_add.setClickable(false);

                } else {
                    rmenu_text.setText("选择");
                    linear_sc_qx.setVisibility(View.GONE);
                    imag_add.setClickable(true);
                }
                adapter.notifyDataSetChanged();
            }
        });
        // Clears ids left in the shared field so earlier selections are not sent on delete.
        AppValue.CWlbId = "";
        loadData(page, 30);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1 asks for a full reload on return. Setting it to -1 afterward makes the
        // reload run once per request.
        if (AppValue.fish == 1){
            AppValue.CWlbId = "";
            page = 1;
            loadData(page, 30);
            AppValue.fish  = -1;
        }
    }


    @KListener(R.id.linear_qx)
    private void linear_qxOnClick() {
        // A true flages means this tap selects everything. Each gid is appended after any ids
        // already in CWlbId, with a comma between; for example, empty plus gids 5 and 7 gives
        // "5,7". Repeats are dropped when deleting.
        if (adapter.flages){
            AppValue.DelteID = 1;
            for (int i = 0; i < list.size(); i++) {
                if (AppValue.CWlbId != null && !AppValue.CWlbId.equals("")) {
                    AppValue.CWlbId = AppValue.CWlbId + ",";
                }
                AppValue.CWlbId = AppValue.CWlbId + list.get(i).getGid();
                list.get(i).isCheck = true;
            }
            adapter.flages = !adapter.flages;
            mtext_qx.setText("全不选");
            adapter.notifyDataSetChanged();
        } else {
            // Deselect clears all ids and checks, then flips flages back to true so the next tap
            // selects all again.
            AppValue.DelteID = -1;
            AppValue.CWlbId = "";
            for (int i = 0; i < list.size(); i++){
                list.get(i).isCheck = false;
            }
            adapter.flages  = adapter.flages ? false:true;
            adapter.notifyDataSetChanged();
            mtext_qx.setText("全选");
        }
    }


    @KListener(R.id.linear_modify)
    private void linear_modifyOnClick() {
        // With no selection CWlbId is empty, and splitting it yields one empty string, so the
        // loop still runs once. Each selected id is sent once, for select-all as well.
        for (String id : new LinkedHashSet<>(Arrays.asList(AppValue.CWlbId.split(",")))) {
            loadsDle(id);
        }
        // The requests run asynchronously, so these flags reset at once rather than after the
        // replies.
        AppValue.DelteID = -1;
        imag_add.setClickable(true);
    }

    private void loadsDle(String gtid) {
        // The reply JSON arrives in the message bundle under "post". A null parse result means no
        // usable reply.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_CCSZDELETE, "id=" + gtid, new Handler(msg -> {
            String json = msg.getData().getString("post");
            DeleteOK bean = Json.toObject(json, DeleteOK.class);
            if (bean == null) {
                ToastUtils.showToast(CWglActivity.this, "服务器异常或无网络连接!请稍后再试!");
            } else {
                if (!bean.isSuccess()) {
                    ToastUtils.showToast(CWglActivity.this, bean.getMessage());
                } else {
                    ToastUtils.showToast(CWglActivity.this, "删除成功");
                    rmenu_text.setText("选择");
                    linear_sc_qx.setVisibility(View.GONE);
                    adapter.notifyDataSetChanged();
                    AppValue.CWlbId = "";
                    page = 1;
                    loadData(page, 30);
                }
            }
            return false;
        }));
    }

//列表
    private void loadData(int page, int rows) {
        // The page parameter shadows the field, which is only written back on failure.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_CCSZlb, "page=" + page + "&rows=" + rows, new Handler(msg -> {
            String json = msg.getData().getString("post");
            CWglBean bean = Json.toObject(json, CWglBean.class);
            // Stops the load-more indicator for every outcome, failures included.
            mSwipe_container.setLoading(false);
            // A failed later page undoes the increment from onLoadMore. For example, the field is
            // 3 while page 3 loads; if that fails it becomes 2, so the next load-more asks for
            // page 3 again.
            if ((bean == null || !bean.isSuccess()) && page > 1) {
                this.page = page - 1;
            }
            if (bean == null) {
                Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else {
                if (!bean.isSuccess()) {
                    Toast.makeText(CWglActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    AppValue.Cwtime = bean.getDate();
                    // Keeps the last page received. onLoadMore treats an empty one as the end of
                    // the data.
                    AppValue.cwszbeans = bean.getData().getList();
                    // Later loads clear the list only for page 1, so a refresh replaces the rows
                    // and load-more appends to them.
                    if (ISok == 0) {
                        list = bean.getData().getList();
                        adapter = new CCszAdapter(this, list);
                        list_cwgl.setAdapter(adapter);
                    } else {
                        if (page == 1) {
                            list.clear();
                        }
                        list.addAll(AppValue.cwszbeans);
                        adapter.notifyDataSetChanged();
                    }
                    ISok++;
                }
            }
            return false;
        }));


    }


    // 刷新
    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after a 1.5 s delay. The spinner stops as soon as the request is sent, not
                // when the reply arrives.
                page = 1;
                loadData(page, 30);
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }

    @Override
    public void onLoadMore() {
        // An empty last page means there is nothing more to load, so only the indicator is cleared
        // after the same delay.
        if (AppValue.cwszbeans.size() ==0){
            new Handler().postDelayed(() -> {
                mSwipe_container.setLoading(false);
            }, 1500);
        }else {
            mSwipe_container.setLoadingContext("正在加载");
            new Handler().postDelayed(() -> {
                // The page advances before the request is sent.
                page++;
                loadData(page, 30);

            },1500);
        }


    }
}
