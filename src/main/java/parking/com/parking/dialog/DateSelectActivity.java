/*
 * Shows a date picker and, when OK is pressed, passes the picked date to the callback set through
 * setDateSet, then closes. The callback sits in a static field, so it must be set before OK is
 * pressed, and it stays set for later instances until it is replaced.
 */
package parking.com.parking.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.widget.DatePicker;

import com.skyrain.library.k.BindClass;
import com.skyrain.library.k.api.KActivity;
import com.skyrain.library.k.api.KBind;
import com.skyrain.library.k.api.KListener;

import parking.com.parking.R;

@KActivity(R.layout.activity_date_select)
public class DateSelectActivity extends Activity {	
	
	
	
	
	
	private static DateSet dateSet;
	@KBind(R.id.datePicker)
	private DatePicker mDatePicker;
	
	public static void setDateSet(DateSet dateSets){dateSet = dateSets;}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		BindClass.bind(this);
	}
	
	@KListener(value=R.id.ok_but)
	private void ok_butOnClick(){
		if(dateSet != null){
			// DatePicker months start at 0, so one is added to both the text and the month
			// argument: a picked March comes back as 2 and is passed on as 3.
			dateSet.setDate(mDatePicker.getYear() + "年" + (mDatePicker.getMonth() + 1) + "月" + mDatePicker.getDayOfMonth() + "日",mDatePicker.getYear(),(mDatePicker.getMonth() + 1),mDatePicker.getDayOfMonth());
		}
		finish();
	}
	public interface DateSet{
		void setDate(String dateStr,int year,int monty,int day);
	}
	
	
}
