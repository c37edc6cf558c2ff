/*
 * Shows the static help layout in full screen, with no interaction logic of its own.
 */
package com.miritec.android.ScouterLite;

import android.app.Activity;
import android.os.Bundle;
import android.view.WindowManager;

public class HelpActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}
