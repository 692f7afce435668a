/*
 * Main screen: it adds the entry and exit fragments, fetches the vehicles waiting to be let out
 * and shows them through tollAdapter. The list reloads on creation, on pull-to-refresh, and on
 * resume when another screen has set AppValue.fish to 1. Both record buttons open the same
 * SFjlActivity and differ only in the shared AppValue flags they set first.
 */
package parking.com.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;
import parking.com.parking.adapter.tollAdapter;
import parking.com.parking.beas.DHclBean;
import parking.com.parking.fragmet.WPEnterFragment;
import parking.com.parking.fragmet.WPOutFragment;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

/**
 * 主界面：等待放行的车辆、无牌车入场、手动开闸、记录与管理入口
 */
@KActivity(R.layout.activity_order)
public class OrderActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    @KBind(R.id.list_order)
    private ListView list_order;
    @KBind(R.id.swipe_order)
    private SwipeRefreshAndMoreLoadLayout mSwipe_order;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        // Only on first creation: after recreation the fragment manager restores both fragments
        // itself, so adding them again would stack duplicates in frame_enter and frame_out.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_enter, new WPEnterFragment())
                    .add(R.id.frame_out, new WPOutFragment())
                    .commit();
        }
        mSwipe_order.setOnRefreshListener(this);
        mSwipe_order.setColorSchemeResources(R.color.colorAccent);
        loadData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 处理完一辆车后 fish 为 1，重新加载一次
        if (AppValue.fish == 1) {
            loadData();
            // Resetting to -1 makes the reload happen once per change rather than on every resume.
            AppValue.fish = -1;
        }
    }

    /**
     * 加载等待放行的车辆
     */
    private void loadData() {
        // The body is empty; on failure the existing adapter stays in place, and on success a new
        // tollAdapter replaces it.
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_DHCL, "", new Handler(msg -> {
            DHclBean bean = Json.toObject(msg.getData().getString("post"), DHclBean.class);
            if (bean == null) {
                ToastUtils.showToast(OrderActivity.this, "服务器异常或无网络连接!请稍后再试!");
            } else if (!bean.isSuccess()) {
                ToastUtils.showToast(OrderActivity.this, bean.getMessage());
            } else {
                list_order.setAdapter(new tollAdapter(OrderActivity.this, bean.getData()));
            }
            return false;
        }));
    }

    @Override
    public void onRefresh() {
        // The spinner stops 1500 ms after the pull, right after the request is sent, not when the
        // reply arrives.
        new Handler().postDelayed(() -> {
            loadData();
            mSwipe_order.setRefreshing(false);
        }, 1500);
    }

    @KListener(R.id.text_wpjl)
    private void text_wpjlOnClick() {
        // The fxjl and qbjl flag pairs are set opposite each other, so exactly one pair is 1 when
        // SFjlActivity opens; text_crjlOnClick does the reverse.
        AppValue.fxjlid = 1;
        AppValue.fxjlids = 1;
        AppValue.qbjlid = AppValue.qbjlids = -1;
        startActivity(new Intent(OrderActivity.this, SFjlActivity.class));
    }

    @KListener(R.id.text_crjl)
    private void text_crjlOnClick() {
        AppValue.qbjlid = 1;
        AppValue.qbjlids = 1;
        AppValue.fxjlid = AppValue.fxjlids = -1;
        startActivity(new Intent(OrderActivity.this, SFjlActivity.class));
    }

    @KListener(R.id.text_gl)
    private void text_glOnClick() {
        startActivity(new Intent(OrderActivity.this, MymanAge.class));
    }

    @KListener(R.id.text_fk)
    private void text_fkOnClick() {
        startActivity(new Intent(OrderActivity.this, MyfkActibity.class));
    }
}
