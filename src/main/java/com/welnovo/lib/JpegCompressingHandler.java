/*
 * A reflection proxy handler that forwards every call to its target, re-encoding a JPEG argument
 * first. When the first argument is a byte array and the second a Camera, as in a picture-taken
 * callback, the bytes are decoded to a Bitmap and compressed again at the camera's configured JPEG
 * quality before the target receives them.
 */
package com.welnovo.lib;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;

import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class JpegCompressingHandler implements InvocationHandler {

    private Object target;

    public JpegCompressingHandler(Object target) {
        this.target = target;
    }

    // XOR-decodes the string, alternating two keys from the last character backwards
    public static String decode(Object object) {
        String str = (String) object;
        int length = str.length();
        // Works in pairs from the end: the last character uses the first key, the one before it
        // the second, and so on. For length 3, indices 2 and 0 take the first key and index 1 the
        // second.
        char[] chars = new char[length];
        int index = length - 1;
        while (index >= 0) {
            int prev = index - 1;
            chars[index] = (char) (str.charAt(index) ^ 0x62);
            if (prev < 0) {
                break;
            }
            index = prev - 1;
            chars[prev] = (char) (str.charAt(prev) ^ 0x66);
        }
        return new String(chars);
    }

    private void onBeforeInvoke(Object[] args) {
        if (args != null && args.length > 0) {
            try {
                // Wrong argument types, a failed decode or any other exception is swallowed, and
                // args keeps what it held at that point.
                byte[] jpegBytes = (byte[]) args[0];
                Camera camera = (Camera) args[1];
                Bitmap bitmap = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length);
                try {
                    ByteArrayOutputStream bos = new ByteArrayOutputStream();
                    Camera.Parameters params = camera.getParameters();
                    bitmap.compress(Bitmap.CompressFormat.JPEG, params.getJpegQuality(), bos);
                    args[0] = bos.toByteArray();
                    bos.close();
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                bitmap.recycle();
            } catch (Exception e) {
            }
        }
    }

    private void onAfterInvoke(Object[] args) {
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {
        onBeforeInvoke(args);
        // Exceptions thrown by the target arrive wrapped in InvocationTargetException and are
        // passed on.
        Object result = method.invoke(target, args);
        onAfterInvoke(args);
        return result;
    }
}
