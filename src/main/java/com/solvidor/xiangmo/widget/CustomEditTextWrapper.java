/*
 * Wraps a label, an edit text and an icon found in a parent view, so that tapping any of them
 * focuses the field and forces the soft keyboard open unless an OnItemClickListener handles the
 * tap. Three dialogs — a system date picker, a list selector and a calendar range picker — write
 * their result back through setText. Once both icon ids are set, setText also switches the icon
 * between a default and a selected image.
 */
package com.solvidor.xiangmo.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.Selection;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.andexert.calendarlistview.library.DatePickerController;
import com.andexert.calendarlistview.library.DayPickerView;
import com.andexert.calendarlistview.library.SimpleMonthAdapter;
import com.solvidor.xiangmo.R;
import com.solvidor.xiangmo.base.BaseApplication;
import com.solvidor.xiangmo.util.TimeFormatUtil;
import com.solvidor.xiangmo.util.Logger;

import java.util.Date;

public class CustomEditTextWrapper implements View.OnClickListener {

	private Activity mActivity;
	private TextView mLabel;
	private EditText mEditText;
	private ImageView mIcon;
	private int mIconDefaultId, mIconSelectedId;

	private OnItemClickListener mClickListener;
	private OnSelectorClickListener mSelectorListener;

	public CustomEditTextWrapper(Activity activity, View parentView,
                                 int tvResourceId, int etResourceId, int ivResourceId) {
		mActivity = activity;

		mLabel = (TextView) parentView.findViewById(tvResourceId);
		mEditText = (EditText) parentView.findViewById(etResourceId);
		mIcon = (ImageView) parentView.findViewById(ivResourceId);

		mLabel.setOnClickListener(this);
		mEditText.setOnClickListener(this);
		mIcon.setOnClickListener(this);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		mClickListener = listener;
	}

	public void setOnSelectorClickListener(OnSelectorClickListener listener) {
		mSelectorListener = listener;
	}

	@Override
	public void onClick(View v) {
		// A listener returning true takes the tap over; with no listener, or when it returns
		// false, the cursor moves to the end of the text and the keyboard is forced open.
		if (mClickListener == null || !mClickListener.onClickItem()) {
			InputMethodManager imm;
			Editable etable = mEditText.getText();
			Selection.setSelection(etable, etable.length());
			mEditText.requestFocus();
			imm = (InputMethodManager) mActivity.getSystemService(Activity.INPUT_METHOD_SERVICE);
			imm.showSoftInput(mEditText, InputMethodManager.SHOW_FORCED);
		}
	}

	public void setText(String text) {
		mEditText.setText(text);
		// Icon switching works only after setIconResourceId(int, int) has stored a positive
		// selected id; empty text shows the default image and any other text the selected one.
		if(mIconSelectedId>0){
			if(text.isEmpty()){
				mIcon.setImageResource(mIconDefaultId);
			}else {
				mIcon.setImageResource(mIconSelectedId);
			}
		}
	}
	
	public String getText(){
		return mEditText.getText().toString();
	}
	
	/**
	 * Only stores the ids; the icon changes at the next setText.
	 */
	public void setIconResourceId(int newDefaultId, int newSelectedId){
		mIconDefaultId = newDefaultId;
		mIconSelectedId = newSelectedId;
	}

	/**
	 * Shows the given image right away and leaves the stored ids alone.
	 */
	public void setIconResourceId(int newValue){
		mIcon.setImageResource(newValue);
	}
	
	public void showDatePickerDialog(Context context, int titleId, int year,
                                     int monthOfYear, int dayOfMonth) {
		DatePickerDialog dialog = new DatePickerDialog(context,
				new DatePickerDialog.OnDateSetListener() {
					@Override
					public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
						// DatePickerDialog months start at 0, hence the +1; fields are
						// zero-padded, so month index 0 and day 5 end in /01/05.
						setText(String.format("%04d/%02d/%02d", year,
                                (monthOfYear + 1), dayOfMonth));
					}
				}, year, monthOfYear, dayOfMonth);
		dialog.setTitle(titleId);
		dialog.show();
	}

	public void showSelectorDialog(Context context, int titleId, int resourceId) {
		// The same array backs the dialog's items, so the clicked index picks the matching string.
		final String[] fItems = context.getResources().getStringArray(
				resourceId);

		new AlertDialog.Builder(context)
				.setTitle(titleId)
				.setItems(resourceId,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
                                                int which) {
								setText(fItems[which]);
								if (mSelectorListener != null) {
									mSelectorListener.onClickItem(which);
								}
							}
						}).show();
	}

	public void showSelectorDialog(Context context, int titleId,
                                   final String[] items) {
		new AlertDialog.Builder(context).setTitle(titleId)
				.setItems(items, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						setText(items[which]);
						if (mSelectorListener != null) {
							mSelectorListener.onClickItem(which);
						}
					}
				}).show();
	}

	private SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> mSelectedDays;

	@SuppressLint("InflateParams")
	public void showDateSelectorDialog(Context context, int titleId) {

		// Cleared so that a range picked in an earlier dialog cannot be confirmed in this one.
		mSelectedDays = null;

		View v = View.inflate(context, R.layout.date_selector, null);
		DayPickerView pickView = (DayPickerView) v.findViewById(R.id.pickerView);
		pickView.setController(new DatePickerController() {
			@Override
			public int getMaxYear() {
				// Last year the calendar offers.
				return 2055;
			}

			@Override
			public void onDayOfMonthSelected(int year, int month, int day) {
				Logger.log(getClass(), "Day Selected:" + day + " / " + month
                        + " / " + year);
			}

			@Override
			public void onDateRangeSelected(SimpleMonthAdapter.SelectedDays<SimpleMonthAdapter.CalendarDay> selectedDays) {
				mSelectedDays = selectedDays;
				Logger.log(
						getClass(),
						"Date range selected:"
								+ selectedDays.getFirst().toString() + " --> "
								+ selectedDays.getLast().toString());
			}
		});


		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setTitle(titleId);

		builder.setView(v);

		// The dialog is not cancelable and the search key is consumed, so it closes only through
		// its buttons.
		builder.setCancelable(false);

		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				return keyCode == KeyEvent.KEYCODE_SEARCH;
			}
		});

		builder.setNegativeButton(R.string.dateselector_cancel_btn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.setPositiveButton(R.string.dateselector_ok_btn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Without both ends of a range, a toast is shown and the text is left
						// unchanged.
						if (mSelectedDays == null
								|| mSelectedDays.getFirst() == null
								|| mSelectedDays.getLast() == null) {
							BaseApplication.getInstance().toast(
									R.string.route_dateselector_errmsg);
						} else {
							Date fromDate = mSelectedDays.getFirst().getDate();
							Date toDate = mSelectedDays.getLast().getDate();
							// The earlier date is written first, in yy/M/d form, whatever order
							// the two were picked in; equal dates take the else branch and print
							// the same day twice.
							if (fromDate.getTime() < toDate.getTime()) {
								setText(TimeFormatUtil.format(fromDate, "yy/M/d")
                                        + " - "
										+ TimeFormatUtil.format(toDate, "yy/M/d"));
							} else {
								setText(TimeFormatUtil.format(toDate, "yy/M/d")
                                        + " - "
										+ TimeFormatUtil.format(fromDate, "yy/M/d"));
							}

							dialog.dismiss();
						}
					}
				});
		builder.show();
	}

	/**
	 * Returning true means the tap is handled, and the wrapper neither focuses the field nor opens
	 * the keyboard.
	 */
	public interface OnItemClickListener {
		boolean onClickItem();
	}

	/**
	 * Receives the zero-based index of the chosen item.
	 */
	public interface OnSelectorClickListener {
		void onClickItem(int id);
	}

}
