/*
 * File helpers. The static methods read or write a whole file by absolute path, print any
 * exception's message, and return null or false instead of throwing. The instance methods join a
 * name directly onto basePath, which is fixed when the object is constructed. saveStream uses
 * createDir and createFile to prepare the target and then copies an input stream into that file.
 */
package unnamed;

import android.os.Environment;

import com.solrolor.lib.bean.GetVerificationCodeRequest;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileStorage {
    private String basePath;

    public FileStorage() {
        // The base path is the external storage directory followed by a suffix from
        // GetVerificationCodeRequest.decode.
        this.basePath = Environment.getExternalStorageDirectory() + GetVerificationCodeRequest.decode("");
    }

    public FileStorage(String root) {
        // Root and suffix are concatenated with no separator added, and every instance method
        // appends its name the same way.
        this.basePath = new StringBuilder().insert(0, root).append(KeyEncoder.getValue("")).toString();
    }

    public static String readText(String path, String charset) {
        // When readBytes fails it yields null, and new String then throws; the catch turns that
        // into a null result.
        byte[] bytes = readBytes(path);
        try {
            return new String(bytes, charset);
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    public static void writeText(String path, String text, String charset) {
        try {
            // The boolean from writeBytes is discarded, so a failed write shows up only as a
            // printed message.
            writeBytes(path, text.getBytes(charset));
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    public static boolean writeBytes(String path, byte[] data) {
        try {
            // FileOutputStream truncates an existing file, so any previous content is replaced.
            FileOutputStream fileOutputStream = new FileOutputStream(path);
            fileOutputStream.write(data);
            fileOutputStream.close();
            return true;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return false;
        }
    }

    public static byte[] readBytes(String path) {
        try {
            FileInputStream fileInputStream = new FileInputStream(path);
            byte[] data = new byte[fileInputStream.available()];
            fileInputStream.read(data);
            fileInputStream.close();
            return data;
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return null;
        }
    }

    public static String readTextDefault(String path) {
        return readText(path, KeyEncoder.getValue(""));
    }

    public static void writeTextDefault(String path, String text) {
        writeText(path, text, GetVerificationCodeRequest.decode(""));
    }

    public File saveStream(String dir, String name, InputStream inputStream) {
        OutputStream outputStream = null;
        File file = null;
        try {
            // The directory is created first so that the file created inside it has a parent. Both
            // paths are relative to basePath, and dir needs a trailing separator if name is to
            // land inside it.
            createDir(dir);
            file = createFile(new StringBuilder().insert(0, dir).append(name).toString());
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[4096];
            while (true) {
                // Copies in 4096-byte chunks until read returns -1 at end of stream.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns null, and a partly written file stays on disk.
            file = null;
        } finally {
            try {
                // If setup failed before the stream was opened, close() hits a null reference and
                // the inner catch prints that exception too.
                outputStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public String getBasePath() {
        return this.basePath;
    }

    public File createFile(String name) throws IOException {
        File file = new File(new StringBuilder().insert(0, this.basePath).append(name).toString());
        // createNewFile returns false for an existing file. That result is ignored, so an existing
        // file is returned as it is.
        file.createNewFile();
        return file;
    }

    public boolean deleteFile(String name) {
        return new File(new StringBuilder().insert(0, this.basePath).append(name).toString()).delete();
    }

    public boolean fileExists(String name) {
        return new File(new StringBuilder().insert(0, this.basePath).append(name).toString()).exists();
    }

    public File createDir(String name) {
        File file = new File(new StringBuilder().insert(0, this.basePath).append(name).toString());
        // mkdirs also creates missing parent directories. Its result is ignored, so the File is
        // returned whether or not creation succeeded.
        file.mkdirs();
        return file;
    }

    public static String ensureFileExists(String path) {
        File file = new File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        // The same path is returned whether or not the file could be created.
        return path;
    }
}
