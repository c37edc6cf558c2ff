/*
 * Click handler holding the main activity; its onClick is empty, so a click has no effect beyond
 * the dialog's own handling.
 */
package com.miritec.android.ScouterLite;

import android.content.DialogInterface;

final class DialogClickListener implements DialogInterface.OnClickListener {

	final ScouterActivity activity;
	
	DialogClickListener(ScouterActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	}    
}
