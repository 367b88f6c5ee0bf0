package unnamed;

import android.content.Context;

import com.welnovia.lib.utils.TextResources;

public class ProcessRuleSet extends BaseItemPage {
    public ProcessRuleSet(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return AndroidVersions.isNewAndroid() ?
                ProcessStrings.decode("") :
                TextResources.decode("");
    }

    @Override
    public String getLabel() {
        return AndroidVersions.isNewAndroid() ?
                ProcessStrings.decode("") :
                TextResources.decode("");
    }

    @Override
    protected void registerRules() {
        addRule(ProcessStrings.decode(""), new PriorityTask(mContext, 0, -1000));
        addRule(TextResources.decode(""), new PriorityTask(mContext, 0, -1000));

        addRule(ProcessStrings.decode(""), new PriorityTask(mContext, 0, -1000));
        addRule(TextResources.decode(""), new PriorityTask(mContext, 0, -1000));
    }
}
