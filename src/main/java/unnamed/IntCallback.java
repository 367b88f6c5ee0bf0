package unnamed;

/** Gets the button a dialog was closed with. */
public interface IntCallback {
    void onResult(int result);
}
