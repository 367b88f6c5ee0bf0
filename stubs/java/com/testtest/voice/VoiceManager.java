// Stand-in for the voice/texture SDK (com.testtest.voice, a native library that no registry serves).
// It keeps the id and height of the last texture handed to it. Nothing is drawn.
package com.testtest.voice;

public class VoiceManager {
    public static int lastTexture;
    public static int lastHeight;

    public static void ChangeTexture(int texture, int width, int height, byte[] data, int rotation) {
        lastTexture = texture;
        lastHeight = height;
    }
}
