package unnamed;

/** Result of PayHelper.pay, on the main thread. */
public interface PayCallback {
    void onFailure();

    // orderNo: the order the pay app reported paid, for the server to confirm.
    void onSuccess(String orderNo);
}
