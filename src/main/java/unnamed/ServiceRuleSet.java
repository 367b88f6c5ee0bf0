package unnamed;

import android.content.Context;

import com.welnovia.lib.utils.TextResources;

public class ServiceRuleSet extends BaseItemPage {

    public ServiceRuleSet(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return TextResources.decode("");
    }

    @Override
    public String getLabel() {
        return PreferenceWriter.decode("");
    }

    @Override
    protected void registerRules() {
        addRule(PreferenceWriter.decode(""), new DelayTask(mContext, -1));
        addRule(TextResources.decode(""), new DelayTask(mContext, -1));
        addRule(PreferenceWriter.decode(""), new DelayTask(mContext, -1));
    }
}
