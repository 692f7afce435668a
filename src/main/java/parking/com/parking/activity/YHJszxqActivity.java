/*
 * Shows one row from a list, read from the shared AppValue.yhjszbean, with its name, type name and
 * count, and lets the user edit or delete it. Edit opens YHJszBjActivity and closes this screen.
 * Delete posts the row's gid to the server and, on success, sets AppValue.fish to 1 and closes.
 */
package parking.com.parking.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;
import parking.com.parking.beas.DeleteOK;
import parking.com.parking.beas.YHJszBean;
import parking.com.parking.net.Client;
import parking.com.parking.net.Json;
import parking.com.parking.net.NetParmet;
import parking.com.parking.shared.ToastUtils;
import parking.com.parking.utlis.AppValue;

@KActivity(R.layout.item_yhjszxq)
public class YHJszxqActivity extends AppCompatActivity {
	@KBind(R.id.text_name)
	private TextView text_name;
	@KBind(R.id.text_zong)
	private TextView text_zong;
	@KBind(R.id.text_ssgt)
	private TextView text_ssgt;
	/**
	 * Set only in iniview from the shared value; linear_modifyOnClick reads its gid.
	 */
	private YHJszBean.DataBean.ListBean bean;


	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BindClass.bind(this);
		this.findViewById(R.id.back_but).setOnClickListener(view -> finish());
		this.findViewById(R.id.title_text).setOnClickListener(view -> finish());
		iniview();
	}

	/**
	 * bean comes from AppValue.yhjszbean. If that is null, the screen closes.
	 */
	private void iniview() {
		if (AppValue.yhjszbean != null) {
			bean = AppValue.yhjszbean;
		} else {
			finish();
			return;
		}
		text_name.setText(bean.getName());
		text_zong.setText(bean.getTypeName());
		text_ssgt.setText(bean.getCount());
	}

	@KListener(R.id.text_bj)
	private void text_bjOnClick() {
		startActivity(new Intent(this, YHJszBjActivity.class));
		// Closing here means that leaving the edit screen goes back to the list, not to this
		// detail view.
		finish();
	}

	@KListener(R.id.linear_modify)
	private void linear_modifyOnClick() {
		loadsDle(bean.getGid());
	}

	private void loadsDle(String gtid) {
		// The reply arrives through a Handler whose message bundle holds the body under the key
		// "post"; a null parse result means there was no usable reply.
		Client.sendPost(AppValue.FWqIpDk + NetParmet.USR_YHJLBDELETE, "id=" + gtid, new Handler(msg -> {
			String json = msg.getData().getString("post");
			DeleteOK bean = Json.toObject(json, DeleteOK.class);
			if (bean == null) {
				ToastUtils.showToast(YHJszxqActivity.this, "服务器异常或无网络连接!请稍后再试!");
			} else if (!bean.isSuccess()) {
				ToastUtils.showToast(YHJszxqActivity.this, bean.getMessage());
			} else {
				ToastUtils.showToast(YHJszxqActivity.this, "删除成功");
				// YZszActivity.onResume reloads its list when this shared flag is 1 and then sets
				// it back to -1.
				AppValue.fish = 1;
				finish();
			}
			return false;
		}));
	}

}
