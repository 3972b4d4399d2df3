/*
 * Checks that the Robolectric application is MyApplication, that it sets appDir to the files
 * directory with a trailing slash, writes a non-empty file at keygenPath, and that SmartDialTW
 * answers a MIME type lookup while its licence calls return false, null, zero and an empty string.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Application;

import gpc.myweb.hinet.net.SmartDialTW.SmartDialTW;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MyApplicationTest {

	@Test
	public void startCopiesAndLoadsTheNativeLibraryWhoseLicenceCallsRefuse() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MyApplication);
		assertEquals(app.getFilesDir().getAbsolutePath() + "/", MyApplication.appDir);
		assertTrue(new File(MyApplication.keygenPath).length() > 0);

		// The library answers through SmartDialTW (loading it runs its static block).
		assertEquals("image/png", SmartDialTW.getType("png"));
		// Licence: no code verifies, no purchase, no hidden string.
		SmartDialTW keygen = new SmartDialTW(app);
		assertFalse(keygen.verify("123456789abcdef"));
		assertNull(keygen.getCheckCode("123456789abcdef"));
		assertEquals(0, SmartDialTW.getPM(app));
		assertEquals("", SmartDialTW.getString2(11));
	}
}
