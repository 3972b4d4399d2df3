package gpc.myweb.hinet.net.TaskManager;

import android.os.Message;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The .sme file is laid out as encrypted blocks, then four zero bytes, then each block's encrypted
 * length encoded by intToBytes, in block order. The source file is deleted only after all of this
 * has been written.
 */
final class EncryptThread extends Thread
{
  final EncryptClickListener owner;
  private final String path;
  private final boolean usePassword;
  private final String key;
  
  EncryptThread(EncryptClickListener encryptListener, String path, String key, boolean usePassword)
  {
    owner = encryptListener;
    this.path = path;
    this.key = key;
    this.usePassword = usePassword;
  }
  
  @Override
  public final void run()
  {
    try
    {
      FileInputStream in = new FileInputStream(path);
      int failed = 1;
      int offset = 0;
      // available() is taken as the file size. blockCount is the progress denominator: for
      // example, 10000 bytes with blockSize 4096 gives blockCount = 3.
      int size = in.available();
      int blockCount = 1 + size / owner.manager.blockSize;
      List blockLengths = new ArrayList();
      FileOutputStream out = null;
      while (offset < size)
      {
        int length = owner.manager.blockSize;
        // The last block takes only the bytes that remain; for example, 10000 - 8192 = 1808.
        if (offset + owner.manager.blockSize > size) {
          length = size - offset;
        }
        byte[] plain = new byte[length];
        in.read(plain);
        byte[] encrypted = CryptoUtil.encryptBytes(plain, key);
        // A failed block stops the loop with failed = 1, so no trailer is written and the source
        // file is kept. A partially written .sme may remain.
        if (encrypted == null) {
          failed = 1;
          break;
        }
        if (encrypted.length <= 0) {
          failed = 1;
          break;
        }
        if (out == null) {
          out = new FileOutputStream(new StringBuilder(String.valueOf(path)).append(".sme").toString());
        }
        blockLengths.add(Integer.valueOf(encrypted.length));
        out.write(encrypted);
        out.flush();
        Message progress = owner.manager.handler.obtainMessage(37);
        progress.obj = (100 * blockLengths.size() / blockCount + " %");
        owner.manager.handler.sendMessage(progress);
        offset += owner.manager.blockSize;
        failed = 0;
      }
      in.close();
      if (failed != 0 && out != null) {
        out.close();
      }
      // An empty source file never enters the loop, so failed stays 1 and the result is reported as
      // failure.
      if (failed == 0)
      {
        out.write(new byte[] { 0, 0, 0, 0 });
        for (int index = 0; index < blockLengths.size(); index++) {
          out.write(CryptoUtil.intToBytes(((Integer)blockLengths.get(index)).intValue()));
        }
        out.flush();
        out.close();
        new File(path).delete();
        Message done = owner.manager.handler.obtainMessage(35);
        if (usePassword) {
          done.obj = owner.manager.getString(R.string.encrypt_data_detail).replace("KEY", key);
        } else {
          done.obj = owner.manager.getString(R.string.encrypt_data_detail).replace("KEY", owner.manager.getString(R.string.encrypt_option3));
        }
        done.arg1 = 1;
        owner.manager.handler.sendMessage(done);
        return;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    Message failure = owner.manager.handler.obtainMessage(35);
    failure.arg1 = 0;
    owner.manager.handler.sendMessage(failure);
  }
}
