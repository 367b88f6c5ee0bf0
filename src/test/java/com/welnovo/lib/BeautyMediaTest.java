/*
 * Robolectric tests, with native graphics, for the beauty camera and its media helpers. The
 * renderer reads BeautyPreferences on each frame, and the faceunity class records the parameters,
 * items and item slots that are sent to it. Other tests cover sticker restore or download, JPEG
 * recompression through a proxy handler, WAV header layout, the overlay tab dialog, file and
 * screen utilities, the downloader's events, permission results and image loading. waitFor polls
 * asynchronous work while idling the main looper, so callbacks posted there can run.
 */
package com.welnovo.lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.beauty.common.BeautyPreferences;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.com.wechat.special.lib.AppDataManager;
import com.com.wechat.special.lib.GalleryAdapter;
import com.com.wechat.special.lib.GalleryItem;
import com.com.wechat.special.lib.GalleryItemStore;
import com.com.wechat.special.lib.ScreenUtils;
import com.faceunity.wrapper.faceunity;
import com.testtest.voice.VoiceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.FaceBeautyRenderer;
import unnamed.FieldHandle;
import unnamed.GlideImageLoader;
import unnamed.ImageLoader;
import unnamed.TietuPaths;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BeautyMediaTest {
    private final Context ctx = RuntimeEnvironment.getApplication();

    /**
     * Finds an item handle whose recorded parameters contain the key, or 0 when none has it, which
     * callers treat as not loaded.
     */
    private static int itemWith(String key) {
        for (Map.Entry<Integer, Map<String, Object>> e : faceunity.params.entrySet()) {
            if (e.getValue().containsKey(key)) return e.getKey();
        }
        return 0;
    }

    /**
     * At most 200 tries of 20 ms, about 4 seconds. It returns quietly on timeout and leaves the
     * following assert to fail. The main looper is idled between tries so posted callbacks run.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    // Settings from BeautyPreferences reach the renderer; only changed values are sent again.
    @Test
    public void beautyRendererSendsSettingsAndSwapsStyleBundles() throws Exception {
        // Style files for indices 2 and 3 with different bytes, so the test can tell which one was
        // loaded into the style slot.
        FileUtils.writeBytesToPath(TietuPaths.getTietuPath(ctx, 2), new byte[]{2, 2});
        FileUtils.writeBytesToPath(TietuPaths.getTietuPath(ctx, 3), new byte[]{3, 3, 3});
        BeautyPreferences.put(ctx, "newfacetypeex", "2");
        BeautyPreferences.put(ctx, "newflitertype", "3");
        BeautyPreferences.put(ctx, "newbeautydata1", 40);
        BeautyPreferences.put(ctx, "newbeautydata5", 70);
        BeautyPreferences.put(ctx, "superbeauty", 0);
        FaceBeautyRenderer.setSize(1920, 1080);
        FaceBeautyRenderer.initBeauty(ctx);
        assertTrue(FaceBeautyRenderer.initialized);
        int beauty = itemWith("skin_detect");
        assertTrue(beauty > 0);

        FaceBeautyRenderer.renderFrame(ctx, 7);
        Map<String, Object> sent = faceunity.params.get(beauty);
        // The stored level 40 is sent as 0.4, divided by 100.
        assertEquals(0.4, (Double) sent.get("color_level"), 1e-6);
        assertEquals("fennen", sent.get("filter_name"));
        // newbeautydata5's value 70 is sent as the filter level 0.7.
        assertEquals(0.7, (Double) sent.get("filter_level"), 1e-6);
        // Slot 1 of the last item array is the style item, loaded from file 2's bytes. Slot 0 is
        // the beauty item.
        int style = faceunity.lastItems[1];
        assertArrayEquals(new byte[]{2, 2}, faceunity.items.get(style));
        assertEquals(beauty, faceunity.lastItems[0]);
        assertEquals(7, VoiceManager.lastTexture);
        // The 1080 height set above reaches VoiceManager as 1088.
        assertEquals(1088, VoiceManager.lastHeight);

        // Next frame: one level and the style change; the old style item is freed.
        faceunity.paramLog.clear();
        BeautyPreferences.put(ctx, "newbeautydata1", 50);
        BeautyPreferences.put(ctx, "newfacetypeex", "3");
        FaceBeautyRenderer.renderFrame(ctx, 7);
        // Only the changed level (50 → 0.5) and the face_shape that follows the new style are sent
        // again. Sorting makes the check independent of send order.
        assertEquals(Arrays.asList(beauty + ":color_level=0.5", beauty + ":face_shape=" + faceunity.params.get(beauty).get("face_shape")),
                sortedLog());
        // Changing the style frees the previous style item and loads file 3 in its place.
        assertFalse(faceunity.items.containsKey(style));
        assertArrayEquals(new byte[]{3, 3, 3}, faceunity.items.get(faceunity.lastItems[1]));

        // Filter 0 sends level 0 whatever is stored; style "0" clears the slot.
        BeautyPreferences.put(ctx, "newflitertype", "0");
        BeautyPreferences.put(ctx, "newfacetypeex", "0");
        FaceBeautyRenderer.renderFrame(ctx, 7);
        assertEquals("origin", faceunity.params.get(beauty).get("filter_name"));
        assertEquals(0.0, (Double) faceunity.params.get(beauty).get("filter_level"), 0);
        assertEquals(0, faceunity.lastItems[1]);
        // Of the items loaded, only the processor and beauty items are left after the style slot
        // is cleared.
        assertEquals(2, faceunity.items.size()); // the processor and beauty items remain

        // A second init frees everything and loads the beauty bundle again.
        FaceBeautyRenderer.initBeauty(ctx);
        // A second init frees the old beauty handle and loads the bundle under a new one.
        assertFalse(faceunity.items.containsKey(beauty));
        assertTrue(itemWith("skin_detect") > 0);
    }

    /**
     * Copied and sorted so the comparison does not depend on the order of the sends.
     */
    private static List<String> sortedLog() {
        List<String> log = new ArrayList<>(faceunity.paramLog);
        java.util.Collections.sort(log);
        return log;
    }

    @Test
    public void hexToBytesAndTextureIds() {
        // "0a" is 10 and "ff" is 255, which is -1 as a signed byte. An odd-length string such as
        // "abc" is rejected.
        assertArrayEquals(new byte[]{10, -1}, FaceBeautyRenderer.hexToBytes("0aff"));
        try {
            FaceBeautyRenderer.hexToBytes("abc");
            fail();
        } catch (IllegalArgumentException expected) {
        }
        android.graphics.SurfaceTexture texture = new android.graphics.SurfaceTexture(1);
        // An unbound texture gives -1. A later bind replaces the earlier one, so 5 wins over 3.
        assertEquals(-1, FaceBeautyRenderer.getTextureId(texture));
        FaceBeautyRenderer.bindTextureId(texture, 3);
        FaceBeautyRenderer.bindTextureId(texture, 5);
        assertEquals(5, FaceBeautyRenderer.getTextureId(texture));
    }

    // The stored index picks a preset; 0, nothing stored or no number gives none.
    @Test
    public void selectedPreset() {
        BeautyPresets presets = BeautyPresets.getInstance();
        BeautyPreferences.put(ctx, ScreenUtils.decode(""), "3");
        // The stored index "3" selects a preset whose level is -5.
        assertEquals(-5, presets.getSelectedPreset().level);
        BeautyPreferences.put(ctx, ScreenUtils.decode(""), "x");
        assertNull(presets.getSelectedPreset());
    }

    // A sticker already on disk is selected at once; a missing one is downloaded with progress
    // on its gallery item. The download stops at FileDownloader's hidden file mode and ends in error.
    @Test
    public void processAppDataRestoresOrDownloads() throws Exception {
        // The adapter shows sticker ids 5 and 6, in positions 0 and 1.
        GalleryAdapter adapter = new GalleryAdapter(ctx, new int[]{5, 6});
        FileUtils.writeBytesToPath(AppDataManager.getDataPath(ctx, 5), new byte[]{1});
        // The data for 5 is already on disk, so it is selected at once and its id is stored as
        // "5".
        assertTrue(AppDataManager.processAppData(ctx, 5, adapter));
        assertEquals("5", BeautyPreferences.get(ctx, FieldHandle.unscrambleString(""), ""));

        new File(AppDataManager.getDataPath(ctx, 6)).delete();
        // With the file for 6 deleted, false is returned and a download starts. The item stays
        // grayed until the download ends.
        assertFalse(AppDataManager.processAppData(ctx, 6, adapter));
        final GalleryItem item = GalleryItemStore.getInstance().getItem(6);
        assertTrue(item.grayed);
        waitFor(() -> item.needsDownload);
        assertTrue(item.needsDownload);
        assertFalse(item.grayed);
        // Position 1 is sticker 6, whose view offers the download text again after the failure.
        TextView view = (TextView) adapter.getView(1, null, null);
        assertEquals(ctx.getString(com.hello.wxspmy.R.string.gallery_download), view.getText().toString());
    }

    // The picture bytes are recompressed at the camera's JPEG quality before the callback runs.
    @Test
    public void jpegHandlerRecompressesPicture() {
        // A solid 64x48 picture at quality 100, so recompressing at quality 10 must shrink it.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        byte[] original = out.toByteArray();
        Camera camera = Camera.open();
        Camera.Parameters params = camera.getParameters();
        // The handler takes its quality from the Camera it receives, so quality 10 is set on the
        // camera's parameters.
        params.setJpegQuality(10);
        camera.setParameters(params);
        final byte[][] got = new byte[1][];
        Camera.PictureCallback target = (data, cam) -> got[0] = data;
        Camera.PictureCallback proxy = (Camera.PictureCallback) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{Camera.PictureCallback.class}, new JpegCompressingHandler(target));
        proxy.onPictureTaken(original, camera);
        // A new array reaches the callback, smaller but still decodable at the same width of 64.
        assertNotSame(original, got[0]);
        assertTrue(got[0].length < original.length);
        assertEquals(64, BitmapFactory.decodeByteArray(got[0], 0, got[0].length).getWidth());
        // Bytes that are no picture reach the callback unchanged.
        byte[] junk = {1, 2, 3};
        proxy.onPictureTaken(junk, camera);
        assertSame(junk, got[0]);
    }

    // The header fields in little-endian order. The four chunk ids are hidden in the first
    // commit (empty), so the header is 28 bytes instead of 44 and is no valid WAV header. A rate of
    // 44.1 kHz does not fit in a short and must stay whole.
    @Test
    public void wavHeaderBytes() throws Exception {
        // 2000 data bytes, 2 channels, 44100 Hz and 16 bits.
        byte[] bytes = new WavHeader(2000, (short) 2, 44100, (short) 16).toBytes();
        assertEquals(28, bytes.length);
        ByteBuffer b = ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN);
        // The size field is the data length plus 36: 2000 + 36 = 2036.
        assertEquals(2036, b.getInt(0));
        assertEquals(16, b.getInt(4));
        assertEquals(2, b.getShort(10));
        assertEquals(44100, b.getInt(12));
        // Byte rate = 44100 × 2 channels × 16 bits / 8 = 176400.
        assertEquals(176400, b.getInt(16));
        // Block align = 2 channels × 16 bits / 8 = 4.
        assertEquals(4, b.getShort(20));
        assertEquals(2000, b.getInt(24));
    }

    // The overlay tab hides itself and asks in a dialog; the dialog's texts are hidden, so its
    // buttons have no text and are not shown (stop). Back or a tap outside cancels the dialog, and the
    // tab comes back.
    @Test
    public void tabOverlayLogoutDialog() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabOverlayHelper helper = new TabOverlayHelper();
        helper.attachToActivity(activity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The helper adds its root last to the content view, and the tab strip is the root's
        // second child.
        ViewGroup root = (ViewGroup) content.getChildAt(content.getChildCount() - 1);
        ViewGroup tabs = (ViewGroup) root.getChildAt(1);
        tabs.getChildAt(0).performClick();
        assertEquals(View.GONE, root.getVisibility());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
        dialog.cancel();
        // The cancel listener is run by idling the main looper, and it shows the root again.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, root.getVisibility());
    }

    // FileUtils, ScreenUtils and DensityGradientDrawable.
    @Test
    public void fileUtilsCopyRotateAndHiddenStops() throws Exception {
        File dir = new File(ctx.getFilesDir(), "fu");
        new File(dir, "a").mkdirs();
        String src = dir + "/a/x";
        FileUtils.writeBytesToPath(src, new byte[]{1, 2, 3});
        FileUtils.copyFile(src, dir + "/y");
        assertArrayEquals(new byte[]{1, 2, 3}, FileUtils.readFileBytes(new File(dir, "y")));
        // 2x2 luma + one chroma pair: columns right to left become rows.
        assertArrayEquals(new byte[]{2, 4, 1, 3, 5, 6}, FileUtils.rotateNv21(new byte[]{1, 2, 3, 4, 5, 6}, 2, 2));
        // Hidden algorithm and charset names stop these (null).
        assertNull(FileUtils.digestHex(new byte[]{1}));
        assertNull(FileUtils.readFileTextDefault(src));
        // Deletes recursively, including the "a" subdirectory and its file.
        FileUtils.deletePath(dir.getPath());
        assertFalse(dir.exists());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void screenUtilsAndDensityDrawable() {
        // xhdpi has a density of 2: 10 dp is 20 px, and 20 px is 10 dp.
        assertEquals(20, ScreenUtils.dp2px(ctx, 10));
        assertEquals(10, ScreenUtils.px2dp(ctx, 20));
        // The status bar class name is hidden: the lookup fails and gives -1.
        assertEquals(-1, ScreenUtils.getStatusBarHeight(ctx));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DensityGradientDrawable drawable = new DensityGradientDrawable(activity);
        drawable.setCornerRadii(new float[]{4, 0, 0, 4});
        // Each of the four radii is scaled by density 2 and written as an x, y pair: {4, 0, 0, 4}
        // becomes 8,8,0,0,0,0,8,8.
        assertArrayEquals(new float[]{8, 8, 0, 0, 0, 0, 8, 8}, drawable.getCornerRadii(), 0);
        drawable.setCornerRadii(new float[]{1});
        // An array that does not hold four radii is ignored, and the previous radii are kept.
        assertArrayEquals(new float[]{8, 8, 0, 0, 0, 0, 8, 8}, drawable.getCornerRadii(), 0);
    }

    // FileDownloader stops at its hidden file mode: start and resume end in onError; cancel
    // while paused deletes the partial file.
    @Test
    public void fileDownloaderErrorsAndCancel() throws Exception {
        final List<String> events = new ArrayList<>();
        File file = new File(ctx.getFilesDir(), "part");
        FileUtils.writeBytesToPath(file.getPath(), new byte[]{1});
        FileDownloader downloader = new FileDownloader(9, "http://www.service-host.example:1/none", file.getPath());
        downloader.setListener(new FileDownloader.DownloadListener() {
            public void onProgress(int taskId, int progress) { events.add("progress"); }
            public void onPaused(int taskId) { events.add("paused"); }
            public void onStart(int taskId, long totalLength) { events.add("start"); }
            public void onResume(int taskId, long offset) { events.add("resume"); }
            public void onFinished(int taskId) { events.add("finished"); }
            public void onCancelled(int taskId) { events.add("cancelled"); }
            public void onError(int taskId) { events.add("error " + taskId); }
        });
        // The one byte already on disk counts as the local length that a resume would start from.
        assertEquals(1, downloader.getLocalFileLength());
        downloader.start(false);
        waitFor(() -> events.size() == 1);
        // Pausing reports true; unpausing reports false and resumes, which produces the second
        // error.
        assertTrue(downloader.setPaused(true));
        assertFalse(downloader.setPaused(false));
        waitFor(() -> events.size() == 2);
        assertEquals(Arrays.asList("error 9", "error 9"), events);
        downloader.setPaused(true);
        downloader.cancel();
        assertFalse(file.exists());
        // With the partial file deleted, the local length is -1.
        assertEquals(-1, downloader.getLocalFileLength());
    }

    // Asks the system, then reports the user's answer to the callback.
    @Test
    public void permissionRequestAndResult() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final List<String> calls = new ArrayList<>();
        PermissionHelper.PermissionCallback callback = new PermissionHelper.PermissionCallback() {
            public void onGranted(String... p) { calls.add("granted " + p[0]); }
            public void onDenied(String... p) { calls.add("denied " + p[0]); }
        };
        PermissionHelper helper = new PermissionHelper(activity);
        // A request with a callback goes to the system and tells the callback nothing until
        // results arrive.
        helper.requestPermissions(null, callback, Manifest.permission.CAMERA);
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertTrue(calls.isEmpty());
        // Request code 1000 is the helper's own and is reported as denied. Code 7 is ignored,
        // since the expected calls below hold only two denials.
        helper.onRequestPermissionsResult(1000, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_DENIED});
        helper.onRequestPermissionsResult(7, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // An interrupted request comes back with no results: nothing was granted.
        helper.onRequestPermissionsResult(1000, new String[0], new int[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With the permission already granted, the earlier callback is told at once, though null
        // is passed here; this gives the only "granted" entry.
        helper.requestPermissions(null, null, Manifest.permission.CAMERA);
        assertEquals(Arrays.asList("denied android.permission.CAMERA", "denied android.permission.CAMERA",
                "granted android.permission.CAMERA"), calls);
        try {
            // Only certain host types are accepted, and a plain Object is rejected with
            // IllegalArgumentException.
            new PermissionHelper(new Object());
            fail();
        } catch (IllegalArgumentException expected) {
        }
    }

    // Glide loads a local picture, cropped to the view's size; path helpers of ImageLoader.
    @Test
    public void imageLoaders() throws Exception {
        File png = new File(ctx.getFilesDir(), "a.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        final ImageView view = new ImageView(ctx);
        // The 20x10 layout size is what Glide sizes the 64x48 picture to, giving a 20x10 bitmap.
        view.setLayoutParams(new ViewGroup.LayoutParams(20, 10));
        new GlideImageLoader().display(png.getPath(), view);
        waitFor(() -> view.getDrawable() instanceof GlideBitmapDrawable);
        Bitmap shown = ((GlideBitmapDrawable) view.getDrawable()).getBitmap();
        assertEquals(20, shown.getWidth());
        assertEquals(10, shown.getHeight());
        PathLoader loader = new PathLoader();
        assertEquals("file:///sdcard/a.png", loader.normalize("/sdcard/a.png"));
        assertEquals("http://h/a.png", loader.normalize("http://h/a.png"));
        assertEquals("/sdcard/a.png", loader.path(ctx, Uri.parse("file:///sdcard/a.png")));
        // A null Uri gives a null path.
        assertNull(loader.path(ctx, null));
    }

    /**
     * Exposes ImageLoader's protected path helpers to the test; the abstract loading methods do
     * nothing.
     */
    static class PathLoader extends ImageLoader {
        public void downloadImage(Context c, String url, ImageCallback cb) { }
        public void loadImage(Activity a, ImageView v, String path, int p, int e, int w, int h, OnItemClickListener l) { }
        String normalize(String path) { return normalizePath(path); }
        String path(Context c, Uri uri) { return getPathFromUri(c, uri); }
    }
}
