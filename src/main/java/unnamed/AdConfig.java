package unnamed;

import android.app.AlertDialog;

import com.hello.wxspmy.R;
import com.qq.e.comm.compliance.DownloadConfirmListener;

/** GDT ad settings: an ad that downloads an app asks the user first. */
public class AdConfig {

    public static boolean downloadConfirmEnabled = true;

    public static DownloadConfirmListener downloadConfirmListener = (activity, infoUrl, confirm) ->
            new AlertDialog.Builder(activity)
                    .setMessage(R.string.ad_download_confirm)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> confirm.run())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
}
