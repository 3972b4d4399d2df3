package gpc.myweb.hinet.net.TaskManager;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.CheckBox;
import android.widget.EditText;
import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.DataConnectionConfigurationFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.apache.ftpserver.usermanager.impl.TransferRatePermission;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The file manager's FTP and SMB pages (btn 3, btn_more 11/12) against servers on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class FtpSmbTest {
	@Rule public TemporaryFolder tmp = new TemporaryFolder();
	Application app;
	FtpServer ftp;
	File root, smb;
	int port;
	org.robolectric.android.controller.ActivityController<TaskManager> ctl;

	@Before
	public void setUp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		PreferenceManager.getDefaultSharedPreferences(app).edit()
				.putString("global_storage_path", tmp.newFolder("stm").getAbsolutePath()).commit();
		root = tmp.newFolder("ftproot");
		FtpServerFactory sf = new FtpServerFactory();
		ListenerFactory lf = new ListenerFactory();
		lf.setServerAddress("127.0.0.1");
		lf.setPort(0);
		DataConnectionConfigurationFactory dc = new DataConnectionConfigurationFactory();
		dc.setPassiveAddress("127.0.0.1");
		lf.setDataConnectionConfiguration(dc.createDataConnectionConfiguration());
		sf.addListener("default", lf.createListener());
		BaseUser u = new BaseUser();
		u.setName("tester");
		u.setPassword("s3cret");
		u.setHomeDirectory(root.getAbsolutePath());
		u.setAuthorities(List.of(new WritePermission()));
		sf.getUserManager().save(u);
		BaseUser slow = new BaseUser(u);
		slow.setName("slow");
		slow.setAuthorities(List.of(new WritePermission(), new TransferRatePermission(200000, 200000)));
		sf.getUserManager().save(slow);
		ftp = sf.createServer();
		ftp.start();
		port = sf.getListener("default").getPort();
	}

	@After
	public void tearDown() throws Exception {
		if (ftp != null) ftp.stop();
		if (smb != null)
			try (java.util.stream.Stream<java.nio.file.Path> w = Files.walk(smb.toPath())) {
				w.sorted(java.util.Comparator.reverseOrder()).forEach(q -> q.toFile().delete());
			}
	}

	/** Waits until c holds, and still holds after the main looper ran once more. */
	static void await(BooleanSupplier c) throws Exception {
		for (int i = 0; i < 300; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (c.getAsBoolean()) {
				Thread.sleep(100);
				shadowOf(Looper.getMainLooper()).idle();
				if (c.getAsBoolean()) return;
			}
			Thread.sleep(50);
		}
		fail("timed out");
	}

	/** The newest dialog still showing. */
	static AlertDialog dialog() {
		List<android.app.Dialog> l = ShadowDialog.getShownDialogs();
		for (int k = l.size() - 1; k >= 0; k--)
			if (l.get(k).isShowing()) return (AlertDialog) l.get(k);
		return null;
	}

	/** The profile editor that the edit button opened. */
	static AlertDialog editor() {
		AlertDialog d = dialog();
		assertNotNull("not the editor: " + shadowOf(d).getTitle() + " / " + shadowOf(d).getMessage(), d.findViewById(R.id.EditText05));
		return d;
	}

	static void click(AlertDialog d, int which) {
		d.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static List<String> names(TaskManager tm) {
		List<String> l = new ArrayList<>();
		for (Object t : tm.appAdapter.items) l.add(((TaskItem) t).label);
		return l;
	}

	TaskManager start(int more) {
		Intent i = new Intent(app, TaskManager.class).putExtra("btn", 3).putExtra("btn_more", more);
		ctl = Robolectric.buildActivity(TaskManager.class, i).setup();
		// onStart shows the donation dialog on 1 start in 7 (unlicensed): the user closes it.
		if (app.getString(R.string.buy_donation).equals(String.valueOf(shadowOf(dialog()).getTitle()))) dialog().dismiss();
		return ctl.get();
	}

	/** FTP page: a profile made in the editor is saved as 7 lines and read back into the editor; connect lists the server's folder. */
	@Test
	public void ftpProfileAndListing() throws Exception {
		Files.write(new File(root, "a.txt").toPath(), "hello".getBytes());
		new File(root, "sub").mkdir();
		TaskManager tm = start(11);
		click(dialog(), DialogInterface.BUTTON_NEUTRAL);
		AlertDialog ed = editor();
		String[] v = {"lo", "127.0.0.1", "" + port, "UTF-8", "tester", "s3cret", "4096"};
		int[] ids = {R.id.EditText01, R.id.EditText02, R.id.EditText03, R.id.EditText04, R.id.EditText05, R.id.EditText06, R.id.EditText07};
		for (int k = 0; k < ids.length; k++) ((EditText) ed.findViewById(ids[k])).setText(v[k]);
		((CheckBox) ed.findViewById(R.id.CheckBox01)).setChecked(true);
		click(ed, DialogInterface.BUTTON_POSITIVE);
		File prof = new File(tm.baseDir + "/ftp/lo.vftp");
		List<String> lines = Files.readAllLines(prof.toPath());
		assertEquals(List.of("127.0.0.1", "" + port, "UTF-8", "tester"), lines.subList(0, 4));
		assertEquals("s3cret", CryptoUtil.decryptCsv(lines.get(4)));
		assertEquals(List.of("4096", "1"), lines.subList(5, 7));
		click(dialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals("s3cret", ((EditText) dialog().findViewById(R.id.EditText06)).getText().toString());
		dialog().dismiss();
		tm.showFtpDialog();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		listed(tm);
		assertTrue(names(tm).contains("sub"));
		assertTrue(names(tm).contains("a.txt"));
		tm.showFtpDialog();
		click(dialog(), DialogInterface.BUTTON_NEUTRAL);
		click(editor(), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(prof.exists());
		assertEquals(0, shadowOf(dialog()).getItems().length);
	}

	/** A wrong password: ConnectThread closes the client and the page goes back to the home folder. */
	@Test
	public void ftpWrongPasswordGoesHome() throws Exception {
		TaskManager tm = start(11);
		dialog().dismiss();
		tm.busy3 = false;
		Files.write(new File(tm.baseDir + "/ftp/lo.vftp").toPath(), List.of("127.0.0.1", "" + port, "", "tester", CryptoUtil.encryptToCsv("wrong")));
		tm.showFtpDialog();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		await(() -> !tm.busy && tm.ftpClient == null);
		assertEquals(tm.homePath, tm.currentPath);
		assertNull(tm.ftpSettings);
	}

	TaskManager ftpConnected() throws Exception {
		return ftpConnected("tester");
	}

	TaskManager ftpConnected(String user) throws Exception {
		TaskManager tm = start(11);
		dialog().dismiss();
		tm.busy3 = false;
		File prof = new File(tm.baseDir + "/ftp/lo.vftp");
		Files.write(prof.toPath(), List.of("127.0.0.1", "" + port, "UTF-8", user, CryptoUtil.encryptToCsv("s3cret"), "8192", "1"));
		tm.showFtpDialog();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		listed(tm);
		return tm;
	}

	/** After ConnectThread: the connect button's own load races it and may list the local folder; a refresh lists "<FTP> /". */
	static void listed(TaskManager tm) throws Exception {
		await(() -> tm.ftpSettings != null && !tm.busy);
		assertEquals("<FTP> /", tm.currentPath);
		go(tm, tm.currentPath);
	}

	/** Lists currentPath after the user went there (a folder tap ends in this load). */
	static void go(TaskManager tm, String path) throws Exception {
		await(() -> !tm.busy);
		tm.currentPath = path;
		tm.startLoad(9);
		await(() -> !tm.busy);
	}

	static int pos(TaskManager tm, String name) {
		return names(tm).indexOf(name);
	}

	/** A tap on a remote folder lists it; a tap on a remote file downloads it to baseDir/tmp_file and opens it by its type. */
	void openFolderAndFile(TaskManager tm, String marker) throws Exception {
		tm.openItem(pos(tm, "sub"));
		await(() -> !tm.busy && names(tm).contains("t.txt"));
		assertTrue(tm.currentPath.startsWith(marker) && tm.currentPath.endsWith("/sub"));
		tm.openItem(pos(tm, "t.txt"));
		Intent view = await(() -> shadowOf(app).getNextStartedActivity());
		assertEquals("text/plain", view.getType());
		assertArrayEquals("remote text".getBytes(), Files.readAllBytes(new File(tm.baseDir + "/tmp_file").toPath()));
	}

	static <T> T await(java.util.function.Supplier<T> c) throws Exception {
		T[] r = (T[]) new Object[1];
		await(() -> r[0] != null || (r[0] = c.get()) != null);
		return r[0];
	}

	static void select(TaskManager tm, String name) {
		for (Object o : tm.appAdapter.items) ((TaskItem) o).selected = ((TaskItem) o).label.equals(name);
	}

	/** Copy a remote folder, paste it into a local one: the ftp_operation chooser's copy downloads it; and back up again. */
	@Test
	public void ftpDownloadAndUpload() throws Exception {
		byte[] data = new byte[300000];
		new java.util.Random(1).nextBytes(data);
		new File(root, "d").mkdir();
		Files.write(new File(root, "d/big.bin").toPath(), data);
		TaskManager tm = ftpConnected();
		select(tm, "d");
		TaskManager.copy(tm);
		File local = tmp.newFolder("local");
		go(tm, local.getAbsolutePath());
		TaskManager.paste(tm);
		shadowOf(dialog()).clickOnItem(0);
		File got = new File(local, "d/big.bin");
		await(() -> got.length() == data.length && !tm.progressDialog.isShowing());
		assertArrayEquals(data, Files.readAllBytes(got.toPath()));

		new File(local, "u").mkdir();
		Files.write(new File(local, "u/up.bin").toPath(), data);
		go(tm, local.getAbsolutePath());
		select(tm, "u");
		TaskManager.copy(tm);
		go(tm, "<FTP> /");
		TaskManager.paste(tm);
		shadowOf(dialog()).clickOnItem(0);
		File put = new File(root, "u/up.bin");
		await(() -> put.length() == data.length && !tm.progressDialog.isShowing());
		assertArrayEquals(data, Files.readAllBytes(put.toPath()));
	}

	/** Types name into the latest show_add dialog and confirms it; the listener reloads the folder. */
	static void answer(TaskManager tm, String name) throws Exception {
		AlertDialog d = dialog();
		((EditText) d.findViewById(R.id.EditText01)).setText(name);
		click(d, DialogInterface.BUTTON_POSITIVE);
		await(() -> !tm.busy);
	}

	/** New folder, rename and delete (a folder with a file in it) on the FTP page, each through its dialog. */
	@Test
	public void ftpMkdirRenameDelete() throws Exception {
		new File(root, "old").mkdir();
		Files.write(new File(root, "old/f.txt").toPath(), "x".getBytes());
		TaskManager tm = ftpConnected();
		mkdirRenameDelete(tm, root);
	}

	/** A new folder whose name the server refuses (it exists) is reported to the user. */
	@Test
	public void ftpMkdirRefusedIsReported() throws Exception {
		new File(root, "old").mkdir();
		TaskManager tm = ftpConnected();
		TaskManager.createFolder(tm);
		answer(tm, "old");
		assertTrue(String.valueOf(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).startsWith("Failed to create folder: 550"));
	}

	/** Paste with "Move" queues the download; the FTP dialog's queue button opens it, its download button resumes the half-downloaded local file. */
	@Test
	public void ftpQueueResumesDownload() throws Exception {
		byte[] data = new byte[200000];
		new java.util.Random(3).nextBytes(data);
		Files.write(new File(root, "q.bin").toPath(), data);
		TaskManager tm = ftpConnected();
		select(tm, "q.bin");
		TaskManager.copy(tm);
		File local = tmp.newFolder("local");
		File got = new File(local, "q.bin");
		Files.write(got.toPath(), java.util.Arrays.copyOf(data, 70000));
		go(tm, local.getAbsolutePath());
		TaskManager.paste(tm);
		shadowOf(dialog()).clickOnItem(1);
		await(() -> tm.ftpNames.size() == 1);
		dialog().dismiss();
		tm.showFtpDialog();
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		shadowOf(dialog()).clickOnItem(1);
		assertEquals(List.of("/q.bin"), List.of(shadowOf(dialog()).getItems()).stream().map(Object::toString).toList());
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		await(() -> got.length() == data.length && !tm.progressDialog.isShowing());
		assertArrayEquals(data, Files.readAllBytes(got.toPath()));
		assertTrue(tm.ftpNames.isEmpty());
	}

	/** A download (server held to 200 KB/s) shows its speed; its progress dialog's cancel button stops it part way. */
	@Test
	public void ftpDownloadShowsSpeedAndCancels() throws Exception {
		byte[] data = new byte[1500000];
		Files.write(new File(root, "c.bin").toPath(), data);
		TaskManager tm = ftpConnected("slow");
		select(tm, "c.bin");
		TaskManager.copy(tm);
		File local = tmp.newFolder("local");
		File got = new File(local, "c.bin");
		go(tm, local.getAbsolutePath());
		TaskManager.paste(tm);
		shadowOf(dialog()).clickOnItem(0);
		await(() -> tm.progressDialog != null && String.valueOf(shadowOf(tm.progressDialog).getMessage()).contains("KB/s"));
		click(tm.progressDialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(tm.cancelled4);
		Thread.sleep(1000);
		long len = got.length();
		Thread.sleep(1000);
		assertEquals(len, got.length());
		assertTrue(len < data.length);
	}

	/** Cancelling the download of a tapped remote file opens nothing: the partial temp file is not handed to a viewer. */
	@Test
	public void ftpCancelledOpenOpensNothing() throws Exception {
		Files.write(new File(root, "c.txt").toPath(), new byte[1500000]);
		TaskManager tm = ftpConnected("slow");
		tm.openItem(pos(tm, "c.txt"));
		await(() -> tm.progressDialog != null && String.valueOf(shadowOf(tm.progressDialog).getMessage()).contains("KB/s"));
		click(tm.progressDialog, DialogInterface.BUTTON_NEGATIVE);
		for (int i = 0; i < 30; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	/** Leaving the page (onDestroy → closeFtp) logs out and disconnects at once. */
	@Test
	public void ftpClosedOnDestroy() throws Exception {
		TaskManager tm = ftpConnected();
		org.apache.commons.net.ftp.FTPClient c = tm.ftpClient;
		long t = System.currentTimeMillis();
		ctl.pause().stop().destroy();
		assertTrue(System.currentTimeMillis() - t < 5000);
		assertFalse(c.isConnected());
		assertNull(tm.ftpClient);
	}

	@Test
	public void ftpOpenFolderAndFile() throws Exception {
		new File(root, "sub").mkdir();
		Files.write(new File(root, "sub/t.txt").toPath(), "remote text".getBytes());
		openFolderAndFile(ftpConnected(), "<FTP> /");
	}

	@Test
	public void smbOpenFolderAndFile() throws Exception {
		File dir = smbDir();
		new File(dir, "sub").mkdir();
		Files.write(new File(dir, "sub/t.txt").toPath(), "remote text".getBytes());
		openFolderAndFile(smbConnected(dir), "<SMB> /stm/");
	}

	/** The share "stm" that .ci/run serves with Samba on 127.0.0.1 (SMB1, user stmtest): a fresh folder in it per test. */
	File smbDir() throws Exception {
		smb = new File("/srv/smbtest/" + tmp.getRoot().getName());
		assertTrue(smb.mkdirs());
		return smb;
	}

	TaskManager smbConnected(File dir) throws Exception {
		TaskManager tm = start(12);
		dialog().dismiss();
		tm.busy3 = false;
		Files.write(new File(tm.baseDir + "/smb/lo.vsmb").toPath(), List.of("127.0.0.1", "stmtest", CryptoUtil.encryptToCsv("stm-pass"), "/stm/" + dir.getName()));
		tm.showSmbDialog();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		go(tm, tm.currentPath);
		return tm;
	}

	/** SMB page: a profile made in the editor is saved as 4 lines, read back into the editor; connect lists the share's folder. */
	@Test
	public void smbProfileAndListing() throws Exception {
		File dir = smbDir();
		Files.write(new File(dir, "a.txt").toPath(), "hello".getBytes());
		new File(dir, "sub").mkdir();
		TaskManager tm = start(12);
		click(dialog(), DialogInterface.BUTTON_NEUTRAL);
		AlertDialog ed = editor();
		String[] v = {"lo", "127.0.0.1", "stmtest", "stm-pass", "/stm/" + dir.getName()};
		int[] ids = {R.id.EditText01, R.id.EditText02, R.id.EditText03, R.id.EditText04, R.id.EditText05};
		for (int k = 0; k < ids.length; k++) ((EditText) ed.findViewById(ids[k])).setText(v[k]);
		click(ed, DialogInterface.BUTTON_POSITIVE);
		List<String> lines = Files.readAllLines(new File(tm.baseDir + "/smb/lo.vsmb").toPath());
		assertEquals(List.of("127.0.0.1", "stmtest"), lines.subList(0, 2));
		assertEquals("stm-pass", CryptoUtil.decryptCsv(lines.get(2)));
		assertEquals(v[4], lines.get(3));
		click(dialog(), DialogInterface.BUTTON_NEUTRAL);
		assertEquals("stm-pass", ((EditText) dialog().findViewById(R.id.EditText04)).getText().toString());
		dialog().dismiss();
		tm.showSmbDialog();
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		assertEquals("<SMB> " + v[4], tm.currentPath);
		go(tm, tm.currentPath);
		assertTrue(names(tm).contains("sub"));
		assertTrue(names(tm).contains("a.txt"));
		tm.showSmbDialog();
		click(dialog(), DialogInterface.BUTTON_NEUTRAL);
		click(editor(), DialogInterface.BUTTON_NEUTRAL);
		assertFalse(new File(tm.baseDir + "/smb/lo.vsmb").exists());
		assertEquals(0, shadowOf(dialog()).getItems().length);
	}

	/** Copy a share folder, paste it locally (SmbSizeThread, SmbDownloadThread); copy a local file, paste it in the share (SmbUploadThread). */
	@Test
	public void smbDownloadAndUpload() throws Exception {
		File dir = smbDir();
		byte[] data = new byte[300000];
		new java.util.Random(2).nextBytes(data);
		new File(dir, "d").mkdir();
		Files.write(new File(dir, "d/big.bin").toPath(), data);
		TaskManager tm = smbConnected(dir);
		String remote = tm.currentPath;
		select(tm, "d");
		TaskManager.copy(tm);
		File local = tmp.newFolder("local");
		go(tm, local.getAbsolutePath());
		TaskManager.paste(tm);
		File got = new File(local, "d/big.bin");
		await(() -> got.length() == data.length && (tm.progressDialog == null || !tm.progressDialog.isShowing()));
		assertArrayEquals(data, Files.readAllBytes(got.toPath()));

		new File(local, "u").mkdir();
		Files.write(new File(local, "u/up.bin").toPath(), data);
		go(tm, local.getAbsolutePath());
		select(tm, "u");
		TaskManager.copy(tm);
		go(tm, remote);
		TaskManager.paste(tm);
		File put = new File(dir, "u/up.bin");
		await(() -> put.length() == data.length && (tm.progressDialog == null || !tm.progressDialog.isShowing()));
		assertArrayEquals(data, Files.readAllBytes(put.toPath()));
	}

	/** New folder, rename and delete (a folder with a file in it) in the share, each through its dialog. */
	@Test
	public void smbMkdirRenameDelete() throws Exception {
		File dir = smbDir();
		new File(dir, "old").mkdir();
		Files.write(new File(dir, "old/f.txt").toPath(), "x".getBytes());
		TaskManager tm = smbConnected(dir);
		mkdirRenameDelete(tm, dir);
	}

	/** On the remote page shown in tm (folder dir, holding old/f.txt): new folder, rename old, delete it. */
	void mkdirRenameDelete(TaskManager tm, File dir) throws Exception {
		TaskManager.createFolder(tm);
		answer(tm, "made");
		assertTrue(new File(dir, "made").isDirectory());
		assertTrue(names(tm).contains("made"));
		select(tm, "old");
		TaskManager.showRenameDialog(tm);
		answer(tm, "new");
		assertTrue(new File(dir, "new/f.txt").isFile());
		assertFalse(new File(dir, "old").exists());
		select(tm, "new");
		TaskManager.deleteSelected(tm);
		await(() -> dialog().getButton(DialogInterface.BUTTON_POSITIVE) != null && !tm.waitDialog.isShowing());
		click(dialog(), DialogInterface.BUTTON_POSITIVE);
		await(() -> !tm.busy && !new File(dir, "new").exists());
		assertFalse(names(tm).contains("new"));
	}
}
