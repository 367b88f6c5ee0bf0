package unnamed;

import android.content.pm.PackageParser;

import java.io.File;

/** Reads the package name and version of an APK file. */
public class ApkParser {

    public static PackageParser.Package parsePackage(File apk) throws PackageParser.PackageParserException {
        return new PackageParser().parsePackage(apk, 0);
    }
}
