/*
 * Captures the current screen into a bitmap as soon as the activity is created, rotates it to
 * match the display, shows it, and lets the user save it as PNG or JPEG or open it in a viewer.
 * captureScreen chooses a capture route from the device model and API level: a root-run helper
 * that dumps the raw framebuffer to a temporary file, a root-run screencap that writes an image
 * file, or SmartDialTW.getFrameBuffer. onCreate must set filePath and fileFormat and run the
 * capture before anything else, because saveImage and viewImage read filePath, fileFormat and
 * bitmap. captureScreen also records the display rotation in orientation, which onCreate then uses
 * to choose the rotation angle.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.widget.Button;
import android.widget.ImageView;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.util.Calendar;

public class Capture extends Activity {

	/**
	 * Captured image owned by this activity; onCreate may replace it with a rotated mutable copy,
	 * and onDestroy recycles it.
	 */
	Bitmap bitmap = null;
	ImageView imageView;
	/**
	 * Display rotation from 0 to 3, written by captureScreen and read by onCreate.
	 */
	int orientation = 0;
	Context context = this;
	/**
	 * "png" selects PNG compression and MIME type; any other value produces JPEG data, but the
	 * value itself is still used as the file extension.
	 */
	String fileFormat = "";
	String filePath;

	/**
	 * Returns null when any step throws, when no route yields data, or when the buffer is too
	 * short for the bitmap.
	 */
	private Bitmap captureScreen() {
		DisplayMetrics metrics;
		// Two bytes suits the 16-bit formats; the framebuffer-file route changes it to 3 or 4 for
		// other pixel formats.
		int bytePerPixel = 2;
		int width = 0;
		int height = 0;
		int collector;
		byte[] buffer = null;
		RootShell rs;
		int file_size = 0;
		File fbfile;
		RandomAccessFile inFile;
		int displayRotation = 0;
		String path;
		String fb;
		Bitmap bmp = null;
		ByteBuffer b = null;
		Display display;
		try {
			metrics = new DisplayMetrics();
			display = getWindowManager().getDefaultDisplay();
			display.getMetrics(metrics);

			/* get device display rotation */
			displayRotation = display.getOrientation();
			orientation = displayRotation;

			// Rotations 0 and 2 swap the metrics here, and the block below swaps them back on
			// every model except GT-P1000; a 480x800 portrait screen thus ends at width 480 and
			// height 800, but at 800x480 on GT-P1000.
			if (orientation == 0 || orientation == 2) {
				width = metrics.heightPixels;
				height = metrics.widthPixels;
			} else {
				width = metrics.widthPixels;
				height = metrics.heightPixels;
			}
			String device = Build.MODEL;
			if (device == null)
				device = "";

			int reg = display.getPixelFormat();

			if (!device.equals("GT-P1000")) {
				int tmp = width;
				width = height;
				height = tmp;
			}

			// A non-numeric SDK string throws here, and the outer catch returns null.
			int currentapiVersion = Integer.valueOf(Build.VERSION.SDK);

			Log.i("gpc", "MODEL=" + device);

			System.gc();
			if (device.contains("Flyer") || device.contains("P510e")
					|| device.contains("MB860")
					|| device.contains("ME860")) {
				Log.i("gpc", "Using FBRead");
				path = MyApplication.appDir + "fbread";
				// The helper is copied from assets only once and reused later; the old output file
				// is deleted first so that a failed run cannot leave stale data to be read.
				if (!new File(path).exists()) {
					AppUtils.copyAssetToFile("fbread", path, context);
				}

				fb = MyApplication.appDir + "tfb";
				fbfile = new File(fb);
				fbfile.delete();
				rs = new RootShell(context);

				if (rs.isRunning()) {
					rs.runCommand("chmod 4700 " + path);
					rs.runCommand(path + " > " + fb);
					rs.close();
				}

				// File.length gives 0 for a missing file, so a command that produced no output
				// skips the read.
				file_size = (int) fbfile.length();

				if (fbfile.exists() && file_size > 0) {
					inFile = new RandomAccessFile(fbfile, "r");

					switch (reg) {
					case PixelFormat.RGB_888:
						bytePerPixel = 3;
						break;
					case PixelFormat.RGB_565:
					case PixelFormat.RGBA_5551:
					case PixelFormat.RGBA_4444:
						break;
					default:
						bytePerPixel = 4;
						break;
					}

					// At 480x800 with 4 bytes a pixel the buffer holds 1,536,000 bytes; a larger
					// file is read from its last buffer.length bytes, and a smaller file is read
					// from its start.
					buffer = new byte[width * height * bytePerPixel];
					long pos = file_size - buffer.length;
					if (file_size > buffer.length)
						inFile.seek(pos);
					inFile.read(buffer, 0, buffer.length);

					inFile.close();
				}
				// The temporary file is removed whether or not it was read.
				fbfile.delete();

				// format 5 is BGRA: swap the red and blue bytes of each pixel
				if (reg == 5 && buffer != null && buffer.length > 0) {
					int t;
					byte tmp;
					for (collector = 0; collector < buffer.length; collector += 4) {
						t = collector + 2;
						tmp = buffer[collector];
						buffer[collector] = buffer[t];
						buffer[t] = tmp;
					}
				}
			} else if (device.contains("EVO 3D")) {
				Log.i("gpc", "trick for EVO 3D");
				// This model always requests format 888, whatever the display reports, and a
				// 540-pixel side becomes 544 before the bitmap is sized from width and height.
				buffer = SmartDialTW.getFrameBuffer(888);
				if (width == 540)
					width = 544;
				if (height == 540)
					height = 544;
			} else if (device.contains("LG-P500") || device.contains("HTC Salsa") || device.contains("GT-S5830")) {
				Log.i("gpc", "Force to use normal mode");
				buffer = SmartDialTW.getFrameBuffer(reg);
			} else if (currentapiVersion == 9 || currentapiVersion == 10) {
				Log.i("gpc", "Using 2.3 framework method");
				// Here the helper writes an image file that BitmapFactory decodes, so buffer stays
				// null and the raw-buffer block below is skipped.
				String tmp_sc_path = MyApplication.appDir + "tmp_sc";
				String screencap_path = MyApplication.appDir + "screencap";
				File tmp_sc = new File(tmp_sc_path);
				tmp_sc.delete();
				if (!new File(screencap_path).exists()) {
					AppUtils.copyAssetToFile("screencap", screencap_path,
							context);
				}
				rs = new RootShell(context);
				if (rs.isRunning()) {
					rs.runCommand("chmod 4700 " + screencap_path);
					rs.runCommand(screencap_path + " " + tmp_sc_path);
					rs.close();
				}

				// If the helper made no file or an empty one, bmp stays null and the caller gets
				// null.
				if (tmp_sc.exists() && tmp_sc.length() > 0) {
					bmp = BitmapFactory.decodeFile(tmp_sc_path);
					tmp_sc.delete();
				}
			} else {
				Log.i("gpc", "Using normal mode");
				buffer = SmartDialTW.getFrameBuffer(reg);
			}

			if (buffer != null) {
				try {
					b = ByteBuffer.wrap(buffer);
					// The bitmap is always ARGB_8888, so copyPixelsFromBuffer throws if the buffer
					// holds fewer than width*height*4 bytes; that is caught and null is returned.
					bmp = Bitmap.createBitmap(width, height,
							Bitmap.Config.ARGB_8888);
					bmp.copyPixelsFromBuffer(b);
				} catch (Exception e) {
					e.printStackTrace();
					if (bmp != null)
						bmp.recycle();
					bmp = null;
				}
			}
			return bmp;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Frees the bitmap's pixel memory when the activity ends.
	 */
	protected void onDestroy() {
		if (bitmap!=null) bitmap.recycle();
		super.onDestroy();
	}

	/**
	 * Writes bitmap at quality 100. Only a successful compress followed by a close counts as
	 * saved; an unsaved image returns without a broadcast or dialog. On success the media scanner
	 * broadcast makes the file visible to gallery apps, and the optional dialog's OK button goes
	 * to ExitDialogClickListener.
	 */
	void saveImage(boolean showDialog) {
		boolean saved = false;
		try {
			FileOutputStream out = new FileOutputStream(filePath);
			if (fileFormat.equals("png")) {
				if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
					out.flush();
					saved = true;
				}
			} else if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
				out.flush();
				saved = true;
			}
			out.close();
		} catch (Exception e) {
			e.printStackTrace();
			saved = false;
		}
		if (!saved)
			return;

		try {
			Uri uri = Uri.parse("file://" + filePath);
			sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri));
			if (showDialog) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle(getString(R.string.saved));
				builder.setMessage(filePath);
				builder.setCancelable(false);
				builder.setPositiveButton(getString(R.string.ok), new ExitDialogClickListener(this));
				builder.create().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Opens the file at filePath in an external viewer; the file must already have been saved by
	 * saveImage.
	 */
	void viewImage() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.VIEW");
		intent.setDataAndType(Uri.fromFile(new File(filePath)),
				fileFormat.equals("png") ? SmartDialTW.getType("png") : "image/jpeg");
		startActivity(intent);
	}

	/**
	 * Runs onResume directly before the superclass handles the configuration change.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		onResume();
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Builds the file name from the current time without zero padding, so 9:05:07 ends in
	 * "-9-5-7"; the storage directory is created if it is missing before the path is fixed.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
		fileFormat = prefs.getString("cap_file_format", "png");
		String prePath = AppUtils.getStoragePath(context);
		Calendar cal = Calendar.getInstance();
		String filename = cal.get(Calendar.YEAR) + "-"
				+ (cal.get(Calendar.MONTH) + 1) + "-"
				+ cal.get(Calendar.DAY_OF_MONTH) + "-"
				+ cal.get(Calendar.HOUR_OF_DAY) + "-"
				+ cal.get(Calendar.MINUTE) + "-" + cal.get(Calendar.SECOND);
		File file = new File(prePath);
		if (!file.exists()) {
			file.mkdirs();
		}
		filePath = prePath + "/" + filename + "." + fileFormat;
		bitmap = captureScreen();

		Intent intent = new Intent();
		// The ForceHide broadcast goes out after the capture and before the null check, so it is
		// sent even when the capture failed.
		intent.setAction("gpc.myweb.hinet.net.TaskManager.ForceHide");
		sendBroadcast(intent);

		// With no image there is nothing to show or save, so the activity closes.
		if (bitmap == null) {
			Log.i("gpc", "oh, i got null buffer");
			finish();
			return;
		}
		
		setContentView(R.layout.webview3);

		Matrix m;
		String device = android.os.Build.MODEL;
		if (device == null)
			device = "";

		// Rotation 0 is left unrotated on every model but GT-P1000.
		if (orientation == 1 || orientation == 2 || orientation == 3 || device.equals("GT-P1000")) {
			int w = bitmap.getWidth();
			int h = bitmap.getHeight();
			int degree = 0;
			// GT-P1000 uses its own angle table in which rotation 0 maps to 270 and rotation 3 to
			// 0; other models map rotation 1 to 270, 2 to 180 and 3 to 90.
			m = new Matrix();
			if (!device.equals("GT-P1000")) {
				switch (orientation) {
				case 1:
					degree = 270;
					break;
				case 2:
					degree = 180;
					break;
				case 3:
					degree = 90;
				}
			} else {
				switch (orientation) {
				case 0:
					degree = 270;
					break;
				case 1:
					degree = 180;
					break;
				case 2:
					degree = 90;
					break;
				case 3:
					degree = 0;
				}
			}

			m.postRotate(degree);
			Bitmap rot = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true);

			// The rotated bitmap is copied as mutable and then recycled; if rotation fails, the
			// unrotated bitmap is kept.
			if (rot != null) {
				bitmap = rot.copy(rot.getConfig(), true);
				rot.recycle();
			} else {
				Log.i("gpc", "rotate fail");
			}
		}

		setContentView(R.layout.webview3);

		imageView = (ImageView) findViewById(R.id.image);

		imageView.setImageBitmap(bitmap);

		Button button1 = (Button) findViewById(R.id.Button01);
		Button button2 = (Button) findViewById(R.id.Button02);
		Button button3 = (Button) findViewById(R.id.Button03);

		// Each listener gets this activity so it can call saveImage, viewImage or finish.
		button1.setOnClickListener(new CaptureStartListener(this));
		button2.setOnClickListener(new CaptureStopListener(this));
		button3.setOnClickListener(new CaptureCloseListener(this));
	}
}
