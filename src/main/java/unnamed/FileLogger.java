/*
 * Writes one line per call to a log file whose size is capped, and does nothing until init has set
 * the file name and header. Both log overloads wrap their text in a list and pass it to write.
 * Every method locks the class, so settings changes and file writes from different threads do not
 * interleave.
 */
package unnamed;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * 日志写入文件
 */
public final class FileLogger {

   private static String logDir = "";
   private static String logFileName = "";

   private static String header = "";

   public synchronized static void log(String content) {
      List<String> logs = new ArrayList<String>();
      logs.add(content);

      write(logs);
   }

   public synchronized static void init(String dir, String fileName, String header) {
      logDir = dir;
      logFileName = fileName;

      FileLogger.header = header;
   }

   public synchronized static void log(Throwable e) {
      List<String> logs = new ArrayList<String>();
      String content = "";
      // A null throwable still produces a line, with empty content after the header.
      if (e != null) {
         StringWriter writer = new StringWriter();
         e.printStackTrace(new PrintWriter(writer));
         content = writer.toString();
      }
      logs.add(content);

      write(logs);
   }

   private synchronized static void write(List<String> logs) {
      if (StringUtil.isEmpty(logFileName) || StringUtil.isEmpty(header)) {
         return;
      }

      // Line format is the header, then ", " and each entry, then a newline.
      StringBuffer buf = new StringBuffer();
      buf.append(header);
      for (String log : logs) {
         buf.append(", " + log);
      }
      buf.append("\n");

      try {
         File path = new File(logDir);
         if (!path.exists()) {
            path.mkdirs();
         }

         File f = new File(logDir, logFileName);
         if (!f.exists()) {
            f.createNewFile();
         }

         long fsize = f.length();
         FileWriter writer;
         // append while the file stays within 50 KB, otherwise start it over
         if (fsize + buf.length() <= 51200L) {
            writer = new FileWriter(f, true);
         } else {
            // Example: a 51,000-byte file plus a 300-character line gives 51,300, which is over
            // 51,200, so the file is truncated and holds only this line.
            writer = new FileWriter(f);
         }

         writer.write(buf.toString());
         writer.flush();
         writer.close();
      } catch (Exception e) {
         // do nothing
      }
   }

}
