/*
 * Lists car park entries built locally from a fixed name array, with no server call. getData wraps
 * each of the four names in its own map under the single key "name", and onCreate hands that list
 * to JSszAdapter for list_ccsz.
 */
package parking.com.parking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.ListView;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import parking.com.parking.R;
import parking.com.parking.adapter.JSszAdapter;

@KActivity(value = R.layout.item_jssz)
public class JsszActivity extends AppCompatActivity {
    @KBind(R.id.list_ccsz)
    private ListView list_ccsz;
    List<Map<String, Object>> list;

    /**
     * The order here is the display order, and a repeated name becomes a separate row.
     */
    String[] name = {"主停车场", "停车场1", "停车场1", "主停车场2"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
        findViewById(R.id.back_but).setOnClickListener(v -> {
            finish();
        });
        findViewById(R.id.title_text).setOnClickListener(v -> {
            finish();
        });
        list = getData();
        JSszAdapter adapter = new JSszAdapter(JsszActivity.this, list);
        list_ccsz.setAdapter(adapter);

    }

    public List<Map<String, Object>> getData() {
        // Builds a new list on each call, with one fresh map per name.
        List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
        for (int i = 0; i < name.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("name", name[i]);
            list.add(map);
        }
        return list;
    }

}
