/*
 * Copies a path recursively. A folder is recreated and each child is copied in turn through the
 * same method, and a file is copied after its parent folders are made.
 */
package unnamed;

import com.welnovo.lib.FileUtils;

import java.io.File;
import java.io.IOException;

/**
 * Copies a file, or a folder with everything under it, to another path.
 */
public class FolderCopier {

    public static void copyDirectory(String sourcePath, String targetPath) throws IOException {
        File source = new File(sourcePath);
        File target = new File(targetPath);
        if (source.isDirectory()) {
            target.mkdirs();
            for (String child : source.list()) {
                copyDirectory(new File(source, child).getPath(), new File(target, child).getPath());
            }
        } else {
            // A target with no parent folder skips mkdirs.
            File parent = target.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            FileUtils.copyFile(sourcePath, targetPath);
        }
    }
}
