package gpc.myweb.hinet.net.TaskManager;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

/**
 * Applies one of three preset selections, saves every flag to preferences and redraws the list.
 */
final class PresetSelectListener implements View.OnClickListener {
	
	/** The security. */
	final Security security;
	
	/** The all button. */
	private final Button allButton;
	/** The basic button. */
	private final Button basicButton;
	/** The net button. */
	private final Button netButton;
	
	/**
	 * Instantiates a new preset select listener.
	 * 
	 * @param main
	 *            the main
	 * @param all
	 *            the all
	 * @param intl
	 *            the intl
	 * @param net
	 *            the net
	 */
	PresetSelectListener(final Security main, final Button all, final Button intl, final Button net) {
		security = main;
		allButton = all;
		basicButton = intl;
		netButton = net;
	}
	
	/**
	 * {@inheritDoc}
	 */
	public final void onClick(final View arg0) {
		// The click is ignored until presets and their checkStates array exist.
		if (security.presets == null) {
			return;
		}
		if (security.presets.checkStates == null) {
			return;
		}
		if (arg0 == allButton) {
			for (int i = 0; i < Security.presetCount; i++) {
				// Indices 0 and 1 are on in every preset, so the "all" button turns on only these
				// two.
				if ((i == 0) || (i == 1)) {
					security.presets.checkStates[i] = true;
				} else {
					security.presets.checkStates[i] = false;
				}
			}
		} else if (arg0 == basicButton) {
			for (int i = 0; i < Security.presetCount; i++) {
				switch (i) {
				case 0:
				case 1:
				case 2:
				case 3:
				case 4:
				case 10:
				case 11:
					security.presets.checkStates[i] = true;
					break;
				default:
					security.presets.checkStates[i] = false;
					break;
				}
			}
		} else if (arg0 == netButton) {
			for (int i = 0; i < Security.presetCount; i++) {
				switch (i) {
				case 0:
				case 1:
				case 4:
				case 5:
				case 6:
				case 7:
					security.presets.checkStates[i] = true;
					break;
				default:
					security.presets.checkStates[i] = false;
					break;
				}
			}
		}
		final SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(security.context);
		final SharedPreferences.Editor editor = settings.edit();
		// Keys are "wp_value" plus the index, e.g. wp_value3; this matches the key
		// ItemToggleListener writes.
		for (int i = 0; i < Security.presetCount; i++) {
			editor.putBoolean("wp_value" + i, security.presets.checkStates[i]);
			editor.commit();
		}
		security.appListView.invalidateViews();
	}
	
}
