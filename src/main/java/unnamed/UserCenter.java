package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The users of the container: user ids are the stub slots (below ComponentNames.maxCount); a record
 * is a package installed in the container, kept in the order it was first asked for.
 */
public class UserCenter extends IUserCenter.Stub {
    private static final UserCenter sInstance = new UserCenter();
    private final List<UserRecord> records = new ArrayList<>();

    public static UserCenter getInstance() {
        return sInstance;
    }

    /** The records come from AppCenter: nothing of the context is kept. */
    public void init(Context context) {
    }

    @Override
    public boolean isSupported(int userId) {
        return userId >= 0 && userId < ComponentNames.maxCount;
    }

    @Override
    public synchronized UserRecord getRecord(String packageName, int userId) {
        if (!isSupported(userId)) {
            return null;
        }
        PluginInfo info = AppCenter.getInstance().getPluginInfo(packageName);
        if (info == null) {
            return null;
        }
        for (UserRecord record : records) {
            if (record.userId == userId && record.packageName.equals(packageName)) {
                record.apkPath = info.apkPath;
                record.versionCode = info.versionCode;
                return record;
            }
        }
        UserRecord record = new UserRecord(packageName, userId, info.apkPath, info.versionCode);
        records.add(record);
        return record;
    }

    /** The records handed out; by rank means ordered by user id. */
    @Override
    public synchronized List<UserRecord> getRecords(boolean byRank) {
        List<UserRecord> result = new ArrayList<>(records);
        if (byRank) {
            Collections.sort(result, new Comparator<UserRecord>() {
                @Override
                public int compare(UserRecord a, UserRecord b) {
                    return a.userId - b.userId;
                }
            });
        }
        return result;
    }
}
