/*
 * A volume panel with five sliders, each tied to one AudioManager stream number, plus an icon for
 * the ringer state. onCreate binds the views and shares one seek listener and one click listener
 * among them. It sets each slider's maximum from its stream's maximum, then refreshVolumes copies
 * the current volumes and ringer state into the UI. The static setVolume maps slider index 0–4
 * back to the same stream numbers.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

public class Volume extends Activity {

	AudioManager audioManager;

	SeekBar alarmSeek;
	SeekBar musicSeek;
	SeekBar notificationSeek;
	SeekBar ringSeek;
	SeekBar callSeek;

	TextView alarmLabel;
	TextView musicLabel;
	TextView notificationLabel;
	TextView ringLabel;
	TextView callLabel;

	ImageView ringerIcon;

	Button button1;
	Button button2;
	Button button3;

	Context context = this;

	/**
	 * Maximum volume per slider, in the same index order as setVolume: alarm, music, notification,
	 * ring, call.
	 */
	int[] maxVolumes = new int[5];

	/**
	 * A single listener instance serves all five sliders and gets this activity so it can reach
	 * them.
	 */
	private SeekBar.OnSeekBarChangeListener seekListener = new VolumeSeekBarListener(
			this);

	private View.OnClickListener clickListener = new VolumeButtonsListener(this);

	// 依滑塊索引設定對應串流的音量
	static void setVolume(Volume volume, int index, int value) {
		// Index order matches maxVolumes and the slider order in onCreate; any other index is
		// ignored. Every stream is set with the same flag value 8.
		switch (index) {
		case 0:
			volume.audioManager.setStreamVolume(4, value, 8);
			break;
		case 1:
			volume.audioManager.setStreamVolume(3, value, 8);
			break;
		case 2:
			volume.audioManager.setStreamVolume(5, value, 8);
			break;
		case 3:
			volume.audioManager.setStreamVolume(2, value, 8);
			break;
		case 4:
			volume.audioManager.setStreamVolume(0, value, 8);
			break;
		default:
			break;
		}
	}

	final void refreshVolumes() {
		// Each slider is read from the same stream number that setVolume writes for its index.
		alarmSeek.setProgress(audioManager.getStreamVolume(4));
		musicSeek.setProgress(audioManager.getStreamVolume(3));
		notificationSeek.setProgress(audioManager.getStreamVolume(5));
		ringSeek.setProgress(audioManager.getStreamVolume(2));
		callSeek.setProgress(audioManager.getStreamVolume(0));
		// audio3 is the default, so normal mode that matches neither pattern below keeps it.
		ringerIcon.setImageResource(R.drawable.audio3);

		// 更新靜音圖示
		switch (audioManager.getRingerMode()) {
		// Silent mode shows audio1 and vibrate mode shows audio0.
		case AudioManager.RINGER_MODE_SILENT:
			ringerIcon.setImageResource(R.drawable.audio1);
			break;
		case AudioManager.RINGER_MODE_VIBRATE:
			ringerIcon.setImageResource(R.drawable.audio0);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			// 作相似於兩個滑塊的設定辨別
			int ring = audioManager.getStreamVolume(2);
			int music = audioManager.getStreamVolume(3);
			int maxRing = audioManager.getStreamMaxVolume(2);
			int maxMusic = audioManager.getStreamMaxVolume(3);
			// Ring and music both at their maximum give audio4, and exactly ring 2 with music 4
			// gives audio2. For example ring 5 with music 10 keeps audio3.
			if (ring == maxRing && music == maxMusic) {
				ringerIcon.setImageResource(R.drawable.audio4);
			} else if (ring == 2 && music == 4) {
				ringerIcon.setImageResource(R.drawable.audio2);
			}
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The Holo dialog theme is used on API 11 and above and is set before super.onCreate so it
		// applies.
		if (Integer.valueOf(Build.VERSION.SDK) >= Build.VERSION_CODES.HONEYCOMB) {
			setTheme(android.R.style.Theme_Holo_Dialog);
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.volume);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

		// 綁定面板元件
		alarmSeek = (SeekBar) findViewById(R.id.seekBar1);
		musicSeek = (SeekBar) findViewById(R.id.seekBar2);
		notificationSeek = (SeekBar) findViewById(R.id.seekBar3);
		ringSeek = (SeekBar) findViewById(R.id.seekBar4);
		callSeek = (SeekBar) findViewById(R.id.seekBar5);

		// 綁定面板元件
		alarmLabel = (TextView) findViewById(R.id.textView1v);
		musicLabel = (TextView) findViewById(R.id.textView2v);
		notificationLabel = (TextView) findViewById(R.id.textView3v);
		ringLabel = (TextView) findViewById(R.id.textView4v);
		callLabel = (TextView) findViewById(R.id.textView5v);

		// 綁定面板元件
		ringerIcon = (ImageView) findViewById(R.id.ImageView01);

		// 綁定面板元件
		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);

		// 綁定事件
		alarmSeek.setOnSeekBarChangeListener(seekListener);
		musicSeek.setOnSeekBarChangeListener(seekListener);
		notificationSeek.setOnSeekBarChangeListener(seekListener);
		ringSeek.setOnSeekBarChangeListener(seekListener);
		callSeek.setOnSeekBarChangeListener(seekListener);

		button1.setOnClickListener(clickListener);
		button2.setOnClickListener(clickListener);
		button3.setOnClickListener(clickListener);

		// 取得最大值
		maxVolumes[0] = audioManager.getStreamMaxVolume(4);
		maxVolumes[1] = audioManager.getStreamMaxVolume(3);
		maxVolumes[2] = audioManager.getStreamMaxVolume(5);
		maxVolumes[3] = audioManager.getStreamMaxVolume(2);
		maxVolumes[4] = audioManager.getStreamMaxVolume(0);
		// Maximums are set from the stream's own maximum, so slider progress maps one to one onto
		// volume steps.
		alarmSeek.setMax(maxVolumes[0]);
		musicSeek.setMax(maxVolumes[1]);
		notificationSeek.setMax(maxVolumes[2]);
		ringSeek.setMax(maxVolumes[3]);
		callSeek.setMax(maxVolumes[4]);

		// 刷新顯示
		refreshVolumes();
	}
}
