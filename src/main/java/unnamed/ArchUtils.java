package unnamed;

import android.os.Build;
import android.os.Process;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/** Whether the program and an APK's native code are 64-bit ARM. */
public class ArchUtils {

    public static boolean isRuntimeArm64() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Process.is64Bit();
    }

    /**
     * True when the APK brings arm64-v8a libraries, false when it brings only 32-bit ones. An APK
     * without native code (or that cannot be read) runs either way and follows the program.
     */
    public static boolean isApkArm64(String apkPath) {
        boolean has32 = false;
        try (ZipFile zip = new ZipFile(apkPath)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith("lib/arm64-v8a/")) {
                    return true;
                }
                if (name.startsWith("lib/armeabi")) {
                    has32 = true;
                }
            }
        } catch (Exception e) {
            return isRuntimeArm64();
        }
        return !has32 && isRuntimeArm64();
    }
}
