/*
 * Lists entries fetched from the server in pages of 30, with pull-to-refresh, load-more and a
 * selection mode for deleting entries in bulk. Selected ids are kept as a comma-separated string
 * in the shared AppValue.YZszId. Select-all builds that string here, and the delete button splits
 * it and sends one request per id. Every load goes through loadData, whose reply either builds the
 * adapter on the first success or refills the existing list. When another screen sets
 * AppValue.fish to 1, onResume reloads from page one.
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
import parking.com.parking.adapter.YzszAdapter;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.YZszBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.SwipeRefreshAndMoreLoadLayout;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(R.layout.item_gtszlist)
public class YZszActivity extends AppCompatActivity implements SwipeRefreshLayout.OnRefreshListener, SwipeRefreshAndMoreLoadLayout.OnLoadMoreListener {
	@KBind(R.id.listview)
	private ListView listview;
	@KBind(R.id.imag_add)
	private ImageView imag_add;
	@KBind(R.id.swipe_container)
	private SwipeRefreshAndMoreLoadLayout mSwipe_container;
	@KBind(R.id.rmenu_text)
	private TextView rmenu_text;
	@KBind(R.id.title_text)
	private TextView title_text;
	@KBind(R.id.text_qx)
	private TextView mtext_qx;
	@KBind(R.id.linear_sc_qx)
	private LinearLayout linear_sc_qx;
	/**
	 * Built once, on the first successful load, over the same list object that later loads clear
	 * and refill, so notifyDataSetChanged is enough after that.
	 */
	YzszAdapter adapter;
	private List<YZszBean.DataBean.ListBean> list;

	/**
	 * page is the last page asked for; ISok counts successful loads, and 0 means the adapter is
	 * not built yet.
	 */
	int page = 1;
	int ISok = 0;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BindClass.bind(this);
		this.findViewById(R.id.back_but).setOnClickListener(view -> finish());
		this.findViewById(R.id.title_text).setOnClickListener(view -> finish());
		this.findViewById(R.id.imag_add).setOnClickListener(view -> startActivity(new Intent(YZszActivity.this, YzszaddActivity.class)));

		mSwipe_container.setOnRefreshListener(this);
		mSwipe_container.setOnLoadMoreListener(this);

		mSwipe_container.setColorSchemeResources(R.color.colorAccent);
		title_text.setText("月租设置");
		this.findViewById(R.id.rmenu_text).setOnClickListener(view -> {
			// Selection mode toggles only when rows have loaded. flage false means selection mode is
			// on.
			if (list != null && list.size() != 0) {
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
		});
		// Starts with nothing selected, since the shared id string outlives this screen.
		AppValue.YZszId = "";
		loadData(page, 30);

	}

	/**
	 * Runs after returning from the add or detail screens; the flag is reset to -1 so the reload
	 * happens once per change.
	 */
	protected void onResume() {
		super.onResume();
		if (AppValue.fish == 1) {
			AppValue.YZszId = "";
			page = 1;
			loadData(page, 30);
			AppValue.fish = -1;
		}
	}

	/**
	 * adapter.flages true means the next tap selects all. Selecting all appends every row's gid
	 * with commas: rows with gids 4 and 7 give "4,7", or "2,4,7" if "2" was already there.
	 * Duplicates are dropped later, at delete time.
	 */
	@KListener(R.id.linear_qx)
	private void linear_qxOnClick() {
		if (adapter.flages) {
			AppValue.DelteID = 1;
			for (int i = 0; i < list.size(); i++) {
				if (AppValue.YZszId != null && !AppValue.YZszId.equals("")) {
					AppValue.YZszId = AppValue.YZszId + ",";
				}
				AppValue.YZszId = AppValue.YZszId + list.get(i).getGid();
				list.get(i).isCheck = true;
			}
			adapter.flages = !adapter.flages;
			mtext_qx.setText("全不选");
			adapter.notifyDataSetChanged();
		} else {
			AppValue.DelteID = -1;
			AppValue.YZszId = "";
			for (int i = 0; i < list.size(); i++) {
				list.get(i).isCheck = false;
			}
			// Sets flages back to true, so the next tap selects all again.
			adapter.flages = !adapter.flages ? true : false;
			adapter.notifyDataSetChanged();
			mtext_qx.setText("全选");
		}
	}

	@KListener(R.id.linear_modify)
	private void linear_modifyOnClick() {
		// Each selected id is sent once, in its own delete request. Splitting an empty string gives
		// one empty id, which is not sent.
		for (String id : new LinkedHashSet<>(Arrays.asList(AppValue.YZszId.split(",")))) {
			if (!id.equals("")) {
				loadsDle(id);
			}
		}
		AppValue.DelteID = -1;
		// Re-enables adding, which selection mode turned off.
		imag_add.setClickable(true);
	}

	private void loadsDle(String gtid) {
		// On success the view leaves selection mode and the list reloads from page 1; with several
		// ids, each successful reply triggers its own reload.
		Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_YZLBDELETE, "id=" + gtid, new Handler(msg -> {
			String json = msg.getData().getString("post");
			DeleteOK bean = Json.toObject(json, DeleteOK.class);
			if (bean == null) {
				ToastUtils.showToast(YZszActivity.this, "服务器异常或无网络连接!请稍后再试!");
			} else if (!bean.isSuccess()) {
				ToastUtils.showToast(YZszActivity.this, bean.getMessage());
			} else {
				ToastUtils.showToast(YZszActivity.this, "删除成功");
				rmenu_text.setText("选择");
				linear_sc_qx.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				AppValue.YZszId = "";
				// Reloads from page 1, which replaces the rows.
				page = 1;
				loadData(page, 30);
			}
			return false;
		}));
	}


	/**
	 * The page parameter hides the field, so the field is written through this.page.
	 */
	private void loadData(int page, int rows) {
		Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_YZLB, "page=" + page + "&rows=" + rows, new Handler(msg -> {
			String json = msg.getData().getString("post");
			YZszBean bean = Json.toObject(json, YZszBean.class);
			// Every reply ends the load-more spinner. A failed page after the first puts page back,
			// so the next load-more asks for it again.
			mSwipe_container.setLoading(false);
			if ((bean == null || !bean.isSuccess()) && page > 1) {
				this.page = page - 1;
			}
			if (bean == null) {
				Toast.makeText(YZszActivity.this, "服务器异常或无网络连接!请稍后再试!", Toast.LENGTH_SHORT).show();
			} else if (!bean.isSuccess()) {
				Toast.makeText(YZszActivity.this, bean.getMessage(), Toast.LENGTH_SHORT).show();
			} else {
				// Keeps only the newest page's rows; onLoadMore reads its size, so an empty page
				// stops further loading.
				AppValue.yzszbeans = bean.getData().getList();
				if (ISok == 0) {
					list = bean.getData().getList();
					adapter = new YzszAdapter(YZszActivity.this, list);
					listview.setAdapter(adapter);
				} else {
					// Page 1 replaces the rows, as after a refresh or a delete; later pages
					// append.
					if (page == 1) {
						list.clear();
					}
					list.addAll(AppValue.yzszbeans);
					adapter.notifyDataSetChanged();
				}
				ISok++;
			}
			return false;
		}));
	}

	@Override
	public void onRefresh() {
		// Refresh items
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				page = 1;
				loadData(page, 30);
				// This runs right after the request is sent, so the spinner stops before the reply
				// arrives.
				mSwipe_container.setRefreshing(false);//刷新完成
			}
		}, 1500);
	}

	@Override
	public void onLoadMore() {
		if (AppValue.yzszbeans.size() == 0) {
			// Nothing is requested; the spinner just stops after 1.5 seconds.
			new Handler().postDelayed(() -> mSwipe_container.setLoading(false), 1500);
		} else {
			mSwipe_container.setLoadingContext("正在加载");
			new Handler().postDelayed(() -> {
				// The field is raised before loadData, which puts it back if the page fails.
				page++;
				loadData(page, 30);
			}, 1500);
		}
	}
}
