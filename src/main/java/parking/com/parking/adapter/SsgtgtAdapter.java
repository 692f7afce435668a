/*
 * Lists booth rows from GtszlbBean by name, one line each; code and gid are not shown but stay
 * reachable through getItem(position).
 */
package parking.com.parking.adapter;

import android.content.Context;

import java.util.List;

import parking.com.parking.beas.GtszlbBean;

public class SsgtgtAdapter extends NameListAdapter<GtszlbBean.DataBean.ListBean> {

    public SsgtgtAdapter(Context mContext, List<GtszlbBean.DataBean.ListBean> list) {
        super(mContext, list);
    }

    @Override
    String nameOf(GtszlbBean.DataBean.ListBean item) {
        return item.getName();
    }
}
