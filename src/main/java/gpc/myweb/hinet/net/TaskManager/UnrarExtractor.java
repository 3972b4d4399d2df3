/*
 * Extracts a RAR archive by running an unrar executable copied from the app's assets into the app
 * directory. extractArchive rewrites that binary when it is absent or not of the expected size,
 * marks it executable, and runs it with the archive, destination and password. It returns 1 for
 * exit code 0 and 0 for anything else. The binary is deleted after each run, so the next call
 * copies it again.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.InputStream;

public final class UnrarExtractor {
    private Context context;

    private String unrarPath;

    public UnrarExtractor(Context context) {
        this.context = context;
        this.unrarPath = new StringBuilder(String.valueOf(MyApplication.appDir)).append("unrar").toString();
    }

    public final int extractArchive(String arcPath, String dstPath, String archivePassword) {
        // A null or empty password becomes "-", so the process receives -p- instead of a bare -p.
        if (archivePassword == null || archivePassword.length() == 0) {
            archivePassword = "-";
        }
        try {
            // The result is ignored, and only the last path component is created.
            new File(dstPath).mkdir();
            File testFile = new File(this.unrarPath);
            if (!testFile.exists() || testFile.length() != 839396) {
                Log.i("gpc", "Rewrite the unrar");
                testFile.delete();
                AppUtils.copyAssetToFile("unrar", this.unrarPath, this.context);
            }
            try {
                // chmod errors are ignored; if the file is not executable, the exec below fails
                // and 0 is returned.
                Runtime.getRuntime().exec(new StringBuilder("chmod 700 ").append(this.unrarPath).toString()).waitFor();
            } catch (Exception e) {
            }
            int exitCode;
            try {
                Process extractProcess = Runtime.getRuntime().exec(new String[]{this.unrarPath, "x", "-y", "-or",
                        "-p" + archivePassword, arcPath, dstPath});
                InputStream processOut = extractProcess.getInputStream();
                // Output is read until end of stream before waitFor, so the process cannot stall
                // on a full output pipe.
                byte[] buf = new byte[4096];
                while (processOut.read(buf) != -1) {
                }
                exitCode = extractProcess.waitFor();
                extractProcess.destroy();
            } catch (Exception e2) {
                exitCode = -1;
            }
            // With the binary removed here, the existence check above normally forces a fresh copy
            // on the next call; an exception thrown before this line leaves the file in place.
            new File(this.unrarPath).delete();
            // Returns 1 only when the extraction process exited normally.
            return exitCode == 0 ? 1 : 0;
        } catch (Exception e4) {
            return 0;
        }
    }
}
