package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;
import gpc.myweb.hinet.net.TaskManager.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.Calendar;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SleepyTest {
	Application app;
	String dir;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		dir = app.getFilesDir().getAbsolutePath() + "/";
	}

	static final String ALL_DAYS = String.valueOf(0x1111111);

	static String profile(int sh, int sm, int eh, int em, String days, boolean enabled, int mode) {
		return sh + "," + sm + "," + eh + "," + em + "," + days + ",false," + enabled + "," + mode
				+ ",false,true,true,true,false,false,true,true,true,true\r";
	}

	@Test
	public void scheduleRuleCoversDaysSpansOverMidnightAndFullDays() {
		ScheduleItem day = new ScheduleItem(app);
		day.startHour = 9;
		day.endHour = 17;
		day.weekdayMask = 1; // Monday
		assertTrue(day.isActiveAt(Calendar.MONDAY, 9, 0));
		assertTrue(day.isActiveAt(Calendar.MONDAY, 17, 0));
		assertFalse(day.isActiveAt(Calendar.MONDAY, 17, 1));
		assertFalse(day.isActiveAt(Calendar.MONDAY, 8, 59));
		assertFalse(day.isActiveAt(Calendar.TUESDAY, 12, 0));

		ScheduleItem night = new ScheduleItem(app); // 23:00 to 08:00
		night.weekdayMask = 1 << 24; // Sunday night into Monday
		assertTrue(night.isActiveAt(Calendar.SUNDAY, 23, 30));
		assertTrue(night.isActiveAt(Calendar.MONDAY, 2, 0));
		assertTrue(night.isActiveAt(Calendar.MONDAY, 8, 0));
		assertFalse(night.isActiveAt(Calendar.MONDAY, 8, 1));
		assertFalse(night.isActiveAt(Calendar.SUNDAY, 22, 59));
		assertFalse(night.isActiveAt(Calendar.TUESDAY, 2, 0));

		ScheduleItem full = new ScheduleItem(app);
		full.startHour = full.endHour = 6;
		full.weekdayMask = 1 << 20; // Saturday
		assertTrue(full.isActiveAt(Calendar.SATURDAY, 5, 59));
		assertTrue(full.isActiveAt(Calendar.SATURDAY, 6, 0));
		assertFalse(full.isActiveAt(Calendar.THURSDAY, 6, 0));
	}

	SleepySchedule open(int type) {
		return Robolectric.buildActivity(SleepySchedule.class, new Intent(app, SleepySchedule.class).putExtra("type", type)).setup().get();
	}

	static ListView list(SleepySchedule s) {
		ListView l = s.findViewById(R.id.ListView01);
		l.measure(0, 0);
		l.layout(0, 0, 480, 2000);
		return l;
	}

	@Test
	public void timeProfilesListAddEditToggleDeleteAndFreeLimit() {
		SleepySchedule s = open(1);
		assertEquals(0, list(s).getCount());

		s.findViewById(R.id.button4).performClick(); // add: the editor
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) d.findViewById(R.id.timePicker1)).setCurrentHour(22);
		((TimePicker) d.findViewById(R.id.timePicker2)).setCurrentHour(7);
		d.findViewById(R.id.button6).performClick(); // Saturday on
		((RadioButton) d.findViewById(R.id.radioButton2)).setChecked(true); // toggles mode
		((CheckBox) d.findViewById(R.id.checkBox2)).setChecked(false); // leaves Wi-Fi
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("22,0,7,0," + (0x1111 | 0x1000000 | 0x100000) + ",true,true,1,true,false,true,true,true,false,true,true,true,true\r",
				SmartDialTW.fRead(dir + "profile"));
		ListView l = list(s);
		assertEquals(1, l.getCount());
		assertTrue(((TextView) l.getChildAt(0).findViewById(R.id.str1)).getText().toString().contains("22:00"));

		// The free version keeps one profile: add now shows the offer, not the editor.
		s.findViewById(R.id.button4).performClick();
		assertNotSame(d, ShadowAlertDialog.getLatestAlertDialog());
		assertNull(ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.timePicker1));

		l.getChildAt(0).findViewById(R.id.sw1).performClick(); // disable
		assertTrue(SmartDialTW.fRead(dir + "profile").contains(",true,false,1,"));

		l.performItemClick(l.getChildAt(0), 0, 0); // edit
		d = ShadowAlertDialog.getLatestAlertDialog();
		((TimePicker) d.findViewById(R.id.timePicker1)).setCurrentHour(21);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(SmartDialTW.fRead(dir + "profile").startsWith("21,0,7,0,"));

		l.getOnItemLongClickListener().onItemLongClick(l, l.getChildAt(0), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // delete
		assertEquals("", SmartDialTW.fRead(dir + "profile"));
		assertEquals(0, list(s).getCount());
	}

	@Test
	public void sleepLogShowsNewestFirstAndLongPressClearsIt() {
		SmartDialTW.fWrite(dir + "log", "first\nsecond\nthird\n", 0L);
		SleepySchedule s = open(2);
		ListView l = s.findViewById(R.id.ListView02);
		assertEquals("third", l.getAdapter().getItem(0));
		assertEquals("first", l.getAdapter().getItem(2));
		l.getOnItemLongClickListener().onItemLongClick(l, null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertFalse(new File(dir + "log").exists());
		assertTrue(s.isFinishing());
	}
}
