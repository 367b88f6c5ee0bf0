// Stand-in for the voice/texture SDK (com.testtest.voice, a native library that no registry serves).
// It counts the textures handed to it and keeps the last one's id and size. Nothing is drawn.
package com.testtest.voice;

public class VoiceManager {
    public static int frames;
    public static int lastTexture;
    public static int lastWidth;
    public static int lastHeight;

    public static void ChangeTexture(int texture, int width, int height, byte[] data, int rotation) {
        frames++;
        lastTexture = texture;
        lastWidth = width;
        lastHeight = height;
    }
}
