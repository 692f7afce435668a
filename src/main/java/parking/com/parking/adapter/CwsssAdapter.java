/*
 * Shows each parking-lot row from the CWglBean list by its name, one line per row, using
 * NameListAdapter's layout and position-based ids.
 */
package parking.com.parking.adapter;

import android.content.Context;

import java.util.List;

import parking.com.parking.beas.CWglBean;

public class CwsssAdapter extends NameListAdapter<CWglBean.DataBean.ListBean> {

    public CwsssAdapter(Context mContext, List<CWglBean.DataBean.ListBean> list) {
        super(mContext, list);
    }

    @Override
    String nameOf(CWglBean.DataBean.ListBean item) {
        return item.getName();
    }
}
