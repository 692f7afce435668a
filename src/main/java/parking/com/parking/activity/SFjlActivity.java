/*
 * Lists one of two kinds of parking records fetched from the server: unplated-car records or
 * entry-and-exit records. onCreate picks the kind from the one-shot flags AppValue.fxjlid and
 * qbjlid, with fxjlid checked first when both are 1, then resets the chosen flag to -1 and loads.
 * loadData posts the isNotCode filter and shows the reply through a new SFjlAdapter. A pull-down
 * refresh waits 1.5 s, reloads by the same rule using a second pair of flags, and stops the
 * spinner.
 */
package parking.com.parking.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;

import java.util.List;

import parking.com.parking.R;
import parking.com.parking.adapter.SFjlAdapter;
import parking.com.parking.beas.FXJLBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.utlis.AppValue;
import parking.com.parking.utlis.Utils;

@KActivity(R.layout.item_sflj_list)
public class SFjlActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener {
    @KBind(R.id.title_text)
    private TextView title_text;
    @KBind(R.id.swipe_container)
    private SwipeRefreshAndMoreLoadLayout mSwipe_container;
    @KBind(R.id.listview)
    private ListView mlistview;
    private List<FXJLBean.DataBean> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(v -> finish());
        findViewById(R.id.title_text).setOnClickListener(v -> finish());
        mSwipe_container.setOnRefreshListener(this);
        mSwipe_container.setColorSchemeResources(R.color.colorAccent);

        // If neither flag is 1, nothing loads and the title keeps its layout text; because the
        // used flag is reset, reopening the screen needs it set again.
        if (AppValue.fxjlid == 1) {
            loadData("0");
            title_text.setText("无牌车记录");
            AppValue.fxjlid = -1;
        } else if (AppValue.qbjlid == 1) {
            loadData("");
            title_text.setText("出入场记录");
            AppValue.qbjlid = -1;
        }

    }

    /**
     * lx becomes the isNotCode value, for example "isNotCode=0"; callers pair "0" with the
     * unplated-car title and an empty string with the entry-and-exit title.
     */
    private void loadData(String lx) {
        Utils.showLoad(SFjlActivity.this);
        Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_FXCL, "isNotCode=" + lx, new Handler(msg -> {
            // The loading dialog closes before parsing, so it goes away whatever the outcome.
            Utils.exitLoad();
            String result = msg.getData().getString("post");
            FXJLBean mb = Json.toObject(result, FXJLBean.class);
            if (mb == null) {
                Toast.makeText(SFjlActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
            } else if (!mb.isSuccess()) {
                Toast.makeText(SFjlActivity.this, mb.getMessage(), Toast.LENGTH_SHORT).show();
            } else {
                // Each successful load builds a new adapter, so the shown rows are replaced rather
                // than appended to.
                list = mb.getData();
                SFjlAdapter adp = new SFjlAdapter(SFjlActivity.this, list);
                mlistview.setAdapter(adp);
            }

            return false;
        }));
    }

    @Override
    public void onRefresh() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Refresh reads a separate pair of flags, fxjlids and qbjlids. The main screen's
                // record buttons set their own kind's and clear the other's, so every pull
                // reloads the kind the screen was opened for.
                if (AppValue.fxjlids== 1) {
                    loadData("0");
                    title_text.setText("无牌车记录");
                } else if (AppValue.qbjlids == 1) {
                    loadData("");
                    title_text.setText("出入场记录");
                }
                // The spinner stops as soon as the request is sent, not when its reply arrives.
                mSwipe_container.setRefreshing(false);
            }

        }, 1500);
    }
}
