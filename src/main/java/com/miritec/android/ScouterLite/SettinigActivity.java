/*
 * Settings screen. It fills its widgets from the shared preferences file and attaches listeners
 * that write every change into one editor. The editor is committed only when OK is pressed with a
 * non-empty power limit. Cancel finishes without committing, so the radio changes buffered in the
 * editor are not saved.
 */
package com.miritec.android.ScouterLite;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

public class SettinigActivity extends Activity implements View.OnClickListener{
    private RadioGroup detectGroup;
    private RadioGroup soundGroup;
    private EditText powerInput;
    
    private Button okButton;
    private Button cancelButton;
    
    private Spinner lenzColorSpinner;
    
    private SharedPreferences prefs;
    /**
     * Package-visible so that the radio and spinner listeners write into this same editor
     * instance.
     */
    SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting);
        
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        prefs = getSharedPreferences(ScouterActivity.PREFS_FILE_NAME, MODE_PRIVATE);
        editor = prefs.edit();
        
        lenzColorSpinner = (Spinner) findViewById(R.id.sp_lenzColor);
        // Disabled, so it shows the stored lens colour but cannot be changed here.
        lenzColorSpinner.setEnabled(false);
        int pos = prefs.getInt("lenz_color", 0);
        lenzColorSpinner.setSelection(pos);
        lenzColorSpinner.setOnItemSelectedListener(new LenzColorListener(this));
        
        detectGroup = (RadioGroup) findViewById(R.id.rg_detect_mode);
        boolean isDetect = prefs.getBoolean("Detect", false);
        if(isDetect)
        {
        	detectGroup.check(R.id.rbtn_detect_on);
        }
        else
        {
        	detectGroup.check(R.id.rbtn_detect_off);
        }
        // check() runs before the listener is attached, so loading the stored state does not write
        // it back into the editor.
        detectGroup.setOnCheckedChangeListener(new DetectModeListener(this));
        
        soundGroup = (RadioGroup) findViewById(R.id.rg_sound);
        // Sound defaults to on, while Detect above defaults to off.
        boolean isSound = prefs.getBoolean("Sound", true);
        if(isSound)
        {
        	soundGroup.check(R.id.rbtn_on);
        }
        else
        {
        	soundGroup.check(R.id.rbtn_off);
        }
        soundGroup.setOnCheckedChangeListener(new SoundModeListener(this));
        
        powerInput = (EditText) findViewById(R.id.et_power_max_value);
        // The limit is stored and shown as a string, by default MAX_POWER_DEFAULT as text. It is not
        // parsed here.
        String maxPowerLimit = prefs.getString("Max_Power_Limit",
                Integer.toString(ScouterActivity.MAX_POWER_DEFAULT));
        powerInput.setText(maxPowerLimit);
        
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(this);
    }
    
    @Override
	public void onClick(View v) {
		if(v == okButton) {
			// Empty input shows a toast and keeps the screen open; any other text is saved exactly
			// as typed.
			if(!powerInput.getText().toString().equals("")) {
				editor.putString("Max_Power_Limit", powerInput.getText().toString());
				// The commit saves the limit together with every change the listeners have put
				// into the editor.
				editor.commit();
				finish();
			}else{
				Toast.makeText(this, R.string.No_input, Toast.LENGTH_LONG).show();
			}
		}else if(v == cancelButton) {
			// The editor is left uncommitted, so the buffered changes are dropped.
			finish();
		}
	}

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
