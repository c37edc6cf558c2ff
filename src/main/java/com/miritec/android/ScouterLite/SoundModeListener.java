/*
 * Same pattern as the detect listener, for the Sound flag: rbtn_on stores true and any other
 * checked id stores false. The value waits in the editor until OK commits it.
 */
package com.miritec.android.ScouterLite;

import android.widget.RadioGroup;

final class SoundModeListener implements RadioGroup.OnCheckedChangeListener {

	final SettinigActivity activity;
	
	SoundModeListener(SettinigActivity activity)
	{
		this.activity = activity;
	}
	
	public final void onCheckedChanged(RadioGroup group, int checkId)
	{
		if(checkId == R.id.rbtn_on)
		{
			activity.editor.putBoolean("Sound", true);
		}
		else
		{
			activity.editor.putBoolean("Sound", false);
		}
	}
}
