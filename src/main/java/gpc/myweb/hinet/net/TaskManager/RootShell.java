/*
 * Wraps one long-lived su shell process. The constructor copies helper files (pm2, pm2.jar,
 * busybox) from assets, tests the known shell locations, and starts the first one that passes.
 * Listing and argument commands are written to the shell's stdin followed by an echo of the
 * sentinel GPC_Say_END, and output is read from stdout until that sentinel appears. Because all
 * calls share one pair of streams, output left unread by one call is seen by the next. A failing
 * command clears the running flag that isRunning reports.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class RootShell
{
  /**
   * Helper file locations in the app's private files folder; prepareFiles reassigns busyboxPath.
   */
  public static String pm2JarPath = "/data/data/gpc.myweb.hinet.net.TaskManager/files/pm2.jar";
  public static String pm2Path = "/data/data/gpc.myweb.hinet.net.TaskManager/files/pm2";
  public static String busyboxPath = "/data/data/gpc.myweb.hinet.net.TaskManager/files/busybox";
  
  Context context;
  OutputStream stdin = null;
  InputStream stdout = null;
  /**
   * Shell started by startSu; null when no shell was started or after close.
   */
  Process process;
  boolean running = false;
  boolean pending = false;
  /**
   * Lines collected by listFiles and runCommandWithArgs. Each of those calls replaces the list,
   * and it is null until the first one runs.
   */
  List outputLines;
  /**
   * Index into suPaths of the shell that findSu accepted, or -1 when none passed.
   */
  static int suIndex = -1;
  /**
   * Candidate shells, tried in this order; the third entry is sh rather than su.
   */
  private static String[] suPaths = new String[4];
  /**
   * SDK level, read once per instance; levels 14 and above get the LD_LIBRARY_PATH prefix in
   * runCommandWithArgs.
   */
  int sdkVersion = Integer.valueOf(android.os.Build.VERSION.SDK);
  static
  {
    suPaths[0] = "/system/bin/su";
    suPaths[1] = "/system/xbin/su";
    suPaths[2] = "/system/bin/sh";
    suPaths[3] = "/data/bin/su";
  }
  
  /**
   * Set true at the start of findSu and set false when the accepted shell's dalvik-cache line has
   * exactly 6 fields; isRooted reports it.
   */
  static boolean rootAvailable = false;
  
  /**
   * Starts a shell only when findSu succeeds; otherwise process stays null and running stays
   * false.
   */
  public RootShell(Context context)
  {
    this.context = context;
    prepareFiles(context);
    this.running = false;
    if ((findSu()) && (suIndex >= 0)) {
      startSu(suPaths[suIndex]);
    }
  }
  
  /**
   * Removes the three helper files, using whatever busyboxPath prepareFiles last assigned.
   */
  public static void deleteFiles()
  {
    new File(pm2Path).delete();
    new File(pm2JarPath).delete();
    new File(busyboxPath).delete();
  }
  
  /**
   * Copies each helper asset only when it is missing. The jar and busybox are also copied when
   * their size differs from the expected asset length, so a truncated or outdated copy is
   * replaced.
   */
  public static void prepareFiles(Context context)
  {
    if (!new File(pm2Path).exists()) {
      AppUtils.copyAssetToFile("pm2", pm2Path, context);
    }
    int i = Integer.valueOf(android.os.Build.VERSION.SDK).intValue();
    File file = new File(pm2JarPath);
    // SDK 8 and above use pm2.jar (5959 bytes); older levels use pm2_lows.jar (5078 bytes) at the
    // same path.
    if (i >= 8)
    {
      if ((!file.exists()) || (file.length() != 5959L))
      {
        file.delete();
        AppUtils.copyAssetToFile("pm2.jar", pm2JarPath, context);
      }
    }
    else if ((!file.exists()) || (file.length() != 5078L))
    {
      file.delete();
      AppUtils.copyAssetToFile("pm2_lows.jar", pm2JarPath, context);
    }
    if (!(busyboxPath = new StringBuilder(String.valueOf(MyApplication.appDir)).append("busybox").toString()).equals(new StringBuilder(String.valueOf(MyApplication.appDir)).append("busybox").toString()))
    {
      file = new File(new StringBuilder(String.valueOf(MyApplication.appDir)).append("busybox").toString());
      if (file.exists()) {
        file.delete();
      }
    }
    else
    {
      // busyboxPath now points to busybox in MyApplication.appDir, and the file is rewritten
      // unless it exists with exactly 864244 bytes.
      file = new File(busyboxPath);
      if ((!file.exists()) || (file.length() != 864244L))
      {
        Log.i("gpc", "Rewrite the busybox");
        file.delete();
        AppUtils.copyAssetToFile("busybox", busyboxPath, context);
      }
    }
  }
  
  /**
   * Tries each suPaths entry that exists. It runs the entry, sets mode 700 on the app folder's
   * files, lists /data with busybox, and reads until a line mentioning dalvik-cache, the sentinel,
   * or an empty line. A candidate passes when that dalvik-cache line splits into more than 3
   * fields, and its index is kept in suIndex. Returns false with suIndex -1 when none passes.
   */
  public static boolean findSu()
  {
    String suPath = null;
    suIndex = -1;
    rootAvailable = true;
    for (int k = 0; k < suPaths.length; k++)
    {
      suPath = suPaths[k];
      if (new File(suPath).exists()) {
        try
        {
          InputStreamReader streamReader = null;
          BufferedReader reader = null;
          Process su = Runtime.getRuntime().exec(suPath);
          int i = 0;
          OutputStream suIn = null;
          InputStream suOut = null;
          if (su != null)
          {
            suIn = su.getOutputStream();
            suOut = su.getInputStream();
            try
            {
              streamReader = new InputStreamReader(suOut);
              reader = new BufferedReader(streamReader);
              // Makes the copied helpers, busybox included, executable for the owner before
              // busybox is run on the next command.
              suIn.write(("chmod 700 " + MyApplication.appDir + "*\n").getBytes());
              suIn.flush();
              // --color=never keeps terminal escape codes out of the line that is split into
              // fields below.
              suIn.write(new StringBuilder(String.valueOf(busyboxPath)).append("  ls -ael --color=never /data\n").toString().getBytes());
              suIn.flush();
              suIn.write("echo GPC_Say_END\n".getBytes());
              suIn.flush();
              // The field count of the dalvik-cache line decides whether this shell is usable
              for (;;)
              {
                String line = reader.readLine();
                if (line != null)
                {
                  if (line.toLowerCase().contains("dalvik-cache"))
                  {
                    String[] fields = line.trim().split(" +");
                    i = fields.length;
                    break;
                  }
                  // When the sentinel comes first, no dalvik-cache line was listed, so i stays 0
                  // and the candidate fails.
                  if (line.equals("GPC_Say_END")) {
                    break;
                  }
                }
                // When readLine returns null at EOF, the loop ends with i = 0 and this candidate is
                // skipped.
                if ((line == null) || (line.length() <= 0))
                {
                  i = 0;
                  break;
                }
              }
              // On the normal path the test shell is told to exit and is waited for, so it ends
              // before the next candidate is tried.
              suIn.write("exit\n".getBytes());
              suIn.flush();
              suIn.close();
              reader.close();
              suOut.close();
              su.waitFor();
            }
            catch (Exception e)
            {
              e.printStackTrace();
            }
          }
          // For example, 7 fields passes and leaves rootAvailable true, 6 fields passes but sets
          // it false, and 3 or fewer moves on to the next candidate.
          if (i > 3)
          {
            suIndex = k;
            if (i == 6) {
              rootAvailable = false;
            }
            Log.i("gpc", "PASS, SU = " + suPath + " out_format=" + i);
            return true;
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
      }
    }
    return false;
  }
  
  /**
   * Starts the chosen shell and keeps its stdin and stdout for later commands; returns false and
   * leaves process null when the file is missing or exec throws.
   */
  private boolean startSu(String path)
  {
    try
    {
      if (new File(path).exists())
      {
        this.process = Runtime.getRuntime().exec(path);
        this.stdin = this.process.getOutputStream();
        this.stdout = this.process.getInputStream();
        Log.i("gpc", "Su is starting ... , target = " + path);
        this.running = true;
        return true;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    this.process = null;
    return false;
  }
  
  /**
   * Returns the flag left by the last findSu run, or false if no test has run yet.
   */
  public static boolean isRooted()
  {
    return rootAvailable;
  }
  
  /**
   * Copies outputLines into an array; listFiles or runCommandWithArgs must have run first so the
   * list exists.
   */
  public final String[] getOutputLines()
  {
    return (String[])this.outputLines.toArray(new String[this.outputLines.size()]);
  }
  
  public final boolean isRunning()
  {
    return this.running;
  }
  
  /**
   * Writes the command plus an empty echo, waits 250 ms, then performs one read of at most 8192
   * bytes. Output arriving later stays in the stream for the next reader, and the returned String
   * holds only the bytes that were read.
   */
  public final String runCommand(String text)
  {
    try
    {
      if ((text.startsWith("input")) && (Integer.valueOf(android.os.Build.VERSION.SDK).intValue() >= 14)) {
        text = "LD_LIBRARY_PATH=/vendor/lib:/system/lib " + text;
      }
      String command = new StringBuilder(String.valueOf(text)).append("\n").toString();
      this.stdin.write(command.getBytes());
      this.stdin.flush();
      // The trailing echo prints an empty line after the command's own output.
      this.stdin.write("echo\n".getBytes());
      this.stdin.flush();
      Thread.sleep(250L);
      byte[] buffer = new byte[8192];
      int n = this.stdout.read(buffer);
      // Math.max turns a -1 end-of-stream result into an empty string instead of an invalid
      // length.
      return new String(buffer, 0, Math.max(n, 0));
    }
    catch (Exception e)
    {
      // Any failure marks the shell as not running, and the caller gets an empty string.
      this.running = false;
    }
    return "";
  }
  
  /**
   * Runs listCommand on the escaped directory path with a trailing slash, then collects lines
   * until the sentinel echo. Collection also stops on an empty line or after 655360 lines.
   */
  public final boolean listFiles(String directory, String listCommand)
  {
    try
    {
      // A new list for each call, so outputLines holds only this listing.
      this.outputLines = new ArrayList();
      InputStreamReader streamReader = new InputStreamReader(this.stdout);
      BufferedReader reader = new BufferedReader(streamReader);
      // Spaces, quotes, parentheses and ampersands get a backslash so the shell reads the path as
      // one word; for example 'My Files' becomes ' My\ Files/'.
      String folder = " " + new StringBuilder(String.valueOf(directory)).append("/").toString().replace(" ", "\\ ").replace("\"", "\\\"").replace("'", "\\'").replace("(", "\\(").replace(")", "\\)").replace("&", "\\&");
      String command = new StringBuilder(String.valueOf(listCommand)).append(folder).append("\n").toString();
      this.stdin.write(command.getBytes());
      this.stdin.flush();
      this.stdin.write("echo GPC_Say_END\n".getBytes());
      this.stdin.flush();
      String line;
      do
      {
        // At end of stream readLine gives null, the call throws, and the catch below marks the
        // shell stopped and returns false.
        line = reader.readLine().toString();
        if (line.contains("GPC_Say_END")) {
          return true;
        }
        this.outputLines.add(line);
      } while ((this.outputLines.size() < 655360) && (line.length() > 0));
      return true;
    }
    catch (Exception e)
    {
      this.running = false;
    }
    return false;
  }
  
  /**
   * Asks the shell to exit and closes both streams, ignoring errors; process is then null, so a
   * second close does nothing. running is left unchanged.
   */
  public final void close()
  {
    if (this.process != null)
    {
      try
      {
        this.stdin.write("exit\n".getBytes());
        this.stdin.flush();
        this.stdin.close();
        this.stdout.close();
      }
      catch (Exception e) {}
      this.process = null;
      System.gc();
    }
  }
  
  public final void clearPending()
  {
    this.pending = false;
  }
  
  /**
   * Builds a command line from program and the escaped arguments, runs it, and collects lines
   * into outputLines until the sentinel echo or 655360 lines. Returns false when the ADB setting screen is
   * opened instead or when an exception occurs.
   */
  public final boolean runCommandWithArgs(String program, String[] args)
  {
    try
    {
      this.outputLines = new ArrayList();
      String argText = "";
      if ((program.equals("pm")) && (args != null) && (args.length > 0))
      {
        // pm with arguments needs ADB enabled; otherwise the ADB activity is opened and the
        // command is not sent.
        if (!AppUtils.isAdbEnabled(this.context))
        {
          Intent intent = new Intent(this.context, ADB.class);
          intent.setFlags(335544320);
          this.context.startActivity(intent);
          return false;
        }
        File pmFile = new File("/system/bin/pm");
        // These subcommands, or a device without /system/bin/pm, are routed to the bundled pm2
        // binary.
        if ((args[0].equals("move")) || (args[0].equals("default")) || (args[0].equals("cache")) || (args[0].equals("reboot")) || (args[0].equals("sleep")) || (args[0].equals("setInstallLocation")) || (args[0].equals("getInstallLocation")) || (!pmFile.exists())) {
          program = pm2Path;
        }
        if (this.sdkVersion >= 14) {
          program = "LD_LIBRARY_PATH=/vendor/lib:/system/lib " + program;
        }
      }
      // am gets the same library path prefix on SDK 14 and above, but only when it has arguments.
      if ((program.equals("am")) && (args != null) && (args.length > 0) && (this.sdkVersion >= 14)) {
        program = "LD_LIBRARY_PATH=/vendor/lib:/system/lib " + program;
      }
      if (args != null) {
        for (int i = 0; i < args.length; i++) {
          // Each argument gets the same backslash escaping as listFiles paths, after a space; for
          // example {"install", "a b.apk"} gives ' install a\ b.apk'.
          argText = new StringBuilder(String.valueOf(argText)).append(" ").append(args[i].replace(" ", "\\ ").replace("\"", "\\\"").replace("'", "\\'").replace("(", "\\(").replace(")", "\\)").replace("&", "\\&")).toString();
        }
      }
      String command = new StringBuilder(String.valueOf(program)).append(argText).append("\n").toString();
      InputStreamReader streamReader = new InputStreamReader(this.stdout);
      BufferedReader reader = new BufferedReader(streamReader);
      this.stdin.write(command.getBytes());
      this.stdin.flush();
      this.stdin.write("echo GPC_Say_END\n".getBytes());
      this.stdin.flush();
      String line;
      do
      {
        // A null line at end of stream throws here and leads to the catch, which returns false.
        line = reader.readLine().toString();
        if (line.contains("GPC_Say_END")) {
          return true;
        }
        this.outputLines.add(line);
      } while (this.outputLines.size() < 655360);
      return true;
    }
    catch (Exception e)
    {
      e.printStackTrace();
      this.running = false;
    }
    return false;
  }
}
