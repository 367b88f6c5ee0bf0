/*
 * A page whose init does no setup and whose title and subtitle are each produced by passing an
 * empty string to a helper, StringDecoder and Detector respectively.
 */
package unnamed;

import android.content.Context;

import com.solrolor.lib.StringDecoder;

public class EmptyConfig extends BaseItemPage {

    public EmptyConfig(Context context) {
        super(context);
    }

    @Override
    protected void init() {

    }

    @Override
    public String getTitle() {
        // The Object cast selects the decode overload that takes Object.
        return StringDecoder.decode((Object) "");
    }

    @Override
    public String getSubtitle() {
        return Detector.detect("");
    }
}
