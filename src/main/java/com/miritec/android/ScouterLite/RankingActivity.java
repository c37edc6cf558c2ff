/*
 * Inflates the same setting layout that the settings screen uses and registers itself on its back
 * button. Because onClick is empty, pressing that button does nothing.
 */
package com.miritec.android.ScouterLite;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class RankingActivity extends Activity implements View.OnClickListener {
    private Button backButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);

        backButton = (Button) findViewById(R.id.btn_back);

        backButton.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
    }
}
