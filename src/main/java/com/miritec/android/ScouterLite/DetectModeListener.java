/*
 * Writes the Detect flag into the settings screen's shared editor whenever the selection changes;
 * any checked id other than rbtn_detect_on stores false.
 */
package com.miritec.android.ScouterLite;

import android.widget.RadioGroup;

final class DetectModeListener implements RadioGroup.OnCheckedChangeListener {

	final SettinigActivity activity;
	
	DetectModeListener(SettinigActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onCheckedChanged(RadioGroup group, int checkId)
	{
		if(checkId == R.id.rbtn_detect_on)
		{
			activity.editor.putBoolean("Detect", true);
		}
		else
		{
			activity.editor.putBoolean("Detect", false);
		}
	}	
}
