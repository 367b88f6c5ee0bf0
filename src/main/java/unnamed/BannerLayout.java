/*
 * Builds a page of labeled entries, each tied to a new DelayTask for the inherited owner and
 * passed either -1 or -2. The title, subtitle and every label are computed by a decode call when
 * requested, with labels alternating between StringDecoder and PayManager. When buildChildren and
 * the title getters run is decided by BaseItemPage, since all three are overrides.
 */
package unnamed;

import android.content.Context;

import com.solrolor.lib.pay.PayManager;

public class BannerLayout extends BaseItemPage {

    public BannerLayout(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        // The title is produced afresh on each call and is not cached in a field.
        return StringDecoder.decode("");
    }

    @Override
    public String getSubtitle() {
        return PayManager.decode("");
    }

    @Override
    protected void buildChildren() {
        // Twenty-nine entries are added in a fixed sequence, each with its own DelayTask.
        // Reordering or removing a line changes which label is paired with which task argument.
        addItem(PayManager.decode(""), new DelayTask(owner, -1));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -2));
        addItem(PayManager.decode(""), new DelayTask(owner, -2));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -2));
        addItem(PayManager.decode(""), new DelayTask(owner, -1));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -1));
        addItem(PayManager.decode(""), new DelayTask(owner, -1));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -2));
        addItem(PayManager.decode(""), new DelayTask(owner, -1));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -2));
        addItem(PayManager.decode(""), new DelayTask(owner, -2));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -2));
        addItem(PayManager.decode(""), new DelayTask(owner, -2));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -1));
        addItem(PayManager.decode(""), new DelayTask(owner, -2));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -1));
        addItem(PayManager.decode(""), new DelayTask(owner, -2));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -2));
        addItem(PayManager.decode(""), new DelayTask(owner, -1));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -2));
        addItem(PayManager.decode(""), new DelayTask(owner, -2));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -1));
        addItem(PayManager.decode(""), new DelayTask(owner, -2));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -2));
        addItem(PayManager.decode(""), new DelayTask(owner, -2));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -2));
        addItem(PayManager.decode(""), new DelayTask(owner, -1));
        addItem(StringDecoder.decode(""), new DelayTask(owner, -2));
        addItem(PayManager.decode(""), new DelayTask(owner, -1));
    }

}
