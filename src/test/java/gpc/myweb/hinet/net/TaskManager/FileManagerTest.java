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

	void tool(int n) { tm.toolbarButtons[n].performClick(); ShadowLooper.idleMainLooper(); }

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
		tm.selectMode = false;
		tap("docs");
		tool(4);
		await(() -> !tm.busy && new File(root, "docs/pic.jpg").exists() && !new File(root, "pic.jpg").exists());
	}

	@Test
	public void deleteAfterConfirmation() throws Exception {
		start();
		select("docs");
		tool(5);
		await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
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
		System.out.println(labels() + " " + tm.currentPath);
	}

	@Test
	public void zipBrowseAndUnzip() throws Exception {
		start();
		select("docs");
		tool(17);
		ok(null);
		File zip = new File(root, "docs.zip");
		await(() -> !tm.busy && labels().contains("docs.zip"));
		try (ZipFile z = new ZipFile(zip)) { System.out.println(java.util.Collections.list(z.entries())); }
		tm.selectMode = false;
		tap("docs.zip");
		System.out.println(labels() + " " + tm.currentPath);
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
		select("readme.txt");
		tool(18);
		ok(null);
		File sme = new File(root, "docs/readme.txt.sme");
		await(() -> sme.exists() && !new File(root, "docs/readme.txt").exists() && !tm.busy);
		tm.selectMode = false;
		await(() -> labels().contains("readme.txt.sme"));
		tap("readme.txt.sme");
		ok("1234");
		await(() -> new File(root, "docs/readme.txt").exists() && !tm.busy);
		assertEquals("hello", new String(java.nio.file.Files.readAllBytes(new File(root, "docs/readme.txt").toPath())));
	}
}
