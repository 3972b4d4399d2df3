/*
 * Opens the file named by the intent's data URI and shows its text either in an EditText for
 * editing (viewMode 0) or rendered as HTML in a WebView (viewMode 1). Edits can be written back in
 * the selected charset. onCreate reads preferences, may ask RootShell to chmod the file, and fills
 * the encoding and font-size tables. The first onResume then calls loadContent, which shows a
 * progress dialog and starts FileLoadThread with this activity; HtmlViewerHandler is also bound to
 * it. The text field carries content between the two modes when refreshView switches them.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.TypedValue;
import android.view.Display;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.EditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SimpleHtmlViewer extends Activity {

	/**
	 * Path part of the intent URI; saveFile writes to this same path.
	 */
	String filePath = "";
	Context context = this;
	WebView webView;
	EditText editText;
	/**
	 * Size in dip; the font dialog preselects the fontSizes entry equal to it, and the default 10
	 * matches fontSizes[0].
	 */
	int fontSize = 10;
	String text = "";
	/**
	 * Index into encodings; onCreate copies the chosen entry into charset.
	 */
	int encodingIndex = 0;
	String charset;
	String[] encodings = new String[6];
	String[] fontSizes = new String[6];
	String extension;
	boolean autoRotation = true;
	boolean fullScreen = true;
	boolean readOnly = false;
	boolean isXml = false;
	boolean rootGranted = false;
	boolean enableRoot;
	boolean started = false;
	int screenWidth;
	int screenHeight;
	ProgressDialog progressDialog = null;
	RootShell rootShell;

	/**
	 * 0 shows the EditText and 1 shows the WebView; item01 toggles between them with modulo 2.
	 */
	int viewMode;

	@Override
	protected void onDestroy() {
		// The shell may already be closed and nulled in onCreate when the file was accessible,
		// hence the null check.
		if (rootShell != null) {
			rootShell.close();
			rootShell = null;
		}
		text = null;
		System.gc();
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menu2, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		AlertDialog.Builder builder;

		switch (id) {
		case R.id.item03:
			builder = new AlertDialog.Builder(context);
			builder.setMessage(getString(R.string.save_file2));

			// In read-only mode no OK button is added, so the dialog can only be dismissed with
			// Cancel.
			if (!readOnly) {
				builder.setCancelable(false).setPositiveButton(
						getString(R.string.ok), new ReloadClickListener(this));
			}

			builder.setNegativeButton(getString(R.string.cancel),
					new CancelClickListener3(this));
			builder.create().show();
			break;
		case R.id.item02:
			loadContent();
			break;
		case R.id.item01:
			viewMode++;
			viewMode = viewMode % 2;
			refreshView();
			break;
		case R.id.item05:
			int selector = 0;
			builder = new AlertDialog.Builder(context);
			// Finds the position of the current size; if nothing matches, selector stays 0 and the
			// first entry is preselected.
			for (int i = 0; i < fontSizes.length; i++) {
				if (Integer.valueOf(fontSizes[i]) == fontSize) {
					selector = i;
					break;
				}
			}
			builder.setTitle(R.string.fontsize);
			builder.setSingleChoiceItems(fontSizes, selector,
					new FontSizeClickListener(this));
			builder.create().show();
			break;
		case R.id.item04:
			builder = new AlertDialog.Builder(context);
			builder.setTitle(R.string.encode);
			builder.setSingleChoiceItems(encodings, encodingIndex,
					new EncodingClickListener(this));
			builder.create().show();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		// Applied on every resume, so a preference change takes effect when the activity returns.
		if (autoRotation) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_NOSENSOR);
		}

		// Loads the file only on the first resume; later resumes keep the current text and edits.
		if (!started) {
			started = true;
			loadContent();
		}
		super.onResume();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Uri data = getIntent().getData();
		String type = getIntent().getType();
		if (data == null) {
			finish();
		} else {
			filePath = data.getPath();
			SharedPreferences sharedPrefs = PreferenceManager
					.getDefaultSharedPreferences(this);
			fullScreen = sharedPrefs.getBoolean("full_screen", true);
			autoRotation = sharedPrefs.getBoolean("auto_rotation", true);
			enableRoot = sharedPrefs.getBoolean("enable_root5", false);
			String org = getIntent().getStringExtra("ORG_NAME");
			if (org != null) {
				isXml = org.endsWith(".xml");
			}

			rootShell = new RootShell(context);
			// Root is tried only when the enable_root5 preference is on and the shell reports it
			// is running.
			if (enableRoot && rootShell != null) {
				rootGranted = rootShell.isRunning();
			} else {
				rootGranted = false;
			}

			if (rootGranted && rootShell != null) {
				File file = new File(filePath);
				// If the file is already readable and writable, root is not needed and the shell
				// is released. Otherwise chmod 666 is run on the path before the access check
				// below.
				if (file.exists() && file.canRead() && file.canWrite()) {
					rootShell.close();
					rootShell = null;
				} else {
					String[] args = { "666", filePath };
					rootShell.runCommandWithArgs("chmod", args);
				}
			}

			File file = new File(filePath);
			if (file.exists() && file.canRead()) {
				setTitle(getString(R.string.app_name3) + " " + filePath);
				// A MIME type of text/html opens in WebView mode; anything else opens in the
				// editor.
				if (type != null && type.equals("text/html")) {
					viewMode = 1;
				} else {
					viewMode = 0;
				}
				extension = "";
				// Takes the text after the last dot anywhere in the path: "/a/page.htm" gives
				// "htm", but "/a.b/file" gives "b/file".
				if (filePath != null && filePath.indexOf(".") >= 0) {
					extension = filePath.substring(filePath.lastIndexOf(".") + 1, filePath.length());
				}
				
				// The window flag is set before setContentView so the layout is created full
				// screen.
				if (fullScreen) {
					getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				}
				
				setContentView(R.layout.simple_html_viewer);

				webView = (WebView) (findViewById(R.id.webview));
				editText = (EditText) (findViewById(R.id.EditText01));

				encodings[0] = "UTF-8";
				encodings[1] = "BIG5";
				encodings[2] = "GB2312";
				encodings[3] = "GBK";
				encodings[4] = "Shift-JIS";
				encodings[5] = "EUC-KR";

				fontSizes[0] = "10";
				fontSizes[1] = "14";
				fontSizes[2] = "18";
				fontSizes[3] = "22";
				fontSizes[4] = "26";
				fontSizes[5] = "32";

				// encodingIndex is still 0 here, so loading starts as UTF-8.
				charset = encodings[encodingIndex];
				editText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, fontSize);

				Display d = getWindowManager().getDefaultDisplay();
				screenWidth = d.getWidth();
				screenHeight = d.getHeight();
			} else {
				finish();
			}
		}
	}

	final void refreshView() {
		try {
			// Mode 0 blanks the WebView and puts the saved text back into the editor. Mode 1 first
			// copies the editor text into text, so edits are rendered, then loads it as UTF-8 HTML
			// and empties the editor. Any exception is only printed.
			if (viewMode == 0) {
				webView.setVisibility(View.GONE);
				editText.setVisibility(View.VISIBLE);
				webView.loadDataWithBaseURL(null, null, "text/html", "utf-8",
						null);
				editText.setText(text);
			} else {
				text = editText.getText().toString();
				webView.loadDataWithBaseURL(null, text, "text/html", "utf-8",
						null);
				webView.setVisibility(View.VISIBLE);
				editText.setVisibility(View.GONE);
				editText.setText("");
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	// 以目前的編碼將編輯內容寫回檔案, 之後重新載入
	static void saveFile(SimpleHtmlViewer viewer) {
		try {
			// FileOutputStream truncates the file before writing. An unsupported charset name
			// raises UnsupportedEncodingException, an IOException, so it is caught here too, and
			// the message replaces the editor text.
			FileOutputStream stream = new FileOutputStream(viewer.filePath);
			try {
				String content = viewer.editText.getText().toString();
				content.length();
				stream.write(content.getBytes(viewer.charset));
				stream.flush();
			} finally {
				stream.close();
			}
			viewer.loadContent();
		} catch (IOException e) {
			viewer.editText.setText(e.getLocalizedMessage());
		}
	}

	final void loadContent() {
		// 清空編輯區, 在背景執行緒載入檔案內容
		editText.setText("");
		// An indeterminate dialog, kept in the progressDialog field so it can be dismissed after
		// loading.
		progressDialog = ProgressDialog.show(context,
				getString(R.string.app_name3), getString(R.string.cal2), true);

		Thread thread = new FileLoadThread(this);
		thread.start();
	}

	/**
	 * Created when the activity is constructed, so the handler already exists when loadContent
	 * starts the thread.
	 */
	final Handler handler = new HtmlViewerHandler(this);

}
