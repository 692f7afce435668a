/*
 * Adds nothing to SsgtAdapter: rows are maps shown one per line by their "name" entry.
 */
package parking.com.parking.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

/**
 * 车场列表（与选择对话框相同的行）
 */
public class JSszAdapter extends SsgtAdapter {

    public JSszAdapter(Context mContext, List<Map<String, Object>> list) {
        super(mContext, list);
    }
}
