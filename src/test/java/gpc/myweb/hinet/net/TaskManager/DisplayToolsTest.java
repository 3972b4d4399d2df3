/*
 * Robolectric tests for the display and device tool screens: screen capture, the image gallery and
 * viewer, the HTML/XML viewer, the night and colour filters, the RGB panel, volume, brightness,
 * fake lock style, low-memory killer settings, the flashlight, the storage location chooser and
 * MP3 tag reading. Activities are launched through PowerToolsTest's start helper, and its click,
 * dialog and waitFor helpers are reused. PowerToolsTest's tearDown runs after each test. setUp
 * points the storage preference at a "st" folder in the app cache, so any file a screen writes can
 * be found there. Most checks set a slider, box or button, then read back the preferences, the
 * system settings, the AudioManager or the intents that were started, stopped or broadcast.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.mp3.MP3File;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.id3.ID3v24Tag;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import static gpc.myweb.hinet.net.TaskManager.PowerToolsTest.click;
import static gpc.myweb.hinet.net.TaskManager.PowerToolsTest.dialog;
import static gpc.myweb.hinet.net.TaskManager.PowerToolsTest.start;
import static gpc.myweb.hinet.net.TaskManager.PowerToolsTest.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics is the default for this class; the gallery and viewer tests switch to legacy
 * mode per method.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DisplayToolsTest {
	Application app;
	SharedPreferences prefs;
	File dir;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		prefs = PreferenceManager.getDefaultSharedPreferences(app);
		dir = new File(app.getCacheDir(), "st");
		// mkdirs does nothing if the folder already exists, so setUp can run again in the same
		// cache.
		dir.mkdirs();
		prefs.edit().putString("global_storage_path", dir.getPath()).commit();
	}

	@After
	public void tearDown() {
		// Runs PowerToolsTest's cleanup on a new instance. PowerToolsTest.started is read
		// statically below, so the launched controllers are kept in shared state, not in fields of
		// that test object.
		new PowerToolsTest().tearDown();
	}

	File png(String name, int w, int h) throws Exception {
		File f = new File(dir, name);
		// ImageIO writes a black RGB PNG of exactly w by h, so the viewers' size text can be
		// checked against known numbers.
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(w, h, java.awt.image.BufferedImage.TYPE_INT_RGB), "png", f);
		return f;
	}

	static Intent view(File f, String type) {
		return new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(f), type);
	}

	/**
	 * Calls the stop-tracking callback directly after setting the progress; that callback is where
	 * these screens act on the slider's value.
	 */
	static void stopTracking(SeekBar bar, int progress) {
		bar.setProgress(progress);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
	}

	@Test
	public void captureWithoutFrameBufferFinishesAndSavesAndViewsAFrame() throws Exception {
		Capture c = start(Capture.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
		// In this environment there is no framebuffer, so Capture finishes at once; the first
		// broadcast it sends has the ForceHide action.
		assertTrue(c.isFinishing()); // no framebuffer here
		assertEquals("gpc.myweb.hinet.net.TaskManager.ForceHide", shadowOf(app).getBroadcastIntents().get(0).getAction());
		assertTrue(c.filePath.startsWith(dir.getPath() + "/") && c.filePath.endsWith(".png"));
		// Capture got no frame of its own, so an 8x8 bitmap is set before saveImage(true); a
		// non-empty file and a dialog showing the path must follow.
		c.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		c.saveImage(true);
		assertTrue(new File(c.filePath).length() > 0);
		assertEquals(c.filePath, ((TextView) dialog().findViewById(android.R.id.message)).getText().toString());
		c.viewImage();
		Intent v = shadowOf(app).getNextStartedActivity();
		assertEquals("image/png", v.getType());
		// The view intent must resolve to at least one activity for image/png.
		assertFalse(app.getPackageManager().queryIntentActivities(v, 0).isEmpty());
	}

	@Test
	public void captureThatCannotBeWrittenIsNotReportedSaved() {
		Capture c = start(Capture.class, new Intent().setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK));
		c.bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
		// The parent folder "missing" does not exist, so the write fails and no saved dialog may
		// appear.
		c.filePath = dir.getPath() + "/missing/x.png";
		c.saveImage(true);
		assertNull(dialog());
	}

	// BitmapFactory.decodeFile in NATIVE mode needs --add-opens java.base/java.io on Java 17
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void galleryShowsImageAndThumbnailsOfItsFolder() throws Exception {
		File a = png("a.png", 40, 30);
		png("b.png", 20, 10);
		// A non-image file sits next to the two PNGs; the gallery count of 2 shows it is left out.
		new File(dir, "c.txt").createNewFile();
		final ImageSwitcher1 s = start(ImageSwitcher1.class, view(a, "image/png"));
		String info = s.infoView.getText().toString();
		// Expected info for a.png: its path, a newline, then 40*30 = 1200 pixels shown as "0.0MP",
		// the size "40x30", and a file under 1 KB shown as "0 KB".
		assertTrue(info, info.startsWith(a.getPath() + "\n") && info.contains(" 0.0MP 40x30 0 KB"));
		// The thumbnails load in the background, so the count is polled.
		waitFor(() -> s.galAdapter.getCount() == 2);
		// The position is looked up instead of assumed, since the folder listing order is not
		// fixed.
		int b = s.imagePaths.indexOf(new File(dir, "b.png").getPath());
		s.gallery.performItemClick(null, b, b);
		assertTrue(s.infoView.getText().toString().contains("20x10"));
		// A long press switches the current image to CENTER scaling; a plain click hides the
		// thumbnail strip.
		s.imageSwitcher.performLongClick();
		assertEquals(ImageView.ScaleType.CENTER, ((ImageView) s.imageSwitcher.getCurrentView()).getScaleType());
		s.imageSwitcher.performClick();
		assertEquals(View.GONE, s.gallery.getVisibility());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void galleryListsEachImageOnceAfterResume() throws Exception {
		File a = png("a.png", 8, 8);
		png("b.png", 8, 8);
		final ImageSwitcher1 s = start(ImageSwitcher1.class, view(a, "image/png"));
		waitFor(() -> s.galAdapter.getCount() == 2);
		// Pauses and resumes the latest launched controller; the 500 ms sleep gives any reload
		// time to run, and the count must still be 2 with no duplicate entries.
		PowerToolsTest.started.get(PowerToolsTest.started.size() - 1).pause().resume();
		Thread.sleep(500);
		assertEquals(2, s.galAdapter.getCount());
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void imageViewerShowsOneFile() throws Exception {
		SimpleImageViewer v = start(SimpleImageViewer.class, view(png("one.png", 16, 16), "image/png"));
		assertNotNull(((ImageView) v.findViewById(R.id.image)).getDrawable());
		// With no data URI the viewer finishes.
		assertTrue(start(SimpleImageViewer.class, new Intent()).isFinishing());
	}

	@Test
	public void htmlViewerShowsEditsSavesAndReloads() throws Exception {
		File f = new File(dir, "a.html");
		Files.write(f.toPath(), "<b>hi</b>".getBytes("UTF-8"));
		// The MIME type comes from SmartDialTW.getType("html"), and ORG_NAME carries the path. The
		// resolveActivity check confirms the manifest routes this intent to SimpleHtmlViewer.
		Intent open = view(f, gpc.myweb.hinet.net.SmartDialTW.SmartDialTW.getType("html")).putExtra("ORG_NAME", f.getPath());
		assertEquals(SimpleHtmlViewer.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
		final SimpleHtmlViewer h = start(SimpleHtmlViewer.class, open);
		// Files load behind progressDialog, so each load or reload is awaited by its closing.
		waitFor(() -> !h.progressDialog.isShowing());
		assertEquals("<b>hi</b>", shadowOf(h.webView).getLastLoadDataWithBaseURL().data);
		shadowOf(h).clickMenuItem(R.id.item01);
		assertEquals("<b>hi</b>", h.editText.getText().toString());
		// Font dialog item 2 is expected to set fontSize to 18.
		shadowOf(h).clickMenuItem(R.id.item05);
		shadowOf(dialog()).clickOnItem(2);
		assertEquals(18, h.fontSize);
		shadowOf(h).clickMenuItem(R.id.item04);
		// Encoding item 1 reloads the file; the later save is expected to write the text as BIG5
		// bytes.
		shadowOf(dialog()).clickOnItem(1);
		waitFor(() -> !h.progressDialog.isShowing());
		h.editText.setText("\u4e2d\u6587");
		shadowOf(h).clickMenuItem(R.id.item03);
		// Saving asks for confirmation. The positive click writes the file and reloads it, which
		// the last two lines wait for and check.
		click(DialogInterface.BUTTON_POSITIVE);
		assertArrayEquals("\u4e2d\u6587".getBytes("BIG5"), Files.readAllBytes(f.toPath()));
		waitFor(() -> !h.progressDialog.isShowing());
		assertEquals("\u4e2d\u6587", h.editText.getText().toString());
	}

	@Test
	public void htmlViewerDecodesBinaryXmlReadOnly() throws Exception {
		File f = new File(dir, "m.bin");
		// The manifest inside the build's resources.ap_ is binary XML; the viewer must open it
		// read-only and show decoded text holding the package name.
		try (ZipFile z = new ZipFile("target/resources.ap_")) {
			Files.copy(z.getInputStream(z.getEntry("AndroidManifest.xml")), f.toPath());
		}
		final SimpleHtmlViewer h = start(SimpleHtmlViewer.class, view(f, "text/xml").putExtra("ORG_NAME", "AndroidManifest.xml"));
		waitFor(() -> !h.progressDialog.isShowing());
		assertTrue(h.readOnly);
		assertTrue(h.editText.getText().toString().contains("gpc.myweb.hinet.net.TaskManager"));
	}

	@Test
	public void nightReadingSavesLevelAndRunsTheFilterOverlay() {
		NightReading n = start(NightReading.class, new Intent());
		n.nightCheckBox.setChecked(true);
		// Slider 80 with the box checked must store filter_n = 80, set enable_night_filter, start
		// Filter and broadcast the ScreenFilter action.
		stopTracking(n.seekBar, 80);
		assertEquals(80, prefs.getInt("filter_n", 0));
		assertTrue(prefs.getBoolean("enable_night_filter", false));
		assertEquals(Filter.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals("gpc.myweb.hinet.net.TaskManager.ScreenFilter",
				shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1).getAction());
		// A separate Filter is built here to inspect its panel, since the started service is only
		// recorded and not created.
		Filter f = Robolectric.buildService(Filter.class).create().get();
		// The panel alpha is 64 plus the level: 64 + 80 = 144 here, and 64 + 20 = 84 after the
		// preference changes and the ScreenFilter broadcast is handled.
		assertEquals(64 + 80, ((ColorDrawable) f.nightPanel.getBackground()).getAlpha());
		prefs.edit().putInt("filter_n", 20).commit();
		app.sendBroadcast(new Intent("gpc.myweb.hinet.net.TaskManager.ScreenFilter"));
		ShadowLooper.idleMainLooper();
		assertEquals(64 + 20, ((ColorDrawable) f.nightPanel.getBackground()).getAlpha());
		n.nightCheckBox.setChecked(false);
		// Unchecking stops the Filter service.
		assertEquals(Filter.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void colorFilterSavesValuesWarmerAndCooler() {
		ColorFilterSetting c = start(ColorFilterSetting.class, new Intent());
		stopTracking(c.sb1, 100);
		stopTracking(c.sb3, 1);
		stopTracking(c.sb4, 50);
		assertEquals(100, prefs.getInt("filter_r", 0));
		assertEquals(50, prefs.getInt("filter_c", 0));
		// After the sliders (sb1 100, sb3 1, sb4 50), warmer must leave filter_g at 2 (2 + 100 =
		// 102) and filter_b at 0.
		c.b3.performClick(); // warmer
		assertEquals(102, prefs.getInt("filter_g", 0) + 100);
		assertEquals(0, prefs.getInt("filter_b", -1));
		// Cooler must keep filter_r at 100 and move sb3 to 2.
		c.b4.performClick(); // cooler
		assertEquals(100, prefs.getInt("filter_r", 0));
		assertEquals(2, c.sb3.getProgress());
		c.cb.setChecked(true);
		assertTrue(prefs.getBoolean("enable_color_filter", false));
		assertEquals(Filter.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void rgbTouchCyclesBackgroundColours() {
		RGB r = start(RGB.class, new Intent());
		// The colour each successive touch-down must set, in order; the loop sends one ACTION_DOWN
		// per entry.
		int[] colours = {0xFFC0C0C0, 0xFFFF0000, 0xFF00FF00, 0xFF0000FF, 0xFF404040, 0xFF000000, 0xFFFFFFFF};
		for (int c : colours) {
			long t = SystemClock.uptimeMillis();
			r.panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			assertEquals(c, ((ColorDrawable) r.panel.getBackground()).getColor());
		}
	}

	@Test
	public void volumeSlidersRingerAndPresets() {
		Volume v = start(Volume.class, new Intent());
		AudioManager am = v.audioManager;
		stopTracking(v.alarmSeek, 3);
		assertEquals(3, am.getStreamVolume(AudioManager.STREAM_ALARM));
		// Call volume 0 must change the call label to the mute text.
		stopTracking(v.callSeek, 0);
		assertEquals(app.getString(R.string.mute), v.callLabel.getText().toString());
		am.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
		// From normal, button1 sets vibrate. button2 restores normal with ring 2, music 4 and the
		// ring slider at 2. button3 sets ring to its stream maximum and shows the audio4 icon.
		v.button1.performClick();
		assertEquals(AudioManager.RINGER_MODE_VIBRATE, am.getRingerMode());
		v.button2.performClick();
		assertEquals(AudioManager.RINGER_MODE_NORMAL, am.getRingerMode());
		assertEquals(2, am.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(4, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(2, v.ringSeek.getProgress());
		v.button3.performClick();
		assertEquals(am.getStreamMaxVolume(AudioManager.STREAM_RING), am.getStreamVolume(AudioManager.STREAM_RING));
		assertEquals(R.drawable.audio4, shadowOf(v.ringerIcon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void brightnessSetsLevelAndFinishesOnItsTimer() throws Exception {
		final BrightnessActivity b = start(BrightnessActivity.class, new Intent().putExtra("v", 51));
		// Extra v = 51 must set the system brightness to 51 in manual mode, and the window
		// brightness to 51 / 255 = 0.2.
		assertEquals(51, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
		assertEquals(0.2f, b.getWindow().getAttributes().screenBrightness, 0.001f);
		// The activity finishes on its own timer, so the test polls for isFinishing.
		waitFor(() -> b.isFinishing());
		// v = -1 switches the brightness mode to automatic instead.
		start(BrightnessActivity.class, new Intent().putExtra("v", -1));
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC,
				Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE));
	}

	@Test
	public void fakeLockStyleChosenAndSaved() {
		ChooseFakeLock f = start(ChooseFakeLock.class, new Intent());
		f.spinner.setSelection(2);
		// The selection callback is posted, so the looper is idled before lock_style, the
		// description and the preview are read.
		ShadowLooper.idleMainLooper();
		assertEquals(2, prefs.getInt("lock_style", 0));
		assertEquals(app.getResources().getStringArray(R.array.lock_style_description)[2], f.description.getText().toString());
		assertEquals(R.drawable.preview3, shadowOf(f.preview.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void lowMemKillerSavesAutoSetWithoutRoot() {
		LowMemKillerDialog d = start(LowMemKillerDialog.class, new Intent());
		// Without an in-kernel low-memory killer the first threshold slider stays at 0.
		assertEquals(0, d.thresholdBar0.getProgress()); // no in-kernel LMK here
		d.showAdvanced.setChecked(true);
		assertEquals(View.VISIBLE, d.advPanel.getVisibility());
		assertEquals(View.GONE, d.simplePanel.getVisibility());
		d.autoSetCheck.setChecked(true);
		// With auto-set checked, confirming stores lmk_auto_set and finishes; without root no
		// lowmemorykiller key is written.
		d.confirmButton.performClick();
		assertTrue(prefs.getBoolean("lmk_auto_set", false));
		assertFalse(prefs.contains("lowmemorykiller"));
		assertTrue(d.isFinishing());
	}

	@Test
	public void flashlightOnAndOff() {
		// The flash state is read back after each switch, and the camera is released at the end.
		CameraLight l = new CameraLight(app);
		assertFalse(l.IsFlashOn());
		l.TurnOnTheLight();
		assertNotNull(l.camera);
		assertTrue(l.IsFlashOn());
		l.TurnOffTheLight();
		assertFalse(l.IsFlashOn());
		l.ReleaseCamera();
	}

	@Test
	public void storageLocationChosenAndSaved() {
		// An empty storage path with mounted external storage makes getStoragePath start
		// LocationSelect, which is then launched with that intent.
		prefs.edit().putString("global_storage_path", "").commit();
		org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
		AppUtils.getStoragePath(app);
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(LocationSelect.class.getName(), i.getComponent().getClassName());
		prefs.edit().putString("global_storage_path", "/sdcard/SuperTaskManager").commit();
		LocationSelect s = start(LocationSelect.class, i);
		// The saved path is listed with a leading "*"; tapping that row puts the path without the
		// "*" into the edit box.
		assertEquals("*/sdcard/SuperTaskManager", s.pathList.getAdapter().getItem(0));
		s.pathEdit.setText(dir.getPath() + "/x ");
		s.pathList.performItemClick(null, 0, 0);
		assertEquals("/sdcard/SuperTaskManager", s.pathEdit.getText().toString());
		s.pathEdit.setText(dir.getPath() + "/new ");
		// The trailing space is trimmed before saving; the folder is created and the screen
		// finishes.
		s.confirmButton.performClick();
		assertEquals(dir.getPath() + "/new", prefs.getString("global_storage_path", ""));
		assertTrue(new File(dir, "new").isDirectory());
		assertTrue(s.isFinishing());
	}

	@Test
	public void savedStorageLocationIsTheCheckedRow() {
		prefs.edit().putString("global_storage_path", "/emmc/SuperManager").commit();
		LocationSelect s = start(LocationSelect.class, new Intent());
		int row = ((android.widget.ArrayAdapter) s.pathList.getAdapter()).getPosition("*/emmc/SuperManager");
		// The row holding the starred saved path must be the list's checked item.
		assertEquals(row, s.pathList.getCheckedItemPosition());
	}

	@Test
	public void mp3TagsReadForTheFileManager() throws Exception {
		File f = new File(dir, "a.mp3");
		byte[] frame = new byte[417];
		// The file is 40 copies of a 417-byte frame that starts with these four header bytes
		// (16,680 bytes). With no tag, readTrackTitle returns null.
		frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = 0x64;
		try (FileOutputStream o = new FileOutputStream(f)) {
			for (int i = 0; i < 40; i++) o.write(frame);
		}
		assertNull(Mp3TagReader.readTrackTitle(f.getPath()));
		MP3File mp3 = (MP3File) AudioFileIO.read(f);
		ID3v24Tag tag = new ID3v24Tag();
		tag.setField(FieldKey.TITLE, "Song");
		tag.setField(FieldKey.ARTIST, "Band");
		mp3.setID3v2Tag(tag);
		mp3.commit();
		// With title and artist set, the result is "Song - Band"; adding an album appends " [LP] "
		// with a trailing space. A missing file also gives null.
		assertEquals("Song - Band", Mp3TagReader.readTrackTitle(f.getPath()));
		tag.setField(FieldKey.ALBUM, "LP");
		mp3.commit();
		assertEquals("Song - Band [LP] ", Mp3TagReader.readTrackTitle(f.getPath()));
		assertNull(Mp3TagReader.readTrackTitle(dir + "/none.mp3"));
	}
}
