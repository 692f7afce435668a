/*
 * Displays each map row by its "name" entry; a row without one throws NullPointerException when
 * drawn, and other keys such as "type" are ignored.
 */
package parking.com.parking.adapter;

import android.content.Context;

import java.util.List;
import java.util.Map;

public class SsgtAdapter extends NameListAdapter<Map<String, Object>> {

    public SsgtAdapter(Context mContext, List<Map<String, Object>> list) {
        super(mContext, list);
    }

    @Override
    String nameOf(Map<String, Object> item) {
        return item.get("name").toString();
    }
}
