/*
 * Lets the user reorder and show or hide the tool bar entries, stored as Integers in
 * adapter.items. A value's remainder after removing 100 picks the entry's name and icon, and
 * toggleItem treats values of 100 or more as shown. Every move or toggle saves the list at once to
 * the toolbar_setting preference as a comma-separated string, which loadItems parses back on the
 * next start.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

public class ToolBar extends Activity {

	Button button;
	int screenWidth;
	int screenHeight;
	int bgType;
	int sdkVersion;
	boolean fullScreen = false;
	String bgTypeSetting = "1";
	int textColor = 0xffffffff;
	String textSize = "18";
	boolean autoRotation = false;
	String savedItems;
	ListView listView;
	String[] itemNames = null;
	/**
	 * 23 entries; both loading and saving require at least this many.
	 */
	int itemCount = 6 + 16 + 1;
	ToolBarAdapter adapter;
	Context context = this;

	@Override
	protected void onResume() {
		super.onResume();
		Display d = getWindowManager().getDefaultDisplay();
		screenWidth = d.getWidth();
		screenHeight = d.getHeight();
		if (autoRotation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}
	}

	// 要將結果回存才能顯示與隱藏動作有效
	// int 100 以上的數字為顯示, 100 以下的數字為隱藏
	final void saveSettings() {
		// Nothing is saved unless the list has at least itemCount entries.
		if (adapter.items.size() >= itemCount) {
			boolean hiddenState = false;
			String label = "";
			// Any value below 100 marks the list as having a hidden entry.
			for (int i = 0; i < adapter.items.size(); i++) {
				if (((Integer) adapter.items.get(i)) < 100) {
					hiddenState = true;
				}
			}

			// 其中一個小於 100 表示存在隱藏的元件
			if (hiddenState) {
				for (int i = 0; i < adapter.items.size(); i++) {
					label = label + adapter.items.get(i) + ",";
				}
			} else {

				// 全數顯示時將內部記錄重新編號
				adapter.items.set(0, 0);
				// With nothing hidden, position 0 becomes 0 and position i becomes i+100. For
				// example [105,101,…] is saved as [0,101,102,…], so the stored order is reset to
				// the default sequence.
				for (int i = 1; i < itemCount; i++) {
					adapter.items.set(i, i + 100); // 重新編號, 設定記錄用
				}

				// 隱藏的記錄會小於 100, 未隱藏的會等於或大於 100
				for (int i = 0; i < adapter.items.size(); i++) {
					label = label + adapter.items.get(i) + ",";
				}
			}

			// 取用 preference
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(context);
			SharedPreferences.Editor editor = sharedPrefs.edit();

			// 寫回 editor 並回寫到 XML
			editor.putString("toolbar_setting", label);
			// commit writes synchronously, so the saved order is on disk before the list is
			// redrawn.
			editor.commit();
		}
	}

	// 進行載入動作
	final void loadItems() {
		// A new adapter is built on each load, replacing any earlier list.
		adapter = new ToolBarAdapter(this, context);

		// With no saved setting, the items are 0 to 22 in order.
		if (savedItems == null || savedItems.length() == 0) {
			for (int i = 0; i < itemCount; i++) {
				adapter.items.add(i);
			}
		} else {

			// 嘗試分解記錄
			String[] array = savedItems.split(",");

			// 判斷有沒有長度不足而需要修正
			if (array.length >= itemCount) {
				// 長度足夠, 分解後即全數載入
				for (int i = 0; i < array.length; i++) {
					// split drops the trailing empty field that saveSettings leaves after its last
					// comma, so a saved list of 23 values yields 23 entries. A non-numeric entry
					// throws NumberFormatException.
					adapter.items.add(Integer.valueOf(array[i]));
				}
			} else {
				// 長度不足, 以預設順序載入
				for (int i = 0; i < itemCount; i++) {
					adapter.items.add(i);
				}
			}
		}
		listView.setAdapter(adapter);
		listView.invalidate();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Preferences are read before super.onCreate so the theme chosen below applies to the
		// window.
		SharedPreferences sharedPrefs = PreferenceManager
				.getDefaultSharedPreferences(this);

		// 從偏好取得設定
		textSize = sharedPrefs.getString("fs", "18");
		textColor = sharedPrefs.getInt("textC2", 0xffffffff);
		fullScreen = sharedPrefs.getBoolean("full_screen", false);
		bgTypeSetting = sharedPrefs.getString("bg_type3", "4");
		autoRotation = sharedPrefs.getBoolean("auto_rotation", true);
		savedItems = sharedPrefs.getString("toolbar_setting", "");

		// 取得並判斷 SDK 版本
		sdkVersion = Integer.valueOf(Build.VERSION.SDK);
		int currentApiVersion = Integer.valueOf(Build.VERSION.SDK);
		// The default "4" matches no branch and keeps the default theme. 1 gives a wallpaper theme
		// on API 5 and above, and 3 gives a light theme.
		bgType = Integer.valueOf(bgTypeSetting);
		if (currentApiVersion >= Build.VERSION_CODES.ECLAIR
				&& bgType == 1) {
			if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				setTheme(android.R.style.Theme_Holo_Wallpaper);
			} else if (currentApiVersion >= Build.VERSION_CODES.ECLAIR) {
				setTheme(android.R.style.Theme_Wallpaper);
			}
		} else if (bgType == 3) {
			if (currentApiVersion >= Build.VERSION_CODES.HONEYCOMB) {
				setTheme(android.R.style.Theme_Holo_Light);
			} else {
				setTheme(android.R.style.Theme_Light);
			}
		}

		super.onCreate(savedInstanceState);

		if (fullScreen) {
			// 平板在 API 4 以上時不設定全螢幕模式
			if (!(currentApiVersion >= 4 && new PSS()
					.isTablet(context))) {
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
			}
		}
		setContentView(R.layout.tool_info);

		button = (Button) findViewById(R.id.Button01);
		listView = (ListView) findViewById(R.id.ListView01);
		ImageView image = (ImageView) findViewById(R.id.mybg);
		image.setVisibility(View.GONE);

		// API 低於 5 且背景類型為 1, 或背景類型為 2 時, 以桌布作為背景
		if ((sdkVersion < 5 && bgType == 1) || bgType == 2) {
			image.setVisibility(View.VISIBLE);
			image.setImageDrawable(getWallpaper());
		}

		button.setOnClickListener(new ToolBarResetListener(this));
		loadItems();
	}

	static void moveUp(ToolBar bar, int position) {
		// Swaps the entry with the one above it; position 0 does nothing. The list is saved before
		// it is redrawn.
		if (position > 0) {
			int value = (Integer) bar.adapter.items.get(position);
			bar.adapter.items.set(position, (Integer) bar.adapter.items.get(position - 1));
			bar.adapter.items.set(position - 1, value);
			bar.saveSettings();
			bar.listView.invalidateViews();
		}
	}

	static void moveToTop(ToolBar bar, int position) {
		// Removes the entry and reinserts it at index 0; position must be a valid index or get
		// throws.
		int value = (Integer) bar.adapter.items.get(position);
		bar.adapter.items.remove(position);
		bar.adapter.items.add(0, Integer.valueOf(value));
		bar.saveSettings();
		bar.listView.invalidateViews();
	}

	static void moveToBottom(ToolBar bar, int position) {
		int value = (Integer) bar.adapter.items.get(position);
		bar.adapter.items.remove(position);
		bar.adapter.items.add(Integer.valueOf(value));
		bar.saveSettings();
		bar.listView.invalidateViews();
	}

	static void moveDown(ToolBar bar, int position) {
		// Swaps the entry with the one below it; the last position leaves the list unchanged.
		if (position < bar.itemCount - 1) {
			int value = (Integer) bar.adapter.items.get(position);
			bar.adapter.items.set(position, (Integer) bar.adapter.items.get(position + 1));
			bar.adapter.items.set(position + 1, value);
			bar.saveSettings();
			bar.listView.invalidateViews();
		}
	}

	final void showItem(int position) {
		// Adds 100 to a hidden value, for example 7 becomes 107; the list is saved even when
		// nothing changed.
		int value = (Integer) adapter.items.get(position);
		if (value < 100) {
			adapter.items.set(position, value + 100);
		}
		saveSettings();
	}

	final void hideItem(int position) {
		// Subtracts 100 from a shown value, for example 107 becomes 7, then saves.
		int value = (Integer) adapter.items.get(position);
		if (value >= 100) {
			adapter.items.set(position, value - 100);
		}
		saveSettings();
	}

	// 切換項目的顯示與隱藏
	static void toggleItem(ToolBar bar, int position) {
		// Guards against being called before loadItems has built the adapter.
		if (bar.adapter != null && bar.adapter.items != null) {
			if (((Integer) bar.adapter.items.get(position)) >= 100) {
				bar.hideItem(position);
			} else {
				bar.showItem(position);
			}
			bar.listView.invalidateViews();
		}
	}

	static String getItemName(ToolBar bar, int value) {
		// The names are loaded once and cached. Values 105 and 5 both resolve to itemNames[5].
		if (bar.itemNames == null) {
			bar.itemNames = bar.getResources().getStringArray(R.array.tool_bar_name);
		}
		int index = value >= 100 ? value - 100 : value;
		return bar.itemNames[index];
	}

	static int getItemIcon(ToolBar bar, int value) {
		int index = value >= 100 ? value - 100 : value;
		// The drawable is looked up by the name toolbar_icon plus the index; getIdentifier returns
		// 0 when no such resource exists.
		return bar.getResources().getIdentifier("toolbar_icon" + index, "drawable", bar.context.getPackageName());
	}
}
