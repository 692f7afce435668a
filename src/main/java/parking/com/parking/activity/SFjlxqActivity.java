/*
 * Detail screen that only inflates and binds its layout, setting no data and wiring no actions.
 */
package parking.com.parking.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;

import parking.com.parking.R;

@KActivity(R.layout.item_jlxq)
public class SFjlxqActivity extends AppCompatActivity{

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BindClass.bind(this);
    }
}
