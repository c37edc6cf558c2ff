/*
 * Stores the chosen spinner position as the lenz_color int in the settings editor; the value is
 * saved only when OK commits. Selecting nothing leaves the setting unchanged.
 */
package com.miritec.android.ScouterLite;

import android.view.View;
import android.widget.AdapterView;

final class LenzColorListener implements AdapterView.OnItemSelectedListener {

	final SettinigActivity activity;
	
	LenzColorListener(SettinigActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
		activity.editor.putInt("lenz_color", pos);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) { }
}
