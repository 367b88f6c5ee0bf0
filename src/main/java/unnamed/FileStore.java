package unnamed;

import android.os.Environment;

import java.io.File;

// Small text files kept in the external storage root, so that they outlive a reinstall.
public class FileStore {

    public static void writeFile(String content, String name) {
        FileStorage.writeBytes(new File(Environment.getExternalStorageDirectory(), name).getPath(), content.getBytes());
    }

    // The file's text, or null when it is missing.
    public static String readFile(String name) {
        byte[] data = FileStorage.readBytes(new File(Environment.getExternalStorageDirectory(), name).getPath());
        return data == null ? null : new String(data);
    }
}
