/*
 * Parcelable record of one container package as one container user sees it: package name, user id,
 * APK path and version code. The parcel constructor reads the fields in the order writeToParcel
 * writes them, and CREATOR uses it to rebuild records that cross a binder call.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/** A package installed in the container as one user of the container sees it. */
public class UserRecord implements Parcelable {
    public String packageName;
    public int userId;
    public String apkPath;
    public int versionCode;

    public UserRecord(String packageName, int userId, String apkPath, int versionCode) {
        this.packageName = packageName;
        this.userId = userId;
        this.apkPath = apkPath;
        this.versionCode = versionCode;
    }

    protected UserRecord(Parcel in) {
        // The read order must match writeToParcel exactly (string, int, string, int); changing
        // either side alone shifts every field that follows.
        this(in.readString(), in.readInt(), in.readString(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(packageName);
        dest.writeInt(userId);
        dest.writeString(apkPath);
        dest.writeInt(versionCode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserRecord> CREATOR = new Creator<UserRecord>() {
        @Override
        public UserRecord createFromParcel(Parcel in) {
            return new UserRecord(in);
        }

        @Override
        public UserRecord[] newArray(int size) {
            return new UserRecord[size];
        }
    };
}
