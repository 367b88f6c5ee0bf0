/*
 * Applies face-beautification, filter and optional style items from the native faceunity library
 * to camera frames, using values read from BeautyPreferences. All state is static and shared.
 * initBeauty loads the processor data and the beauty item and resets cached parameters, and
 * setSize supplies the frame dimensions. renderFrame is then called once per frame: it first
 * pushes changed settings through applyBeautyParams and setParam, then renders into the given
 * texture and hands the output buffer to VoiceManager. The itemHandles array is the item list
 * passed to each native render, with slot 0 the beauty item and slot 1 the style item or 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.beauty.common.BeautyDefaults;
import com.beauty.common.BeautyPreferences;
import com.faceunity.wrapper.faceunity;
import com.testtest.voice.VoiceManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

public class FaceBeautyRenderer {
    public static byte[] dualInputData;
    public static int cameraFacing;
    public static Camera camera;
    public static SurfaceTexture surfaceTexture;
    private static final String LOG_TAG = "mydoubleopen";
    /**
     * Native handle of the beauty item; 0 means none is loaded, and release resets it to 0 so
     * initBeauty loads it again.
     */
    private static int beautyItem = 0;
    /**
     * Native handle of the current style item, or 0 when style type "0" is selected or after
     * release.
     */
    private static int styleItem = 0;
    /**
     * Last value sent for a string parameter; this one slot is shared by every string key, and
     * initBeauty sets it to an empty string so the next filter name is sent again.
     */
    private static String lastStringValue = null;
    /**
     * Holds zeros at class load; initBeauty and applyBeautyParams overwrite its two slots in place
     * because this same array is passed to every native render call.
     */
    private static int[] itemHandles = {beautyItem, styleItem};
    /**
     * Frame index passed to the native render and incremented after each frame; release resets it
     * to 0.
     */
    private static int frameCount = 0;
    private static int width = 0;
    private static int height = 0;
    public static boolean initialized = false;
    /**
     * Maps each SurfaceTexture to the texture id given to bindTextureId.
     */
    private static HashMap<SurfaceTexture, Integer> textureIds = new HashMap<>();

    /**
     * Returns -1 when no id was bound for the texture.
     */
    public static int getTextureId(SurfaceTexture texture) {
        return textureIds.containsKey(texture) ? textureIds.get(texture) : -1;
    }

    /**
     * Rounds up to the next multiple of 16. For example, 1080 leaves remainder 8 and becomes 1088,
     * while 1920 stays 1920. A negative value has a non-positive remainder and is returned
     * unchanged.
     */
    private static int align16(int value) {
        int remainder = value % 16;
        return remainder > 0 ? value + (16 - remainder) : value;
    }

    /**
     * Stores the unaligned frame size that renderFrame passes to the native calls and rounds up
     * for the output buffer; both start at 0 until this is called.
     */
    public static void setSize(int newWidth, int newHeight) {
        width = newWidth;
        height = newHeight;
    }

    /**
     * Replaces any earlier binding for the same texture.
     */
    public static void bindTextureId(SurfaceTexture texture, int textureId) {
        if (textureIds.containsKey(texture)) {
            textureIds.remove(texture);
        }
        textureIds.put(texture, textureId);
    }

    /**
     * Destroys every native item and shuts the library down, then zeroes the cached handles, frame
     * counter and last style type, so the next initBeauty reloads the beauty item and the next
     * frame selects the style again.
     */
    private static void release() {
        faceunity.fuDestroyAllItems();
        faceunity.fuOnDeviceLost();
        faceunity.fuDone();
        beautyItem = 0;
        styleItem = 0;
        frameCount = 0;
        lastFaceType = "";
    }

    public static void initBeauty(Context context) {
        try {
            // A repeated call first tears down the earlier session before loading again.
            if (initialized) {
                release();
                initialized = false;
            }
            // Forgets the float values sent before, so setParam resends every float parameter on
            // the next frame instead of skipping it as unchanged.
            floatParams.clear();
            if (BeautyRenderer.eglCreated) {
                faceunity.fuOnDeviceLost();
            }
            // Loads the processor bundle with the bytes from loadAiProcessorData, then caps face
            // tracking at five faces.
            FaceUnityLoader.load(context, "ai_face_processor.bundle", loadAiProcessorData());
            faceunity.fuSetMaxFaces(5);
            // Loads the beauty item only when no handle is held; after release the handle is 0, so
            // the item is reloaded.
            if (beautyItem <= 0) {
                beautyItem = FaceUnityLoader.load(context, "face_beautification.bundle");
            }
            itemHandles[0] = beautyItem;
            itemHandles[1] = styleItem;
            // These fixed starting parameters are sent directly, so they bypass setParam's change
            // check; face_shape_level is the default divided by 100.
            faceunity.fuItemSetParam(beautyItem, "face_shape_level", BeautyDefaults.DEFAULT_FACE_SHAPE_LEVEL / 100);
            faceunity.fuItemSetParam(beautyItem, "use_old_blur", BeautyDefaults.DEFAULT_USE_OLD_BLUR);
            faceunity.fuItemSetParam(beautyItem, "skin_detect", 1.0);
            faceunity.fuItemSetParam(beautyItem, "eye_bright", 0.0);
            faceunity.fuItemSetParam(beautyItem, "tooth_whiten", 0.0);
            faceunity.fuItemSetParam(beautyItem, "change_frames", 10.0);
            // An empty string matches no entry in FILTER_NAMES, so the first frame always resends
            // filter_name.
            lastStringValue = "";
            initialized = true;
            BeautyRenderer.eglCreated = true;
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("VA-Native", "surfaceTexture InitBeauty fail " + e.toString());
        }
    }

    /**
     * Pushes changed settings, renders the current frame into textureId with the current item
     * list, and passes the result on. The steps run in that order so the native render sees this
     * frame's parameters.
     */
    public static void renderFrame(Context context, int textureId) {
        applyBeautyParams(context);
        int alignedWidth = align16(width);
        int alignedHeight = align16(height);
        // The output buffer is the aligned size times 3/2: for 1080x1920 that is 1088 * 1920 * 3 /
        // 2 = 3133440 bytes. A new buffer is allocated for every frame.
        byte[] outBuffer = new byte[alignedWidth * alignedHeight * 3 / 2];
        // When dualInputData is set, those bytes are supplied together with the texture; otherwise
        // only the texture is rendered. Both paths use the same flags and output buffer.
        if (dualInputData != null) {
            // Flags are 1 when cameraFacing is 1, and 1 | 32 = 33 for any other value.
            int flags = 1 | (cameraFacing == 1 ? 0 : 32);
            faceunity.fuDualInputToTexture(dualInputData, textureId, flags, width, height, frameCount, itemHandles, alignedWidth, alignedHeight, outBuffer);
        } else {
            int flags = 1 | (cameraFacing == 1 ? 0 : 32);
            faceunity.fuRenderToTexture(textureId, width, height, frameCount, itemHandles, flags, outBuffer, alignedWidth, alignedHeight);
        }
        // Hands the texture, aligned size and filled buffer to VoiceManager before the frame
        // counter advances.
        VoiceManager.ChangeTexture(textureId, alignedWidth, alignedHeight, outBuffer, 0);
        frameCount++;
    }

    /**
     * Indexed by the filter type stored in preferences; index 0, origin, is treated as no filter
     * and is sent with filter_level 0.
     */
    public static final String[] FILTER_NAMES = {
        "origin", "ziran", "qingxin", "fennen", "hongrun", "delta", "electric",
        "slowlived", "tokyo", "warm", "dry", "concrete", "kodak", "rollei", "abao",
        "dew", "girly", "pink", "blackwhite", "refreshing", "silver", "boardwalk",
        "sakura", "hongkong"
    };

    private static long lastRenderTime = 0L;
    private static String lastFaceType = "";
    private static Map<String, Float> floatParams = new HashMap<>();

    // Passes a parameter to the beauty item only when its value differs from the last one sent.
    private static void setParam(String key, Object value) {
        // String values are compared with the single lastStringValue slot, which belongs to
        // filter_name, the only string key sent here.
        if (value instanceof String) {
            String strValue = value.toString();
            if (!strValue.equals(lastStringValue)) {
                Log.e(LOG_TAG, "run " + key + "=" + strValue);
                faceunity.fuItemSetParam(beautyItem, key, strValue);
            }
            lastStringValue = strValue;
        } else if (value instanceof Float) {
            float floatValue = (Float) value;
            boolean unchanged = false;
            if (!floatParams.containsKey(key) || floatParams.get(key) != floatValue) {
                floatParams.put(key, floatValue);
            } else {
                unchanged = true;
            }
            if (!unchanged) {
                Log.e(LOG_TAG, "run " + key + "=" + floatValue);
                faceunity.fuItemSetParam(beautyItem, key, floatValue);
            }
        }
    }

    /**
     * Decodes the hex constant from TietuPaths into the processor bundle bytes each time it is
     * called.
     */
    public static byte[] loadAiProcessorData() {
        return hexToBytes(TietuPaths.AI_PROCESSOR_HEX);
    }

    /**
     * typeStr must parse as an integer. Values up to 1 open an asset named by typeStr itself, and
     * larger ones read the file at the path TietuPaths gives for that type. Returns null when
     * parsing fails, the file is missing or a read throws; applyBeautyParams then tries again on
     * the next frame.
     */
    private static byte[] readBundle(Context context, String typeStr) {
        try {
            int faceType = Integer.parseInt(typeStr);
            if (faceType <= 1) {
                InputStream inputStream = context.getAssets().open(typeStr);
                // The buffer is sized from available() and filled by a single read.
                int available = inputStream.available();
                byte[] buffer = new byte[available];
                inputStream.read(buffer);
                inputStream.close();
                return buffer;
            } else {
                String path = TietuPaths.getTietuPath(context, faceType);
                File file = new File(path);
                if (file.exists()) {
                    FileInputStream fileInputStream = new FileInputStream(file);
                    int available = fileInputStream.available();
                    byte[] buffer = new byte[available];
                    fileInputStream.read(buffer);
                    fileInputStream.close();
                    return buffer;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Decodes pairs of hex digits into bytes. An odd-length string throws
     * IllegalArgumentException, and an empty string gives an empty array. For example, "ff" parses
     * to 255, which masked and narrowed by byteValue gives -1, while "7f" gives 127. A non-hex
     * digit makes parseInt throw NumberFormatException.
     */
    public static final byte[] hexToBytes(String hexStr) {
        if (hexStr.length() % 2 != 0) {
            throw new IllegalArgumentException();
        }
        char[] chars = hexStr.toCharArray();
        byte[] bytes = new byte[hexStr.length() / 2];
        int i = 0;
        int length = hexStr.length();
        int byteIndex = 0;
        while (i < length) {
            int high = Integer.parseInt(chars[i] + "" + chars[i + 1], 16);
            byte value = new Integer(high & 255).byteValue();
            byteIndex++;
            i += 2;
            bytes[byteIndex - 1] = value;
        }
        return bytes;
    }

    /**
     * Runs on every frame: reads each setting from BeautyPreferences, converts it to the native
     * scale and sends it through setParam, so only changed values reach the library. Any
     * exception, such as a ClassCastException from a preference stored with another type, is
     * printed, and the rest of that frame's updates are skipped.
     */
    private static void applyBeautyParams(Context context) {
        try {
            lastRenderTime = System.currentTimeMillis();

            String faceTypeStr = (String) BeautyPreferences.get(context, "newfacetypeex", "0");
            // A non-zero style type that differs from the one applied loads a new style item.
            // lastFaceType changes only after a successful read, so a missing bundle is tried
            // again on every frame.
            if (!faceTypeStr.equals("0") && !lastFaceType.equals(faceTypeStr)) {
                try {
                    int oldStyleItem = styleItem;
                    byte[] bundleData = readBundle(context, faceTypeStr);
                    if (bundleData != null) {
                        // The new item is created and put in slot 1 before the old handle is
                        // destroyed.
                        styleItem = faceunity.fuCreateItemFromPackage(bundleData);
                        itemHandles[1] = styleItem;
                        lastFaceType = faceTypeStr;
                        if (oldStyleItem > 0) {
                            faceunity.fuDestroyItem(oldStyleItem);
                        }
                    }
                } catch (Exception ignore) {
                }
            }

            // Switching to type "0" empties slot 1 and frees the current style item. Because
            // lastFaceType starts as an empty string, the first frame with type "0" also passes
            // here, with no item to free.
            if (faceTypeStr.equals("0") && !lastFaceType.equals(faceTypeStr)) {
                itemHandles[1] = 0;
                lastFaceType = faceTypeStr;
                if (styleItem > 0) {
                    faceunity.fuDestroyItem(styleItem);
                }
                styleItem = 0;
            }

            String filterTypeStr = (String) BeautyPreferences.get(context, "newflitertype", "" + BeautyDefaults.DEFAULT_FILTER_TYPE);
            int beautyData1 = ((Integer) BeautyPreferences.get(context, "newbeautydata1", BeautyDefaults.DEFAULT_COLOR_LEVEL)).intValue();
            int beautyData2 = ((Integer) BeautyPreferences.get(context, "newbeautydata2", BeautyDefaults.DEFAULT_RED_LEVEL)).intValue();
            int beautyData3 = ((Integer) BeautyPreferences.get(context, "newbeautydata3", BeautyDefaults.DEFAULT_BLUR_LEVEL)).intValue();
            int beautyData5 = ((Integer) BeautyPreferences.get(context, "newbeautydata5", BeautyDefaults.DEFAULT_BEAUTY_DATA5)).intValue();
            int bigEye1 = ((Integer) BeautyPreferences.get(context, "newbigeye1", BeautyDefaults.DEFAULT_BIG_EYE_1)).intValue();
            int bigEye2 = ((Integer) BeautyPreferences.get(context, "newbigeye2", BeautyDefaults.DEFAULT_BIG_EYE_2)).intValue();

            // Integer settings are divided by 100, so 70 becomes 0.7. blur_level is the exception
            // and is sent unscaled, so 6 stays 6.0.
            float colorLevel = beautyData1 / 100.0F;
            float redLevel = beautyData2 / 100.0F;
            float blurLevel = beautyData3;
            float filterLevel = beautyData5 / 100.0F;
            float bigEye1Level = bigEye1 / 100.0F;
            float bigEye2Level = bigEye2 / 100.0F;

            setParam("color_level", colorLevel);
            setParam("red_level", redLevel);
            setParam("blur_level", blurLevel);

            int superBeauty = ((Integer) BeautyPreferences.get(context, "superbeauty", BeautyDefaults.DEFAULT_SUPER_BEAUTY)).intValue();
            // A positive superbeauty value selects the detailed face-shape mode with six values;
            // otherwise only the eye and cheek levels are sent, scaled by BeautyDefaults
            // constants.
            if (superBeauty > 0) {
                int superBigEye1 = ((Integer) BeautyPreferences.get(context, "superbigeye1", BeautyDefaults.DEFAULT_SUPER_BIGEYE_1)).intValue();
                int superBigEye2 = ((Integer) BeautyPreferences.get(context, "superbigeye2", BeautyDefaults.DEFAULT_SUPER_BIGEYE_2)).intValue();
                int superBigEye3 = ((Integer) BeautyPreferences.get(context, "superbigeye3ex", BeautyDefaults.DEFAULT_SUPER_BIGEYE_3)).intValue();
                int superBigEye4 = ((Integer) BeautyPreferences.get(context, "superbigeye4ex", BeautyDefaults.DEFAULT_SUPER_BIGEYE_4)).intValue();
                int superBigEye5 = ((Integer) BeautyPreferences.get(context, "superbigeye5", BeautyDefaults.DEFAULT_SUPER_BIGEYE_5)).intValue();
                int superBigEye6 = ((Integer) BeautyPreferences.get(context, "superbigeye6ex", BeautyDefaults.DEFAULT_SUPER_BIGEYE_6)).intValue();

                float v1 = superBigEye1 / 100.0F;
                float v2 = superBigEye2 / 100.0F;
                float v3 = superBigEye3 / 100.0F;
                float v4 = superBigEye4 / 100.0F;
                float v5 = superBigEye5 / 100.0F;
                float v6 = superBigEye6 / 100.0F;

                // face_shape is sent directly on every frame in both branches, bypassing
                // setParam's change check.
                faceunity.fuItemSetParam(beautyItem, "face_shape", 4.0);
                // Values above 50 are boosted by 1.2: 60 gives 0.6 * 1.2 = 0.72, while 50 stays
                // 0.5.
                setParam("eye_enlarging", superBigEye1 > 50 ? 1.2F * v1 : v1);
                setParam("cheek_thinning", superBigEye2 > 50 ? 1.2F * v2 : v2);
                setParam("cheek_v", v3);
                setParam("cheek_narrow", v4);
                setParam("intensity_nose", v5);
                setParam("cheek_small", v6);
            } else {
                faceunity.fuItemSetParam(beautyItem, "face_shape", BeautyDefaults.DEFAULT_FACE_SHAPE);
                // The same 1.2 boost above 50 applies after the scale: for 80, eye_enlarging is
                // 0.8 * BIG_EYE_SCALE * 1.2.
                setParam("eye_enlarging", bigEye1 > 50 ? bigEye1Level * BeautyDefaults.BIG_EYE_SCALE * 1.2F : bigEye1Level * BeautyDefaults.BIG_EYE_SCALE);
                setParam("cheek_thinning", bigEye2 > 50 ? bigEye2Level * BeautyDefaults.CHEEK_SCALE * 1.2F : bigEye2Level * BeautyDefaults.CHEEK_SCALE);
            }

            // Keeps the default filter name when the stored type does not parse or falls outside
            // FILTER_NAMES. Both cases throw inside the try and leave isOriginal false. Type 5,
            // for example, selects delta.
            String filterName = FILTER_NAMES[BeautyDefaults.DEFAULT_FILTER_TYPE];
            boolean isOriginal = false;
            try {
                int filterType = Integer.parseInt(filterTypeStr);
                filterName = FILTER_NAMES[filterType];
                isOriginal = (filterType == 0);
            } catch (Exception e) {
                e.printStackTrace();
            }

            setParam("filter_name", filterName);
            // The origin filter is sent with level 0 whatever level is stored.
            setParam("filter_level", isOriginal ? 0.0F : filterLevel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
