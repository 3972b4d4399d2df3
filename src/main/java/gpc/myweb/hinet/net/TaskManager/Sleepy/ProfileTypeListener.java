package gpc.myweb.hinet.net.TaskManager.Sleepy;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.RadioButton;

/**
 * Profile type radios of the profile dialogs: the per-radio switches apply only when the
 * airplane-mode radio is not checked.
 */
final class ProfileTypeListener implements CompoundButton.OnCheckedChangeListener {
	private final RadioButton airplaneRadio;
	private final CheckBox[] boxes;

	ProfileTypeListener(Activity owner, RadioButton rb1, CheckBox cb1, CheckBox cb2, CheckBox cb3,
			CheckBox cb4, CheckBox cb5, CheckBox cb6, ImageButton vipButton) {
		airplaneRadio = rb1;
		boxes = new CheckBox[] { cb1, cb2, cb3, cb4, cb5, cb6 };
	}

	@Override
	public final void onCheckedChanged(CompoundButton button, boolean checked) {
		boolean toggles = !airplaneRadio.isChecked();
		for (CheckBox box : boxes)
			box.setEnabled(toggles);
	}
}
