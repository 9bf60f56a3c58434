/*
 * Backs a spinner whose items can be switched off one by one. setItemEnabled writes an int flag
 * per item, and isEnabled reads it back; the spinner's drop-down list consults isEnabled before
 * letting an item be picked. The public constructor fixes the layouts of both the closed spinner
 * and the drop-down rows.
 */
package com.galvovex.home.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.galvovex.home.R;

public class DisableSpinnerAdapter extends ArrayAdapter<String> {

	private int[] disabledFlags;
	private int selectedIndex = 0;
	private int textViewId = 0;

	private DisableSpinnerAdapter(Context context, int resource, String[] objects, int textViewId) {
		super(context, resource, textViewId, objects);

		// One flag per item, all starting at 0, which means enabled; a position past the original
		// array length throws ArrayIndexOutOfBoundsException.
		disabledFlags = new int[objects.length];
	}

	public DisableSpinnerAdapter(Context context, String[] datas, int textViewId) {
		this(context, R.layout.item_spinner_text, datas, textViewId);

		setDropDownViewResource(R.layout.item_text_spinner_down);
		this.textViewId = textViewId;
	}

	@Override
	public boolean isEnabled(int position) {
		return disabledFlags[position] != 1;
	}

	// A flag of 1 marks the item as not enabled (see isEnabled)
	public void setItemEnabled(int position, boolean enabled) {
		disabledFlags[position] = enabled ? 0 : 1;
	}

	public void setSelectedIndex(int position) {
		selectedIndex = position;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// The parent class inflates or recycles a row from the drop-down layout set in the public
		// constructor.
		View view = super.getDropDownView(position, convertView, parent);

		TextView tv = null;
		if (view instanceof TextView) {
			tv = (TextView) view;
		} else {
			tv = (TextView) view.findViewById(textViewId);
		}

		return view;
	}
}
