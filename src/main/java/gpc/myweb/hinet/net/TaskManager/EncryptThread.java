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
  
  EncryptThread(EncryptClickListener encryptListener, String paramString1, String paramString2, boolean paramBoolean)
  {
    owner = encryptListener;
    path = paramString1;
    key = paramString2;
    usePassword = paramBoolean;
  }
  
  @Override
  public final void run()
  {
    try
    {
      FileInputStream localFileInputStream = new FileInputStream(path);
      int i = 1;
      int j = 0;
      // available() is taken as the file size. m is the progress denominator: for example, 10000
      // bytes with blockSize 4096 gives m = 3.
      int k = localFileInputStream.available();
      int m = 1 + k / owner.manager.blockSize;
      List localList = new ArrayList();
      FileOutputStream localFileOutputStream = null;
      while (j < k)
      {
        int n = owner.manager.blockSize;
        // The last block takes only the bytes that remain; for example, 10000 - 8192 = 1808.
        if (j + owner.manager.blockSize > k) {
          n = k - j;
        }
        byte[] arrayOfByte1 = new byte[n];
        localFileInputStream.read(arrayOfByte1);
        byte[] arrayOfByte2 = CryptoUtil.encryptBytes(arrayOfByte1, key);
        // A failed block stops the loop with i = 1, so no trailer is written and the source file
        // is kept. A partially written .sme may remain.
        if (arrayOfByte2 == null) {
          i = 1;
          break;
        }
        if (arrayOfByte2.length <= 0) {
          i = 1;
          break;
        }
        if (localFileOutputStream == null) {
          localFileOutputStream = new FileOutputStream(new StringBuilder(String.valueOf(path)).append(".sme").toString());
        }
        localList.add(Integer.valueOf(arrayOfByte2.length));
        localFileOutputStream.write(arrayOfByte2);
        localFileOutputStream.flush();
        Message localMessage2 = owner.manager.handler.obtainMessage(37);
        localMessage2.obj = (100 * localList.size() / m + " %");
        owner.manager.handler.sendMessage(localMessage2);
        j += owner.manager.blockSize;
        i = 0;
      }
      localFileInputStream.close();
      if (i != 0 && localFileOutputStream != null) {
        localFileOutputStream.close();
      }
      // An empty source file never enters the loop, so i stays 1 and the result is reported as
      // failure.
      if (i == 0)
      {
        localFileOutputStream.write(new byte[] { 0, 0, 0, 0 });
        for (int i1 = 0; i1 < localList.size(); i1++) {
          localFileOutputStream.write(CryptoUtil.intToBytes(((Integer)localList.get(i1)).intValue()));
        }
        localFileOutputStream.flush();
        localFileOutputStream.close();
        new File(path).delete();
        Message localMessage1 = owner.manager.handler.obtainMessage(35);
        if (usePassword) {
          localMessage1.obj = owner.manager.getString(R.string.encrypt_data_detail).replace("KEY", key);
        } else {
          localMessage1.obj = owner.manager.getString(R.string.encrypt_data_detail).replace("KEY", owner.manager.getString(R.string.encrypt_option3));
        }
        localMessage1.arg1 = 1;
        owner.manager.handler.sendMessage(localMessage1);
        return;
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    Message localMessage = owner.manager.handler.obtainMessage(35);
    localMessage.arg1 = 0;
    owner.manager.handler.sendMessage(localMessage);
  }
}
