/*
 * Shows a paged list of coupon settings, 30 rows per request, with pull-to-refresh and load-more.
 * The first successful reply creates the adapter; later replies replace or extend the same list.
 * In selection mode, select-all writes the chosen gids as one comma-separated string into the
 * shared AppValue.YHJszId, and delete sends one request per id. Every successful delete clears
 * that string and reloads page 1. onResume also reloads page 1 when AppValue.fish is 1.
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
import parking.com.parking.adapter.YHJszAdapter;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.YHJszBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

/**
 * 优惠券设置
 */
@KActivity(R.layout.item_gtszlist)
public class YHJszActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {

  @KBind(R.id.text_qx)
  private TextView mtext_qx;
  //切换
  @KBind(R.id.rmenu_text)
  private TextView rmenu_text;
  @KBind(R.id.listview)
  private ListView listview;
  private List<YHJszBean.DataBean.ListBean> list;
  @KBind(R.id.linear_sc_qx)
  private LinearLayout linear_sc_qx;
  @KBind(R.id.title_text)
  private TextView title_text;
  @KBind(R.id.swipe_container)
  private SwipeRefreshAndMoreLoadLayout mSwipe_container;
  YHJszAdapter adapter;
  /**
   * Current page. onRefresh and the reloads after a change set it back to 1, onLoadMore increments
   * it and a failed load-more puts it back. Each request asks for 30 rows.
   */
  int page = 1;
  //添加
  @KBind(R.id.imag_add)
  private ImageView imag_add;
  /**
   * Counts successful list replies. At 0 the adapter is built from the reply; after that the
   * existing list is changed in place.
   */
  int ISok = 0;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BindClass.bind(this);
    findViewById(R.id.back_but).setOnClickListener(v -> {
      finish();
    });
    findViewById(R.id.title_text).setOnClickListener(v -> finish());
    //点击添加
    findViewById(R.id.imag_add).setOnClickListener(v -> {
      startActivity(new Intent(this, YHJszaddActivity.class));
    });
    mSwipe_container.setOnRefreshListener(this);
    mSwipe_container.setOnLoadMoreListener(this);
    mSwipe_container.setColorSchemeResources(R.color.colorAccent);
    title_text.setText("优惠券");
    //点击切换
    findViewById(R.id.rmenu_text).setOnClickListener(view -> {
      // Nothing happens before a non-empty list has loaded; list and adapter are set together, so
      // adapter is never touched while null.
      if (list == null || list.size() == 0) {
        return;
      }
      adapter.flage = !adapter.flage;
      // When flage has become false, selection mode is on: the button reads "取消", the
      // delete/select-all bar shows and the add icon stops taking clicks.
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
    });
    // AppValue is static, so ids left from an earlier visit are cleared before the first load.
    AppValue.YHJszId = "";
    loadData(page, 30);
  }


  @Override
  protected void onResume() {
    super.onResume();
    // Other screens set fish to 1 after a change, for example TDszxqActivity after a delete.
    // Setting it to -1 afterwards makes the reload happen once per change.
    if (AppValue.fish == 1) {
      //刷新
      AppValue.YHJszId = "";
      page = 1;
      loadData(page, 30);
      AppValue.fish = -1;
    }
  }

  //点击全选
  @KListener(R.id.linear_qx)
  private void linear_qxOnClick() {
    //全部选择
    if (adapter.flages) {
      AppValue.DelteID = 1;
      for (int i = 0; i < list.size(); i++) {
        // Joins gids with commas: starting from "" with gids 7 and 9 this gives "7", then "7,9".
        // Ids already in the string are kept and may repeat, which the delete handler allows for.
        if (AppValue.YHJszId == null || AppValue.YHJszId.equals("")) {
        } else {
          AppValue.YHJszId = AppValue.YHJszId + ",";
        }
        AppValue.YHJszId = AppValue.YHJszId + list.get(i).getGid();
        list.get(i).isCheck = true;

      }
      adapter.flages = !adapter.flages;
      mtext_qx.setText("全不选");
      adapter.notifyDataSetChanged();
    } else {
      AppValue.DelteID = -1;
      AppValue.YHJszId = "";
      for (int i = 0; i < list.size(); i++) {
        list.get(i).isCheck = false;
      }
      // Same as negating flages; it flips back so the next click selects all again.
      adapter.flages = adapter.flages ? false : true;
      adapter.notifyDataSetChanged();
      mtext_qx.setText("全选");
    }

  }


  //点击删除
  @KListener(R.id.linear_modify)
  private void linear_modifyOnClick() {
    // Each selected id goes out once, as its own delete request; an empty selection sends none.
    for (String id : new LinkedHashSet<>(Arrays.asList(AppValue.YHJszId.split(",")))) {
      // "".split(",") yields one empty string, so this check keeps an empty selection from sending
      // "id=".
      if (!id.equals("")) {
        loadsDle(id);
      }
    }
    // This runs right after the requests are sent, before any reply comes back.
    AppValue.DelteID = -1;
    imag_add.setClickable(true);
  }

  //删除数据
  private void loadsDle(String gtid) {
    // Every successful delete resets the header, clears the selection and reloads from page 1.
    Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_YHJLBDELETE, "id=" + gtid, new Handler(msg -> {
      // With several ids selected, each successful reply starts its own reload of page 1.
      String json = msg.getData().getString("post");
      DeleteOK bean = Json.toObject(json, DeleteOK.class);
      if (bean == null) {
        ToastUtils.showToast(this, "服务器异常或无网络连接!请稍后再试!");
        return false;
      }
      if (!bean.isSuccess()) {
        ToastUtils.showToast(this, bean.getMessage());
        return false;
      }
      ToastUtils.showToast(this, "删除成功");
      rmenu_text.setText("选择");
      linear_sc_qx.setVisibility(View.GONE);
      adapter.notifyDataSetChanged();
      AppValue.YHJszId = "";
      page = 1;
      loadData(page, 30);
      return false;
    }));
  }


  //加载数据
  private void loadData(int page, int rows) {
    Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_YHJLB, "page=" + page + "&rows=" + rows, new Handler(msg -> {
      String json = msg.getData().getString("post");
      YHJszBean bean = Json.toObject(json, YHJszBean.class);
      // Every reply ends the load-more indicator. A failed page after the first puts page back, so
      // the next load-more asks for it again.
      mSwipe_container.setLoading(false);
      // Example: page 3 fails, so the field page becomes 2 and the next load-more asks for 3
      // again. The parameter holds the requested page, and the field is set from it.
      if ((bean == null || !bean.isSuccess()) && page > 1) {
        this.page = page - 1;
      }
      if (bean == null) {
        Toast.makeText(this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
        return false;
      }
      if (!bean.isSuccess()) {
        Toast.makeText(this, bean.getMessage(), Toast.LENGTH_SHORT).show();
        return false;
      }
      // Holds only the latest page; onLoadMore reads its size to decide whether to ask for more.
      AppValue.yhjszbeans = bean.getData().getList();
      if (ISok == 0) {
        list = bean.getData().getList();
        adapter = new YHJszAdapter(this, list);
        listview.setAdapter(adapter);
      } else {
        // Page 1 replaces the rows and later pages are appended to the list the adapter was built
        // on.
        if (page == 1) {
          list.clear();
        }
        list.addAll(AppValue.yhjszbeans);
        adapter.notifyDataSetChanged();
      }
      ISok++;
      return false;
    }));
  }

  @Override
  public void onRefresh() {
    //刷新
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        // The reload starts after a 1.5 s delay, and the spinner is hidden as soon as the request
        // is sent, not when the reply arrives.
        page = 1;
        loadData(page, 30);
        mSwipe_container.setRefreshing(false);
      }
    }, 1500);
  }

  @Override
  public void onLoadMore() {
    // An empty last page means there is nothing more to fetch, so only the indicator is stopped
    // and no request is made.
    if (AppValue.yhjszbeans.size() == 0) {
      new Handler().postDelayed(() -> {
        mSwipe_container.setLoading(false);
      }, 1500);
    } else {
      mSwipe_container.setLoadingContext("正在加载");
      new Handler().postDelayed(() -> {
        // page is incremented only when the delayed task runs, just before the request for the
        // next page.
        page++;
        loadData(page, 30);
      }, 1500);
    }

  }
}
