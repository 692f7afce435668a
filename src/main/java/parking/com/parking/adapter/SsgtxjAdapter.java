/*
 * Inherits everything from SsgtxsAdapter, so camera rows display exactly like display-device rows,
 * by name only.
 */
package parking.com.parking.adapter;

import android.content.Context;

import java.util.List;

import parking.com.parking.beas.SebBean;

/**
 * 摄像设备选择（与显示设备选择相同的行）
 */
public class SsgtxjAdapter extends SsgtxsAdapter {

    public SsgtxjAdapter(Context mContext, List<SebBean.DataBean.ListBean> list) {
        super(mContext, list);
    }
}
