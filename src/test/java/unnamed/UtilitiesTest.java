/*
 * Robolectric unit tests that call several helper classes of the program and check what they leave
 * behind: log files on disk, saved streams, a log folder after cleaning, ISO date values,
 * encrypted shared preferences, parcel copies, sorted lists, animator targets and gesture
 * callbacks. Each test builds its inputs in the JUnit temporary folder or the Robolectric
 * application context, calls the class, then reads back files, preferences or fields filled by
 * listeners. FileLogger is static, so each init redirects all later logging. The cleaner test
 * polls the folder after start instead of assuming the cleaning is finished on return.
 */
package unnamed;

import static org.junit.Assert.*;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Parcel;
import android.view.MotionEvent;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The Robolectric runner lets Parcel, MotionEvent, ObjectAnimator and the application context work
 * on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class UtilitiesTest {

    /**
     * JUnit makes a fresh folder before each test and deletes it after, so files from one test
     * never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads the whole file as UTF-8 so log contents can be compared with exact expected strings.
     */
    private static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
    }

    // FileLogger drops lines until it has a header, appends within 50 KB, starts over past it;
    // LogRecord cuts long params to 20 characters.
    @Test
    public void fileLoggerAndLogRecord() throws Exception {
        File dir = new File(tmp.getRoot(), "logs");
        File log = new File(dir, "a.log");
        // With an empty header, the log call below writes nothing and the file is not even
        // created.
        FileLogger.init(dir.getPath(), "a.log", "");
        FileLogger.log("lost");
        assertFalse(log.exists());

        // With header H, each line is written as the header, a comma, a space, the message and a
        // newline.
        FileLogger.init(dir.getPath(), "a.log", "H");
        FileLogger.log("x");
        // A null throwable still writes a line, with an empty message after the header.
        FileLogger.log((Throwable) null);
        assertEquals("H, x\nH, \n", read(log));
        // 51200 is 50 × 1024 characters; after this call the file holds only this one line, and
        // the two earlier lines are gone.
        char[] big = new char[51200];
        Arrays.fill(big, 'z');
        FileLogger.log(new String(big));
        assertEquals("H, " + new String(big) + "\n", read(log));

        // A 17-digit time stamp comes first, then the fields joined by commas; the 25-character
        // param is cut to its first 20, the short one is kept whole, and null prints as the word
        // null.
        String line = new LogRecord("app", "ev", "u", "s", "abcdefghijklmnopqrstuvwxy", "short", null).toString();
        assertTrue(line.matches("\\d{17},app,ev,u,s,abcdefghijklmnopqrst,short,null"));
    }

    // A save whose stream fails part-way gives no file.
    @Test
    public void fileStorageReportsAFailedSave() {
        FileStorage storage = new FileStorage(tmp.getRoot().getPath() + "/");
        // Reads return 1 while left goes 3 to 2, 1, 0, then the fourth read throws, so the save
        // fails after three bytes.
        InputStream failing = new InputStream() {
            int left = 3;
            @Override public int read() throws IOException {
                if (left-- <= 0) {
                    throw new IOException("cut");
                }
                return 1;
            }
        };
        // A failed save returns null, while a one-byte stream that ends normally returns a
        // non-null result.
        assertNull(storage.saveStream("s/", "part", failing));
        assertNotNull(storage.saveStream("s/", "whole", new ByteArrayInputStream(new byte[]{1})));
    }

    // LogCleaner reports the file before today's and deletes the older ones; a failed upload keeps
    // the reported file; today's file alone is left untouched; CleanTask logs a failing pass.
    @Test
    public void logCleaner() throws Exception {
        File dir = tmp.newFolder("clean");
        // Today's name uses the same yyyyMMdd.log form as the dated files, so the cleaner has to
        // tell the current day apart.
        String today = new SimpleDateFormat("yyyyMMdd").format(new Date()) + ".log";
        for (String name : new String[]{"20200101.log", "20200102.log", today}) {
            new File(dir, name).createNewFile();
        }
        // Thread-safe list, because the upload callback may run on the cleaner's thread while the
        // test reads it.
        List<String> sent = new CopyOnWriteArrayList<>();
        new LogCleaner(dir.getPath(), content -> sent.add(content)).start();
        // Polls up to 100 times at 50 ms, about 5 seconds in all, until only one file is left.
        for (int i = 0; i < 100 && dir.list().length > 1; i++) {
            Thread.sleep(50);
        }
        assertArrayEquals(new String[]{today}, dir.list());
        JSONObject report = new JSONObject(sent.get(0));
        assertEquals("id", report.getString("type"));
        // The report gives the absolute path of 20200102.log, the newest file before today, in its
        // error field; 20200101.log is deleted with no report.
        assertEquals(new File(dir, "20200102.log").getAbsolutePath(), report.getString("error"));

        // deleteExpiredLogs is called directly rather than through start, so the folder is checked
        // at once with no waiting.
        new LogCleaner(dir.getPath(), content -> {
            throw new AssertionError("today's file alone is not reported");
        }).deleteExpiredLogs();
        assertArrayEquals(new String[]{today}, dir.list());

        File failed = tmp.newFolder("failed");
        new File(failed, "20200101.log").createNewFile();
        new File(failed, "20200102.log").createNewFile();
        // An upload that returns false keeps 20200102.log, while the older 20200101.log is still
        // deleted.
        new LogCleaner(failed.getPath(), content -> false).deleteExpiredLogs();
        assertArrayEquals(new String[]{"20200102.log"}, failed.list());

        // Sends FileLogger output to task.log with header T, so the exception CleanTask logs can
        // be read back.
        FileLogger.init(tmp.getRoot().getPath(), "task.log", "T");
        new CleanTask(new LogCleaner(failed.getPath(), content -> {
            throw new IllegalStateException("upload down");
        })).run();
        // The logged line begins with the exception's toString: its class name, a colon, then its
        // message.
        assertTrue(read(new File(tmp.getRoot(), "task.log")).startsWith("T, java.lang.IllegalStateException: upload down"));
    }

    // ISO dates are read as UTC; null or bad input gives the current time.
    @Test
    public void isoDates() {
        // 10 seconds after the epoch gives 10000 ms whatever the machine's time zone, so the text
        // is read as UTC.
        assertEquals(10000L, IsoDateUtils.parseIsoDate("1970-01-01T00:00:10"));
        // Milliseconds print as three digits: 10123 ms becomes 00:00:10.123.
        assertEquals("1970-01-01T00:00:10.123", IsoDateUtils.formatIsoDate(10123L));
        // Taken before parsing, so a fallback to the current time must be at least this value.
        long before = System.currentTimeMillis();
        assertTrue(IsoDateUtils.parseIsoDate("10/01/1970") >= before);
        assertTrue(IsoDateUtils.parseIsoDate(null) >= before);
    }

    // Only the AES-GCM form under Crypto.getKey() is stored; empty key or failed encryption stores
    // nothing.
    @Test
    public void encryptedPrefs() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Stored under file p, key k, as Base64 text: a 12-byte GCM IV followed by the ciphertext
        // and its 128-bit tag.
        SharedPrefsHelper.putEncrypted(context, "p", "k", "secret");
        String stored = SharedPrefs.getString(context, "p", "k", null);
        assertNotEquals("secret", stored);
        byte[] raw = Base64.getDecoder().decode(stored);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // Crypto.getKey() returns Base64 text, which is decoded to the raw AES key bytes.
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(Base64.getDecoder().decode(Crypto.getKey()), "AES"),
                new GCMParameterSpec(128, raw, 0, 12));
        assertEquals("secret", new String(cipher.doFinal(raw, 12, raw.length - 12), StandardCharsets.UTF_8));

        // An empty key and a null value each store nothing, so the file still holds only k.
        SharedPrefsHelper.putEncrypted(context, "p", "", "x");
        SharedPrefsHelper.putEncrypted(context, "p", "n", null);
        assertEquals(1, context.getSharedPreferences("p", Context.MODE_PRIVATE).getAll().size());
    }

    // Parcelled Snapshot, SparseMultiMap chains, InfoBean and EventPayload error paths.
    @Test
    public void snapshotMapAndPayloads() {
        Preferences pref = new Preferences();
        pref.version = 3;
        pref.title = "t";
        // Keys are put as b and then a; the parcelled copy lists them in that order, so the order
        // survives writeToParcel and createFromParcel.
        pref.entries.put("b", "1");
        pref.entries.put("a", "2");
        Parcel parcel = Parcel.obtain();
        new Snapshot(pref).writeToParcel(parcel, 0);
        // Rewinds the parcel so createFromParcel reads from the start of what writeToParcel wrote.
        parcel.setDataPosition(0);
        Snapshot copy = Snapshot.CREATOR.createFromParcel(parcel);
        assertEquals(3, copy.version);
        assertEquals("t", copy.title);
        assertEquals(Arrays.asList("b", "a"), copy.keys);

        // Two values under name n with keys 1 and 2; once both are removed, the outer map is empty
        // and no empty entry for n remains.
        SparseMultiMap<String> map = new SparseMultiMap<>();
        map.put("n", 1, "one");
        map.put("n", 2, "two");
        map.removeValue("n", 1);
        assertNull(map.get("n", 1));
        assertEquals("two", map.get("n", 2));
        map.removeValue("n", 2);
        assertTrue(map.getMap().isEmpty());

        InfoBean bean = new InfoBean();
        assertTrue(bean.isMessageEmpty());
        bean.setMessage("m");
        assertFalse(bean.isMessageEmpty());

        EventPayload payload = new EventPayload();
        payload.put("k", "v");
        // A null key is rejected: the data keeps only k, and an error starting with set event
        // error is logged under tag SdkLog.
        payload.put(null, "v");
        assertEquals(1, payload.getData().length());
        assertTrue(ShadowLog.getLogsForTag("SdkLog").get(0).msg.startsWith("set event error"));
    }

    // ExtraParams options, ChatMessage ordering, IntBinding driven by an animator.
    @Test
    public void paramsOrderingAndBinding() {
        ExtraParams params = new ExtraParams();
        // Option a is set but false, so hasEnabledOption stays false until b is set true; option
        // c, never set, reads as disabled.
        params.setOption("a", false);
        assertFalse(params.hasEnabledOption());
        params.setOption("b", true);
        assertTrue(params.hasEnabledOption());
        assertFalse(params.isOptionEnabled("a") || params.isOptionEnabled("c"));

        List<ChatMessage> messages = new ArrayList<>();
        // Arrival times 30, 10, 20, 10 sort ascending to 10, 10, 20, 30, and both tied 10s are
        // kept.
        for (long t : new long[]{30, 10, 20, 10}) {
            messages.add(new ChatMessage() {
                public long getArriveTime() {
                    return t;
                }
            });
        }
        messages.sort(new ArriveTimeComparator());
        long[] order = new long[4];
        for (int i = 0; i < 4; i++) {
            order[i] = messages.get(i).getArriveTime();
        }
        assertArrayEquals(new long[]{10, 10, 20, 30}, order);

        int[] target = {0};
        // The property named value is bound to a one-element array, so whatever the animator
        // writes shows in target[0].
        IntBinding<int[]> binding = new IntBinding<int[]>("value") {
            @Override
            public void set(int[] t, int value) {
                t[0] = value;
            }

            @Override
            public Integer get(int[] t) {
                return t[0];
            }
        };
        ObjectAnimator animator = ObjectAnimator.ofInt(target, binding, 0, 7);
        // end jumps the animation to its final value, so the binding receives 7 without waiting
        // for frames.
        animator.start();
        animator.end();
        assertEquals(7, target[0]);
        try {
            // The Integer overload given null must throw NullPointerException.
            binding.set(target, (Integer) null);
            fail();
        } catch (NullPointerException expected) {
        }
    }

    // The driver for this SDK level turns moves past the slop into drags and a fast release into a
    // fling; ViewWidthCalculator's cached fallback; system property clearing; null-safe equality.
    @Test
    public void driversAndSystemHelpers() {
        // Holds the sum of drag dx, the last fling velocityX and the last scale factor.
        final float[] seen = new float[3];
        SensorDriver driver = AdapterFactory.create(RuntimeEnvironment.getApplication(), new DeviceListener() {
            @Override
            public void onDrag(float dx, float dy) {
                seen[0] += dx;
            }

            @Override
            public void onFling(float startX, float startY, float velocityX, float velocityY) {
                seen[1] = velocityX;
            }

            @Override
            public void onScale(float scaleFactor, float focusX, float focusY) {
                seen[2] = scaleFactor;
            }
        });
        // At the SDK level Robolectric runs, the factory returns a ModernDriver.
        assertTrue(driver instanceof ModernDriver);
        driver.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // A 1-pixel move from x 10 to 11 stays within the touch slop, so no drag is reported.
        driver.onTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 11, 10, 0));
        assertEquals(0f, seen[0], 0f);
        // The move to 110 gives drags that add up to 100, the distance from 10; the rightward
        // release at 210 then gives a positive fling velocity.
        driver.onTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 110, 10, 0));
        driver.onTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_UP, 210, 10, 0));
        assertEquals(100f, seen[0], 0.01f);
        assertTrue(seen[1] > 0);

        // Stops at createPackageContext(""): the hidden package name leaves the list width unmeasured.
        ViewWidthCalculator calculator = new ViewWidthCalculator();
        // The width cannot be measured here, so the first call returns its first argument, 500,
        // and the second call returns 500 again rather than 300: the fallback kept from the first
        // call.
        assertEquals(500, calculator.calculateWidth(RuntimeEnvironment.getApplication(), 500, 800, 10));
        assertEquals(500, calculator.calculateWidth(RuntimeEnvironment.getApplication(), 300, 800, 10));

        System.setProperty("utilities.test", "1");
        // clear returns an empty string for this property and removes it from the System
        // properties.
        assertEquals("", SystemProperties.clear("utilities.test"));
        assertNull(System.getProperty("utilities.test"));

        // Two nulls count as equal, null and non-null do not, and equal strings are equal.
        assertTrue(StringDecoder2.objectEquals(null, null));
        assertFalse(StringDecoder2.objectEquals(null, "a"));
        assertTrue(StringDecoder2.objectEquals("a", "a"));
    }
}
