package unnamed;

/**
 * GL state shared with FaceBeautyRenderer: eglCreated is set once the beauty library has a GL
 * context, so a later init tells the library that the old one is lost.
 */
public class BeautyRenderer {
    public static boolean eglCreated = false;
}
