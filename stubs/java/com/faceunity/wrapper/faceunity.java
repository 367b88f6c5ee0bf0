// Stand-in for the beauty renderer SDK (com.faceunity.wrapper, a native library that no registry
// serves). It creates and frees item handles, holds the parameters sent to each item and the items of
// the last frame rendered, so callers can be checked without the native code. Nothing is drawn.
package com.faceunity.wrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class faceunity {
    public static final Map<Integer, byte[]> items = new HashMap<>();
    public static final Map<Integer, Map<String, Object>> params = new HashMap<>();
    /** Every parameter call in order, as "item:key=value". */
    public static final List<String> paramLog = new ArrayList<>();
    public static int[] lastItems;
    private static int nextHandle = 1;

    public static int fuCreateItemFromPackage(byte[] data) {
        int handle = nextHandle++;
        items.put(handle, data);
        params.put(handle, new HashMap<String, Object>());
        return handle;
    }

    public static void fuDestroyItem(int item) {
        items.remove(item);
        params.remove(item);
    }

    public static void fuDestroyAllItems() {
        items.clear();
        params.clear();
    }

    public static void fuOnDeviceLost() {
    }

    public static void fuDone() {
    }

    public static void fuSetMaxFaces(int max) {
    }

    public static int fuItemSetParam(int item, String name, double value) {
        return setParam(item, name, value);
    }

    public static int fuItemSetParam(int item, String name, String value) {
        return setParam(item, name, value);
    }

    private static int setParam(int item, String name, Object value) {
        Map<String, Object> values = params.get(item);
        if (values == null) {
            return 0;
        }
        values.put(name, value);
        paramLog.add(item + ":" + name + "=" + value);
        return 1;
    }

    public static int fuRenderToTexture(int texture, int width, int height, int frameId, int[] itemList, int flags, byte[] readback, int readbackWidth, int readbackHeight) {
        lastItems = itemList.clone();
        return texture;
    }

    public static int fuDualInputToTexture(byte[] image, int texture, int flags, int width, int height, int frameId, int[] itemList, int readbackWidth, int readbackHeight, byte[] readback) {
        return fuRenderToTexture(texture, width, height, frameId, itemList, flags, readback, readbackWidth, readbackHeight);
    }
}
