/*
 * Dialog-themed screen for viewing and editing the low-memory thresholds returned by
 * LowMemKillerConfig.readLowMemThresholds. onCreate picks the theme before super.onCreate, binds
 * seven seek bars with their value labels, two buttons and two checkboxes, and attaches one shared
 * seek-bar listener and one shared click listener. The advanced checkbox gets its own listener,
 * which is handed this activity. applyThresholds runs last, once every field it touches is bound.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

public class LowMemKillerDialog extends Activity {
	SeekBar thresholdBar1;
	SeekBar thresholdBar2;
	SeekBar thresholdBar3;
	SeekBar thresholdBar4;
	SeekBar thresholdBar5;
	SeekBar thresholdBar6;
	SeekBar thresholdBar0;
	TextView valueText1;
	TextView valueText2;
	TextView valueText3;
	TextView valueText4;
	TextView valueText5;
	TextView valueText6;
	TextView valueText0;
	CheckBox autoSetCheck;
	CheckBox showAdvanced;
	LinearLayout simplePanel;
	LinearLayout advPanel;
	Button confirmButton;
	Button cancelButton;
	Context context=this;
	boolean autoSet=false;
	/**
	 * Upper bound set on every seek bar; the threshold values are shown on this scale.
	 */
	int maxValue=262144;
	private SeekBar.OnSeekBarChangeListener seekListener=new LowMemSeekBarListener(this);
	
	private View.OnClickListener clickListener=new LowMemDialogButtonListener(this);
	
	/**
	 * Needs at least six values from readLowMemThresholds: entries 0 to 5 go to bars 1 to 6, and
	 * bar 0 mirrors entry 5. setMax runs first so progress is not clipped to the SeekBar default
	 * maximum of 100.
	 */
	final void applyThresholds(){
		int[] value=LowMemKillerConfig.readLowMemThresholds();
		thresholdBar0.setMax(maxValue);
		thresholdBar1.setMax(maxValue);
		thresholdBar2.setMax(maxValue);
		thresholdBar3.setMax(maxValue);
		thresholdBar4.setMax(maxValue);
		thresholdBar5.setMax(maxValue);
		thresholdBar6.setMax(maxValue);
		thresholdBar1.setProgress(value[0]);
		thresholdBar2.setProgress(value[1]);
		thresholdBar3.setProgress(value[2]);
		thresholdBar4.setProgress(value[3]);
		thresholdBar5.setProgress(value[4]);
		thresholdBar6.setProgress(value[5]);	
		thresholdBar0.setProgress(value[5]);	
		// Reflects the lmk_auto_set preference loaded in onCreate.
		if(autoSet) {
			autoSetCheck.setChecked(true);
		}else {
			autoSetCheck.setChecked(false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(Integer.valueOf(Build.VERSION.SDK)>10) {
			setTheme(android.R.style.Theme_Holo_Dialog);
		}else {
			setTheme(android.R.style.Theme_Dialog);
		}
		super.onCreate(savedInstanceState);			
		setContentView(R.layout.lowmem);
		
		SharedPreferences pref=PreferenceManager.getDefaultSharedPreferences(context);
		// Read before applyThresholds, which copies it into the checkbox.
		autoSet=pref.getBoolean("lmk_auto_set", false);
		thresholdBar1=(SeekBar)findViewById(R.id.seekBar1);
		thresholdBar2=(SeekBar)findViewById(R.id.seekBar2);
		thresholdBar3=(SeekBar)findViewById(R.id.seekBar3);
		thresholdBar4=(SeekBar)findViewById(R.id.seekBar4);
		thresholdBar5=(SeekBar)findViewById(R.id.seekBar5);
		thresholdBar6=(SeekBar)findViewById(R.id.seekBar6);
		thresholdBar0=(SeekBar)findViewById(R.id.seekBar0);
		valueText1=(TextView)findViewById(R.id.textView1v);
		valueText2=(TextView)findViewById(R.id.textView2v);
		valueText3=(TextView)findViewById(R.id.textView3v);
		valueText4=(TextView)findViewById(R.id.textView4v);
		valueText5=(TextView)findViewById(R.id.textView5v);
		valueText6=(TextView)findViewById(R.id.textView6v);
		valueText0=(TextView)findViewById(R.id.textView0v);		
		confirmButton=(Button)findViewById(R.id.button1);
		cancelButton=(Button)findViewById(R.id.button2);
		autoSetCheck=(CheckBox)findViewById(R.id.CheckBox01);
		showAdvanced=(CheckBox)findViewById(R.id.CheckBox02);
		
		simplePanel=(LinearLayout)findViewById(R.id.simple_panel);
		advPanel=(LinearLayout)findViewById(R.id.adv_panel);
		
		thresholdBar1.setOnSeekBarChangeListener(seekListener);	
		thresholdBar2.setOnSeekBarChangeListener(seekListener);	
		thresholdBar3.setOnSeekBarChangeListener(seekListener);	
		thresholdBar4.setOnSeekBarChangeListener(seekListener);	
		thresholdBar5.setOnSeekBarChangeListener(seekListener);	
		thresholdBar6.setOnSeekBarChangeListener(seekListener);	
		thresholdBar0.setOnSeekBarChangeListener(seekListener);	
		confirmButton.setOnClickListener(clickListener);
		cancelButton.setOnClickListener(clickListener);
		
		showAdvanced.setOnCheckedChangeListener(new LowMemCheckedListener(this));
		
		applyThresholds();
	}
	
}
