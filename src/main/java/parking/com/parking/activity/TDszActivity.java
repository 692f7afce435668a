/*
 * Shows a paged list of items loaded from a server endpoint, lets the user pick items for
 * deletion, and preloads three reference lists into shared AppValue fields. onCreate binds the
 * views, wires the buttons and refresh listeners, then fires four requests. loadData fills or
 * extends the list and keeps page in step with what actually loaded. Selection state lives partly
 * in the adapter's flage and flages flags and partly in AppValue.TDszId, a comma-joined id string
 * that the delete button splits into one request per id. A successful delete, or an AppValue.fish
 * value of 1 on resume, restarts the list from page 1.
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
import parking.com.parking.adapter.TdszAdapter;
import parking.com.parking.beas.CWglBean;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.GtszlbBean;
import parking.com.parking.beas.SebBean;
import parking.com.parking.beas.TdszBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_tdszlist)
public class TDszActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
    @KBind(R.id.listview)
    private ListView listview;
    @KBind(R.id.linear_sc_qx)
    private LinearLayout linear_sc_qx;
    @KBind(R.id.imag_add)
    private ImageView imag_add;
    @KBind(R.id.text_qx)
    private TextView mtext_qx;
    /**
     * Created by the first successful loadData response and reused afterwards; it wraps the same
     * list object as the field below, so changes to list show after notifyDataSetChanged.
     */
    TdszAdapter adapter;
    /**
     * Starts null and is assigned only once, from the first successful page; after that it is
     * cleared or appended to in place.
     */
    private List<TdszBean.DataBean.ListBean> list;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;//上啦加載
    @KBind(R.id.rmenu_text)
    private TextView rmenu_text;
    /**
     * Page last requested. onLoadMore advances it before the request, and loadData steps it back
     * by one if a later page fails, so it follows the last page that loaded.
     */
    int page = 1;//检测页数
    /**
     * Counts successful list responses; zero means the adapter has not been built yet, which
     * decides between creating it and updating it.
     */
    int loadedCount = 0;//成功加载次数

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @KBind fields; it must come before mSwipe_container and the other bound views
        // are used below.
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.title_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.imag_add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(TDszActivity.this, TDszaddActivity.class));
            }
        });
        //刷新，自动加载
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setOnLoadMoreListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);
        //删除图标
        findViewById(R.id.rmenu_text).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing while the list is empty or not loaded yet.
                if (list != null && list.size() != 0) {
                    // Each tap flips flage. When it becomes false, the selection bar shows, the
                    // label reads 取消 and the add button stops taking clicks. When it becomes true,
                    // the bar hides and adding works again.
                    adapter.flage = !adapter.flage;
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
            }
        });
        // Clears any selection left in the shared id string, so a later delete starts only from
        // the items chosen on this screen.
        AppValue.TDszId = "";//清空ID
        // The list starts at page 1 with 30 rows; every later request uses the same page size.
        loadData(page, 30);
        GTloadData();//公厅
        SBloadData();//设备
        CWloadData();//车位
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A value of 1, set elsewhere, asks for a reload from page 1. Setting it to -1 afterwards
        // makes that reload happen once per request rather than on every resume.
        if (AppValue.fish == 1) {
            AppValue.TDszId = "";//清空ID
            page = 1;
            loadData(page, 30);
            AppValue.fish = -1;
        }
    }

    @KListener(R.id.linear_qx)//全选
    private void linear_qxOnClick() {
        // flages true means this tap selects all. Each item's gid is appended to TDszId, with a
        // comma added whenever TDszId already holds something; starting empty, gids 5 and 7 give
        // 5,7.
        if (adapter.flages) {
            AppValue.DelteID = 1;
            for (int i = 0; i < list.size(); i++) {
                //判断对象
                if (AppValue.TDszId != null && !AppValue.TDszId.equals("")) {
                    //id,分割
                    AppValue.TDszId += ",";
                }
                //连接id
                AppValue.TDszId += list.get(i).getGid();
                list.get(i).isCheck = true;
            }
            // Flipping flages sends the next tap to the else branch, which unchecks every item and
            // empties TDszId.
            adapter.flages = !adapter.flages;
            mtext_qx.setText("全不选");
            adapter.notifyDataSetChanged();
        } else {
            // DelteID is 1 while everything is selected and -1 otherwise; this class only writes
            // it.
            AppValue.DelteID = -1;
            AppValue.TDszId = "";
            for (int i = 0; i < list.size(); i++) {
                list.get(i).isCheck = false;
            }
            adapter.flages = adapter.flages ? false : true;
            adapter.notifyDataSetChanged();
            mtext_qx.setText("全选");
        }

    }

    @KListener(R.id.linear_modify)//删除
    private void linear_modifyOnClick() {
        // The selected ids are split on commas and sent as separate requests, one id per request.
        // Each selected id is sent once, for select-all as well.
        for (String id : new LinkedHashSet<>(Arrays.asList(AppValue.TDszId.split(",")))) {
            loadsDle(id);
        }
        // These run right after the requests are issued; the list refresh comes later, from each
        // success callback in loadsDle.
        AppValue.DelteID = -1;
        imag_add.setClickable(true);
    }

    //删除
    private void loadsDle(String id) {
        // On success, each request clears the selection, hides the selection bar and reloads the
        // list from page 1.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_TDGLDelte, "id="+id, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                String post = message.getData().getString("post");
                // A null parse result is treated as a server or network failure, so a missing or
                // unreadable reply shows the generic error toast.
                DeleteOK baseBean = Json.toObject(post, DeleteOK.class);
                if (baseBean == null) {
                    ToastUtils.showToast(TDszActivity.this, "服务器异常或无网络连接!请稍后再试!");
                } else {
                    if (!baseBean.isSuccess()) {
                        ToastUtils.showToast(TDszActivity.this, baseBean.getMessage());
                    } else {
                        ToastUtils.showToast(TDszActivity.this, "删除成功");
                        rmenu_text.setText("选择");
                        linear_sc_qx.setVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                        // Each success clears TDszId and reloads page 1, so a batch of n ids can
                        // trigger up to n reloads.
                        AppValue.TDszId = "";
                        page = 1;
                        loadData(page, 30);
                    }
                }
                return false;
            }
        }));
    }

    //通达设置接口
    private void loadData(final int pages, int rows) {
        // The body is form-style: pages 2 and rows 30 give page=2&rows=30. pages is final so the
        // callback can compare the page it asked for.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_TDGL, "page="+pages+"&rows="+rows, new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                String post = message.getData().getString("post");

                TdszBean baseBean = Json.toObject(post, TdszBean.class);
                // Loading is switched off before any branch, so the load-more indicator stops
                // after every reply, failed or not.
                mSwipe_container.setLoading(false);
                // A failed later page rolls page back: if page 3 fails, page becomes 2, and the
                // next load-more asks for 3 again. A failed page 1 leaves page at 1.
                if ((baseBean == null || !baseBean.isSuccess()) && pages > 1) {
                    page = pages - 1;
                }
                if (baseBean == null) {
                    Toast.makeText(TDszActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                } else {
                    if (!baseBean.isSuccess()) {
                        Toast.makeText(TDszActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        // Only the newest page is kept here; onLoadMore reads its size to decide
                        // whether another page is worth requesting.
                        AppValue.tdszbeans = baseBean.getData().getList();
                        if (loadedCount == 0) {
                            list = baseBean.getData().getList();
                            adapter = new TdszAdapter(TDszActivity.this, list);
                            listview.setAdapter(adapter);
                        } else {
                            // A refresh or a post-delete reload arrives as page 1 after the
                            // adapter exists, so the old rows are dropped first; any other page is
                            // appended.
                            if (pages == 1) {
                                list.clear();
                            }
                            list.addAll(AppValue.tdszbeans);
                            adapter.notifyDataSetChanged();
                        }
                        loadedCount++;
                    }
                }
                return false;
            }
        }));

    }

    //公厅接口
    private void GTloadData() {
        // Loads a reference list into AppValue.GTBean for use outside this screen; nothing in this
        // class reads it back, and a failure only shows a toast.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_GTSZ, "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                String post = message.getData().getString("post");

                GtszlbBean baseBean = Json.toObject(post, GtszlbBean.class);
                if (baseBean == null) {
                    Toast.makeText(TDszActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                } else {
                    if (!baseBean.isSuccess()) {
                        Toast.makeText(TDszActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        AppValue.GTBean = baseBean.getData().getList();
                    }
                }
                return false;
            }
        }));

    }

    //设备接口
    private void SBloadData() {
        // Same pattern as GTloadData, filling AppValue.SBBean.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_SBGL, "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                String post = message.getData().getString("post");

                SebBean baseBean = Json.toObject(post, SebBean.class);
                if (baseBean == null) {
                    Toast.makeText(TDszActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                } else {
                    if (!baseBean.isSuccess()) {
                        Toast.makeText(TDszActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        AppValue.SBBean = baseBean.getData().getList();
                    }
                }
                return false;
            }
        }));

    }

    //车位接口
    private void CWloadData() {
        // Only this request shows the loading indicator. Its reply dismisses the indicator before
        // parsing, so it clears whatever the outcome.
        Utils.showLoad(this);
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_CCSZlb, "", new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Utils.exitLoad();
                String post = message.getData().getString("post");

                CWglBean baseBean = Json.toObject(post, CWglBean.class);
                if (baseBean == null) {
                    Toast.makeText(TDszActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
                } else {
                    if (!baseBean.isSuccess()) {
                        Toast.makeText(TDszActivity.this, baseBean.getMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        AppValue.CWBean = baseBean.getData().getList();
                    }
                }
                return false;
            }
        }));

    }

    @Override
    public void onRefresh() {
        // The reload waits 1.5 seconds, and the spinner is stopped as soon as the request is
        // issued, not when its reply arrives.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadData(page, 30);
                mSwipe_container.setRefreshing(false);
            }
        }, 1500);
    }

    @Override
    public void onLoadMore() {
        // An empty newest page means no rows are left, so no request is made and the loading state
        // is only cleared after the delay.
        if (AppValue.tdszbeans.size() == 0) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    mSwipe_container.setLoading(false);
                }
            }, 1500);
        } else {
            mSwipe_container.setLoadingContext("正在加载");
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // page advances only when the delayed task runs; if that request fails,
                    // loadData steps it back.
                    page++;
                    loadData(page, 30);
                }
            }, 1500);
        }
    }
}
