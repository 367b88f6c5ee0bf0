/*
 * Captures a Preferences' version, title and entry keys as a Parcelable that can be passed between
 * Android components. The parcel constructor must read fields in the same order writeToParcel
 * writes them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class Snapshot implements Parcelable {

    public static final Parcelable.Creator<Snapshot> CREATOR = new Parcelable.Creator<Snapshot>() {
        @Override
        public Snapshot createFromParcel(Parcel source) {
            return new Snapshot(source);
        }

        @Override
        public Snapshot[] newArray(int size) {
            return new Snapshot[size];
        }
    };

    public int version;
    public String title;
    public ArrayList<String> keys = new ArrayList<>();

    public Snapshot(Preferences pref) {
        this.version = pref.version;
        this.title = pref.title;

        // keys is already set by its field initializer, so this branch runs and replaces it with a
        // copy of the entry keys.
        if (keys != null) {
            keys = new ArrayList<>(pref.entries.keySet());
        }
    }

    /**
     * Reads version, title, keys in the exact order writeToParcel writes them.
     */
    protected Snapshot(Parcel in) {
        version = in.readInt();
        title = in.readString();
        keys = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(version);
        dest.writeString(title);
        dest.writeStringList(keys);
    }
}
