package cn.briverio.apps.briverio;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows a date dialog at the date set (today until one is set) and answers the callback with the
 * chosen {year, month, day}, the keys that the date picker plugin's Show takes.
 */
public class DatePickerFragment extends DialogFragment implements
		DatePickerDialog.OnDateSetListener {

	private CallbackContext callbackContext;
	private int year, month, day;

	public DatePickerFragment() {
		Calendar today = Calendar.getInstance();
		setDate(today.get(Calendar.YEAR), today.get(Calendar.MONTH),
				today.get(Calendar.DAY_OF_MONTH));
	}

	public void setCallbackContext(CallbackContext callbackContext) {
		this.callbackContext = callbackContext;
	}

	public void setDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new DatePickerDialog(getActivity(), this, year, month, day);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int month, int day) {
		if (callbackContext == null)
			return;
		try {
			JSONObject date = new JSONObject();
			date.put("year", year).put("month", month).put("day", day);
			callbackContext.success(date);
		} catch (JSONException e) {
			callbackContext.error(e.getMessage());
		}
	}
}
