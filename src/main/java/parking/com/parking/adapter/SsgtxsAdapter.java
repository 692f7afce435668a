/*
 * Lists SebBean device rows by name, one line each; it does no filtering by groupType, so the list
 * passed in decides which devices appear.
 */
package parking.com.parking.adapter;

import android.content.Context;

import java.util.List;

import parking.com.parking.beas.SebBean;

public class SsgtxsAdapter extends NameListAdapter<SebBean.DataBean.ListBean> {

    public SsgtxsAdapter(Context mContext, List<SebBean.DataBean.ListBean> list) {
        super(mContext, list);
    }

    @Override
    String nameOf(SebBean.DataBean.ListBean item) {
        return item.getName();
    }
}
