/*
 * Decrypts a chunked encrypted file in the background. The file ends with a trailer of 4-byte
 * big-endian block lengths. run first walks that trailer backwards to collect the lengths, then
 * reads the blocks from the start of the file in order and decrypts each with
 * CryptoUtil.decryptBytes. Each result is appended to an output file named by dropping the last
 * four characters of path. Progress goes to the manager's handler as message 37, and the outcome
 * as message 36 with arg1 set to 1 or 0.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;

final class DecryptFileThread extends Thread {
    final DecryptClickListener parent;
    private final String path;
    private final String key;

    DecryptFileThread(DecryptClickListener parent, String path, String key) {
        super();
        this.parent = parent;
        this.path = path;
        this.key = key;
    }

    @Override
    public final void run() {

        RandomAccessFile file = null;
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            file = new RandomAccessFile(new File(path), "r");
            // The integer division happens before the doubling: a blockSize of 1,024,000 gives
            // 2,097 × 2 = 4,194 lengths at most, and a blockSize of 0 throws, which ends in the
            // failure message.
            int MAX_CHUNKS = 2147328000 / parent.manager.blockSize * 2;

            long original_size = file.length();
            long original_loc = original_size - 4;
            List<Integer> dataBlockLength = new ArrayList<>();

            // block lengths are stored as ints at the end of the file, read backwards
            while (true) {
                if (original_loc < 0) break;
                file.seek(original_loc);
                int bl = file.readInt();
                // The scan stops at the first value that cannot be a length: zero or negative,
                // larger than the bytes in front of it, or beyond the cap.
                if (dataBlockLength.size() >= MAX_CHUNKS || bl <= 0 || bl > original_loc) {
                    break;
                }
                dataBlockLength.add(bl);
                original_loc -= 4;
            }
            file.close();

            fis = new FileInputStream(path);
            // Index 0 holds the last int of the file, so walking from the top index down pairs the
            // earliest trailer entry with the block at offset 0.
            int pos = dataBlockLength.size() - 1;
            boolean error = true;
            while (pos >= 0) {
                error = true;
                int length = dataBlockLength.get(pos);
                byte[] plaintext;
                byte[] chunk = new byte[length];
                fis.read(chunk);
                plaintext = CryptoUtil.decryptBytes(chunk, key);
                if (plaintext != null && plaintext.length > 0) {
                    error = false;
                } else {
                    break;
                }
                if (fos == null) {
                    // The output file is created only after the first block decrypts, so a failure
                    // on the first block leaves no output on disk.
                    fos = new FileOutputStream(path.substring(0, path.length() - 4));
                }
                fos.write(plaintext);
                fos.flush();

                Message message = parent.manager.handler.obtainMessage(37);
                // pos counts down, so with 4 blocks the messages read "25 %", "50 %", "75 %" and
                // "100 %" (for pos 3: 100 - 75 = 25).
                final int percentage_done = 100 - (pos * 100 / dataBlockLength.size());
                message.obj = new StringBuilder(String.valueOf(percentage_done)).append(" %").toString();
                parent.manager.handler.sendMessage(message);

                pos--;
            }
            fis.close();
            // error starts true and is cleared only by a decrypted block, so a trailer with no
            // valid lengths also reports failure.
            if (!error) {
                fos.close();
                final File dec_file = new File(path);
                // The encrypted source is removed only after every block has been written and the
                // output closed; obj then carries the output path.
                dec_file.delete();
                Message message = parent.manager.handler.obtainMessage(36);
                message.arg1 = 1;
                message.obj = path.substring(0, path.length() - 4);
                parent.manager.handler.sendMessage(message);

            } else {
                if (fos != null) {
                    fos.close();
                    // Output already written from earlier blocks is deleted, so no partly
                    // decrypted file remains.
                    new File(path.substring(0, path.length() - 4)).delete();
                }
                Message message = parent.manager.handler.obtainMessage(36);
                message.arg1 = 0;
                parent.manager.handler.sendMessage(message);
            }

        } catch (Exception e) {
            // Any I/O or decryption exception reports the same arg1 0 failure as a block that
            // fails to decrypt.
            e.printStackTrace();
            Message message = parent.manager.handler.obtainMessage(36);
            message.arg1 = 0;
            parent.manager.handler.sendMessage(message);
        } finally {
            // Closing again here covers early exits; for these stream types, closing one that is
            // already closed has no effect.
            closeQuietly(file);
            closeQuietly(fis);
            closeQuietly(fos);
        }

    }

    /**
     * Null-tolerant close that only prints an IOException, so cleanup never throws out of run.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) return;
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
