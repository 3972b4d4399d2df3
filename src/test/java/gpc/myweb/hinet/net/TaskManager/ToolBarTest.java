/*
 * Tests the toolbar editor activity. The editor writes each row change at once to the
 * "toolbar_setting" preference as 23 comma-terminated numbers in display order. Each number is an
 * item index, with 100 added when that item is hidden. setting() builds the expected strings, and
 * row() gets a fresh row view from the list's adapter so that clicks reach the adapter's
 * listeners.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static gpc.myweb.hinet.net.TaskManager.StartTest.prefs;
import static org.junit.Assert.*;

/** The toolbar editor (Preferences → customize toolbar): rows moved and toggled, saved for TaskManager (>= 100 hidden). */
@RunWith(RobolectricTestRunner.class)
public class ToolBarTest {

	static View row(ToolBar bar, int pos) {
		ListView list = bar.findViewById(R.id.ListView01);
		return list.getAdapter().getView(pos, null, list);
	}

	/**
	 * Returns the given leading values followed by the identity order for the rest of the 23
	 * positions. For example, setting(1, 0) gives "1,0,2,3,...,22,".
	 */
	static String setting(int... first) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < 23; i++) s.append(i < first.length ? first[i] : i).append(',');
		return s.toString();
	}

	@Test
	public void rowsMoveAndToggleAndResetClearsTheSetting() {
		ToolBar bar = Robolectric.setupActivity(ToolBar.class);
		assertEquals(23, ((ListView) bar.findViewById(R.id.ListView01)).getAdapter().getCount());
		assertEquals(bar.getResources().getStringArray(R.array.tool_bar_name)[0],
				((TextView) row(bar, 0).findViewById(R.id.str1)).getText());
		// Moving row 0 down swaps the first two entries.
		row(bar, 0).findViewById(R.id.movedown).performClick();
		assertEquals(setting(1, 0), prefs().getString("toolbar_setting", ""));
		// Row 1 now holds item 0, and tapping its label hides it, so 0 becomes 100.
		row(bar, 1).findViewById(R.id.str1).performClick();
		assertEquals(setting(1, 100), prefs().getString("toolbar_setting", ""));
		// A long press on a checkbox acts on every row: this first one shows all of them again and
		// clears the 100.
		row(bar, 0).findViewById(R.id.selected).performLongClick();
		assertEquals(setting(1, 0), prefs().getString("toolbar_setting", ""));
		// all 23 unchecked: the editor keeps Home and puts the rest back in order
		row(bar, 0).findViewById(R.id.selected).performLongClick();
		assertEquals(setting(0, 101, 102, 103, 104, 105, 106, 107, 108, 109, 110, 111, 112, 113, 114, 115, 116, 117,
				118, 119, 120, 121, 122), prefs().getString("toolbar_setting", ""));
		// A long press on "move up" in the last row sends 122 to the top. Every other entry shifts
		// down one place, so position k (for k of 2 or more) now holds 99+k.
		row(bar, 22).findViewById(R.id.moveup).performLongClick();
		assertTrue(prefs().getString("toolbar_setting", "").startsWith("122,0,101,102,"));
		// Position 20 holds 119 and position 21 holds 120, so one move down swaps them, which
		// leaves the tail as 118,120,119,121.
		row(bar, 20).findViewById(R.id.movedown).performClick();
		assertTrue(prefs().getString("toolbar_setting", "").endsWith(",118,120,119,121,"));

		bar.findViewById(R.id.Button01).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		// The default "x" tells an empty stored value apart from a removed key, so this checks
		// that reset stores "".
		assertEquals("", prefs().getString("toolbar_setting", "x"));
		assertEquals(bar.getResources().getStringArray(R.array.tool_bar_name)[0],
				((TextView) row(bar, 0).findViewById(R.id.str1)).getText());
	}
}
