package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.CheckBox;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import java.util.zip.ZipFile;
import java.util.zip.CRC32;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import android.content.ClipboardManager;
import android.content.Context;
import static org.robolectric.Shadows.shadowOf;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class FileManagerTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	File root, base;
	TaskManager tm;

	@Before
	public void tree() throws Exception {
		root = tmp.newFolder("root");
		base = tmp.newFolder("base");
		new File(root, "docs/sub").mkdirs();
		write(new File(root, "docs/readme.txt"), "hello");
		write(new File(root, "docs/sub/doc2.txt"), "deep");
		write(new File(root, "pic.jpg"), "jpg");
		write(new File(root, ".hidden"), "h");
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("global_storage_path", base.getPath()).putString("fm_root", root.getPath()).commit();
	}

	@org.junit.After
	public void unpaid() {
		gpc.myweb.hinet.net.TaskManager.Billing.BillingService.paid = BigMenu.boughtApp1 = BigMenu.boughtApp3 = false;
	}

	/** Buys the entries' items through the main menu's purchase dialogs, with the billing stand-in paid. */
	public static void buy(int... icons) {
		gpc.myweb.hinet.net.TaskManager.Billing.BillingService.paid = true;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("eula_value", 8).putInt("app2sd_value", 3).putInt("win_style", 2).commit();
		BigMenu m = Robolectric.buildActivity(BigMenu.class).setup().get();
		for (int icon : icons) {
			m.listView.performItemClick(null, ((MenuAdapter) m.listView.getAdapter()).iconIndexes.indexOf(icon), 0);
			ShadowLooper.idleMainLooper();
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			ShadowLooper.idleMainLooper();
		}
	}

	static void write(File f, String s) throws Exception {
		try (FileOutputStream o = new FileOutputStream(f)) { o.write(s.getBytes()); }
	}

	TaskManager start() throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), TaskManager.class).putExtra("btn", 3);
		tm = Robolectric.buildActivity(TaskManager.class, i).setup().get();
		await(() -> !tm.busy);
		return tm;
	}

	static void await(Callable<Boolean> done) throws Exception {
		for (int n = 0; n < 500; n++) {
			ShadowLooper.idleMainLooper();
			if (done.call()) { ShadowLooper.idleMainLooper(); return; }
			Thread.sleep(10);
		}
		fail("timed out");
	}

	List<String> labels() {
		List<String> l = new ArrayList<>();
		for (Object o : tm.appAdapter.items) l.add(((TaskItem) o).label);
		return l;
	}

	int pos(String label) { return labels().indexOf(label); }

	void tap(String label) throws Exception {
		tm.listView2.performItemClick(null, pos(label), 0);
		await(() -> !tm.busy);
	}

	void select(String... names) throws Exception {
		if (!tm.selectMode) tool(8);
		for (String n : names) tap(n);
	}

	void tool(int n) {
		assertNotNull("button " + n + " is not on the toolbar", tm.toolbarButtons[n].getParent());
		tm.toolbarButtons[n].performClick();
		ShadowLooper.idleMainLooper();
	}

	void menu(String label, int item) {
		tm.listView2.getOnItemLongClickListener().onItemLongClick(tm.listView2, null, pos(label), 0);
		shadowOf(dialog()).clickOnItem(item);
	}

	boolean asked() { return dialog() != null && dialog().isShowing() && !(dialog() instanceof android.app.ProgressDialog); }

	AlertDialog dialog() { return (AlertDialog) ShadowDialog.getLatestDialog(); }

	void ok(String text) throws Exception {
		AlertDialog d = dialog();
		if (text != null) ((EditText) d.findViewById(R.id.EditText01)).setText(text);
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	Intent next() { return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity(); }

	@Test
	public void browseFoldersUpBackAndHome() throws Exception {
		start();
		assertEquals(root.getPath(), tm.getTitle().toString());
		assertTrue(labels().contains("docs") && labels().contains("pic.jpg") && !labels().contains(".hidden"));
		tap("docs");
		assertEquals(new File(root, "docs").getPath(), tm.currentPath);
		assertTrue(labels().contains("readme.txt") && labels().contains("sub"));
		tap("sub");
		tm.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		await(() -> !tm.busy);
		assertEquals(new File(root, "docs").getPath(), tm.currentPath);
		tm.listView2.performItemClick(null, 0, 0);
		await(() -> !tm.busy);
		assertEquals(root.getPath(), tm.currentPath);
		tap("docs");
		tool(0);
		await(() -> !tm.busy);
		assertEquals(root.getPath(), tm.currentPath);
	}

	@Test
	public void hiddenFilesByPrefAndAutoRefresh() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("show_hiden_file", true).commit();
		start();
		assertTrue(labels().contains(".hidden"));
		write(new File(root, "new.txt"), "n");
		await(() -> labels().contains("new.txt"));
	}

	@Test
	public void openFileByItsType() throws Exception {
		start();
		tap("pic.jpg");
		Intent i = next();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("image/jpeg", i.getType());
		assertEquals(new File(root, "pic.jpg").getPath(), i.getData().getPath());
	}

	@Test
	public void copyPasteIntoSameFolderMakesACopy() throws Exception {
		start();
		select("pic.jpg");
		tool(2);
		tool(4);
		await(() -> !tm.busy && labels().contains("Copy of pic.jpg"));
		assertEquals("jpg", new String(java.nio.file.Files.readAllBytes(new File(root, "Copy of pic.jpg").toPath())));
	}

	@Test
	public void cutPasteMoves() throws Exception {
		start();
		select("pic.jpg");
		tool(3);
		tool(8);
		tap("docs");
		tool(4);
		await(() -> !tm.busy && new File(root, "docs/pic.jpg").exists() && !new File(root, "pic.jpg").exists());
	}

	@Test
	public void deleteAfterConfirmation() throws Exception {
		start();
		select("docs");
		tool(5);
		await(this::asked);
		assertTrue(new File(root, "docs").exists());
		ok(null);
		await(() -> !new File(root, "docs").exists() && !labels().contains("docs"));
	}

	@Test
	public void renameAndNewFolder() throws Exception {
		start();
		select("pic.jpg");
		tool(11);
		ok("photo.jpg");
		await(() -> new File(root, "photo.jpg").exists() && labels().contains("photo.jpg"));
		tool(10);
		ok("made");
		await(() -> new File(root, "made").isDirectory() && labels().contains("made"));
	}

	@Test
	public void searchBelowAFolder() throws Exception {
		start();
		tool(9);
		AlertDialog d = dialog();
		((CheckBox) d.findViewById(R.id.CheckBox02)).setChecked(true);
		ok("doc");
		await(() -> !tm.busy && tm.currentPath.contains("<SEARCH>"));
		assertTrue(labels().contains("doc2.txt") && labels().contains("docs") && !labels().contains("readme.txt"));
	}

	@Test
	public void zipBrowseAndUnzip() throws Exception {
		start();
		select("docs");
		tool(17);
		ok(null);
		File zip = new File(root, "docs.zip");
		await(() -> !tm.busy && labels().contains("docs.zip"));
		try (ZipFile z = new ZipFile(zip)) { assertNotNull(z.getEntry("docs/sub/doc2.txt")); }
		tool(8);
		tap("docs.zip");
		assertEquals(new File(root, "<ZIP>").getPath(), tm.currentPath);
		assertEquals("[.., docs]", labels().toString());
		tm.listView2.performItemClick(null, 0, 0);
		await(() -> !tm.busy);
		select("docs.zip");
		tool(17);
		shadowOf(dialog()).clickOnItem(1);
		ok(new File(root, "out").getPath());
		await(() -> new File(root, "out/docs/sub/doc2.txt").exists());
	}

	@Test
	public void encryptAndDecryptWithTheAppPin() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("mypwd3", CryptoUtil.encryptToHash("1234")).commit();
		start();
		tap("docs");
		menu("readme.txt", 4);
		ok(null);
		File sme = new File(root, "docs/readme.txt.sme");
		await(() -> sme.exists() && !new File(root, "docs/readme.txt").exists() && !tm.busy);
		await(() -> labels().contains("readme.txt.sme"));
		tap("readme.txt.sme");
		ok("1234");
		await(() -> new File(root, "docs/readme.txt").exists() && !tm.busy);
		assertEquals("hello", new String(java.nio.file.Files.readAllBytes(new File(root, "docs/readme.txt").toPath())));
	}

	@Test
	public void decryptThatCannotWriteItsOutputSaysItFailed() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("mypwd3", CryptoUtil.encryptToHash("1234")).commit();
		start();
		tap("docs");
		menu("readme.txt", 4);
		ok(null);
		await(() -> labels().contains("readme.txt.sme") && !tm.busy);
		new File(root, "docs/readme.txt").mkdir();
		tap("readme.txt.sme");
		ok("1234");
		await(() -> tm.getString(R.string.decrypt_data_fail1).equals(ShadowToast.getTextOfLatestToast()));
	}

	static String read(File f) throws Exception { return new String(java.nio.file.Files.readAllBytes(f.toPath())); }

	@Test
	public void openByTypeDialogsAndIntents() throws Exception {
		write(new File(root, "run.sh"), "echo");
		write(new File(root, "x.rar"), "r");
		write(new File(root, "a.apk"), "a");
		write(new File(root, "b.smbk"), "b");
		start();
		tap("x.rar");
		assertEquals(tm.getString(R.string.unrar_dialog), shadowOf(dialog()).getTitle().toString());
		tap("run.sh");
		assertEquals(tm.getString(R.string.run_script), shadowOf(dialog()).getTitle().toString());
		shadowOf(dialog()).clickOnItem(0);
		assertNull(next());
		shadowOf(dialog()).clickOnItem(2);
		assertEquals("text/plain", next().getType());
		tap("a.apk");
		assertEquals("application/vnd.android.package-archive", next().getType());
		tap("b.smbk");
		Intent i = next();
		assertEquals(PowerRestore.class.getName(), i.getComponent().getClassName());
		assertEquals(new File(root, "b.smbk").getPath(), i.getStringExtra("target_smbk"));
	}

	@Test
	public void unrarWithTheBundledProgram() throws Exception {
		byte[] data = "hello rar".getBytes(), name = "a.txt".getBytes();
		CRC32 c = new CRC32();
		c.update(data);
		ByteBuffer fh = ByteBuffer.allocate(25 + name.length).order(ByteOrder.LITTLE_ENDIAN);
		fh.putInt(data.length).putInt(data.length).put((byte) 3).putInt((int) c.getValue()).putInt(0).put((byte) 20).put((byte) 0x30)
				.putShort((short) name.length).putInt(0x20).put(name);
		java.io.ByteArrayOutputStream o = new java.io.ByteArrayOutputStream();
		o.write("Rar!\u001a\u0007\u0000".getBytes());
		o.write(block(0x73, 0, new byte[6]));
		o.write(block(0x74, 0x8000, fh.array()));
		o.write(data);
		o.write(block(0x7b, 0x4000, new byte[0]));
		java.nio.file.Files.write(new File(root, "x.rar").toPath(), o.toByteArray());
		start();
		tap("x.rar");
		ok(null);
		await(() -> new File(root, "x/a.txt").exists() && !tm.busy);
		assertEquals("hello rar", read(new File(root, "x/a.txt")));
	}

	@Test
	public void unrarOfABrokenArchiveSaysItFailed() throws Exception {
		write(new File(root, "x.rar"), "r");
		start();
		tap("x.rar");
		ok(null);
		await(() -> tm.getString(R.string.unrar_fail).equals(ShadowToast.getTextOfLatestToast()));
	}

	static byte[] block(int type, int flags, byte[] body) {
		ByteBuffer b = ByteBuffer.allocate(7 + body.length).order(ByteOrder.LITTLE_ENDIAN);
		b.putShort((short) 0).put((byte) type).putShort((short) flags).putShort((short) (7 + body.length)).put(body);
		CRC32 c = new CRC32();
		c.update(b.array(), 2, 5 + body.length);
		b.putShort(0, (short) c.getValue());
		return b.array();
	}

	@Test
	public void detailsWithMd5AndPathsToTheClipboard() throws Exception {
		start();
		tap("docs");
		select("readme.txt");
		tool(12);
		await(() -> dialog() != null && dialog().isShowing() && shadowOf(dialog()).getTitle().equals(tm.getString(R.string.detail)));
		assertTrue(shadowOf(dialog()).getMessage().toString().contains("(5)"));
		dialog().getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		await(() -> shadowOf(dialog()).getMessage().toString().contains("MD5: 5d41402abc4b2a76b9719d911017c592"));
		ok(null);
		ClipboardManager cb = (ClipboardManager) tm.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals(new File(root, "docs/readme.txt").getPath() + "\r", cb.getText().toString());
	}

	@Test
	public void noMediaToggleAndShare() throws Exception {
		write(new File(root, "notes.txt"), "n");
		start();
		select("docs");
		tool(7);
		assertTrue(new File(root, "docs/.nomedia").exists());
		tool(7);
		assertFalse(new File(root, "docs/.nomedia").exists());
		select("pic.jpg");
		tool(13);
		Intent i = next();
		assertEquals(Intent.ACTION_CHOOSER, i.getAction());
		Intent send = i.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
		assertEquals(2, send.getParcelableArrayListExtra(Intent.EXTRA_STREAM).size());
		// the type is the first row's: docs has none, so any type; a text file alone goes as text
		assertEquals("*/*", send.getType());
		tap("docs");
		tap("pic.jpg");
		tap("notes.txt");
		tool(13);
		assertEquals("text/plain", ((Intent) next().getParcelableExtra(Intent.EXTRA_INTENT)).getType());
	}

	@Test
	public void installSelectedApks() throws Exception {
		write(new File(root, "a.apk"), "apk");
		start();
		tool(6);
		tool(14);
		await(() -> !tm.waitDialog.isShowing());
		Intent i = next();
		assertEquals(new File(root, "a.apk").getPath(), i.getData().getPath());
		assertEquals("application/vnd.android.package-archive", i.getType());
		assertNull(next());
	}

	@Test
	public void toolbarSlotsFromTheEditorAndLicensedButtonsLeftOut() throws Exception {
		StringBuilder slots = new StringBuilder("9");
		for (int n = 0; n < 23; n++) if (n != 9) slots.append(',').append(n);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putString("toolbar_setting", slots.toString()).commit();
		start();
		android.view.ViewGroup bar = tm.findViewById(R.id.toolbar);
		assertSame(tm.toolbarButtons[9], bar.getChildAt(0));
		assertSame(tm.toolbarButtons[0], bar.getChildAt(1));
		for (int n : new int[] {1, 18, 21, 22}) assertNull(tm.toolbarButtons[n].getParent());
		assertEquals(19, bar.getChildCount());
	}

	@Test
	public void zipPasteIntoDeleteFromAndExtractSome() throws Exception {
		try (java.util.zip.ZipOutputStream z = new java.util.zip.ZipOutputStream(new FileOutputStream(new File(root, "a.zip")))) {
			z.putNextEntry(new java.util.zip.ZipEntry("one.txt")); z.write("1".getBytes());
			z.putNextEntry(new java.util.zip.ZipEntry("two.txt")); z.write("2".getBytes());
		}
		start();
		select("pic.jpg");
		tool(2);
		tool(8);
		tap("a.zip");
		tool(4);
		await(() -> labels().contains("pic.jpg") && !tm.busy);
		select("one.txt");
		tool(5);
		await(this::asked);
		ok(null);
		await(() -> !labels().contains("one.txt") && !tm.busy);
		select("two.txt");
		tool(2);
		tool(8);
		tm.listView2.performItemClick(null, 0, 0);
		await(() -> !tm.busy);
		tap("docs");
		tool(4);
		await(() -> new File(root, "docs/two.txt").exists() && !tm.busy);
		try (ZipFile z = new ZipFile(new File(root, "a.zip"))) {
			assertNull(z.getEntry("one.txt"));
			assertNotNull(z.getEntry("pic.jpg"));
		}
	}

	@Test
	public void searchIgnoreCaseAndExact() throws Exception {
		write(new File(root, "docs/MyDoc.TXT"), "x");
		start();
		tap("docs");
		tool(9);
		AlertDialog d = dialog();
		((CheckBox) d.findViewById(R.id.CheckBox03)).setChecked(true);
		ok("mydoc");
		await(() -> !tm.busy && labels().contains("MyDoc.TXT"));
		tm.listView2.performItemClick(null, 0, 0);
		await(() -> !tm.busy);
		tool(9);
		d = dialog();
		((CheckBox) d.findViewById(R.id.CheckBox01)).setChecked(true);
		((CheckBox) d.findViewById(R.id.CheckBox03)).setChecked(false);
		ok("readme");
		await(() -> !tm.busy && tm.currentPath.contains("<SEARCH>"));
		assertFalse(labels().contains("readme.txt"));
	}

	@Test
	public void encryptWithAPasswordRefusesDigits() throws Exception {
		start();
		menu("pic.jpg", 4);
		((android.widget.RadioButton) dialog().findViewById(R.id.RadioButton02)).setChecked(true);
		ok("1234");
		assertEquals(tm.getString(R.string.encrypt_data_fail2), ShadowToast.getTextOfLatestToast());
		menu("pic.jpg", 4);
		((android.widget.RadioButton) dialog().findViewById(R.id.RadioButton02)).setChecked(true);
		ok("secret");
		await(() -> !tm.busy && labels().contains("pic.jpg.sme"));
		tap("pic.jpg.sme");
		ok("wrong");
		tap("pic.jpg.sme");
		ok("secret");
		await(() -> new File(root, "pic.jpg").exists() && !tm.busy);
		assertEquals("jpg", read(new File(root, "pic.jpg")));
	}

	@Test
	public void vftpProfileConnectsAndFailsBackHome() throws Exception {
		java.net.ServerSocket closed = new java.net.ServerSocket(0);
		closed.close();
		write(new File(root, "docs/srv.vftp"), "localhost\n" + closed.getLocalPort() + "\n\nuser\n\n");
		start();
		tap("docs");
		tap("srv.vftp");
		await(() -> !tm.busy && tm.currentPath.equals(root.getPath()) && labels().contains("docs"));
		assertNull(tm.ftpClient);
	}

	@Test
	public void longPressMenuWithoutLicenceHasNoOpenAs() throws Exception {
		start();
		tm.listView2.getOnItemLongClickListener().onItemLongClick(tm.listView2, null, pos("pic.jpg"), 0);
		assertEquals("Rename", shadowOf(dialog()).getItems()[0].toString());
		shadowOf(dialog()).clickOnItem(0);
		assertEquals(tm.getString(R.string.rename), shadowOf(dialog()).getTitle().toString());
	}

	@Test
	public void purchasedToolsRingtoneChmodFavouriteJump() throws Exception {
		write(new File(root, "song.mp3"), "mp3");
		write(new File(MyApplication.appDir + "favor_list.txt"), "\rTsK!Docs#" + new File(root, "docs").getPath());
		buy(34, 49);
		assertTrue(BigMenu.boughtApp1 && BigMenu.boughtApp3);
		start();
		select("song.mp3");
		tool(21);
		assertEquals(tm.getString(R.string.ringtone_err), ShadowToast.getTextOfLatestToast());
		tool(22);
		ok(null);
		assertEquals(tm.getString(R.string.chmod_hint), ShadowToast.getTextOfLatestToast());
		tool(1);
		shadowOf(dialog()).clickOnItem(0);
		await(() -> !tm.busy);
		assertEquals(new File(root, "docs").getPath(), tm.currentPath);
		tool(1);
		assertEquals("*Docs", shadowOf(dialog()).getItems()[0].toString());
		shadowOf(dialog()).clickOnItem(1); // remove: the licence holder refuses, so About shows
		assertEquals(1, tm.cacheList.size());
	}
}
