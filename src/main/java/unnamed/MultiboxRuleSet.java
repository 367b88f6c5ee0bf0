package unnamed;

import android.content.Context;
import android.os.Build;

import java.util.Arrays;

public class MultiboxRuleSet extends BaseItemPage {

    public MultiboxRuleSet(Context context) {
        super(context);
    }

    @Override
    public String getTitle() {
        return ServiceStrings.decode("");
    }

    @Override
    public String getLabel() {
        return PackageStrings.decode("");
    }

    @Override
    protected void registerRules() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
            addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
            addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
            addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
            addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
            addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
            addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
            addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
        }
        addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
        addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
        addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
        addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
        addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
        addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
        addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
        addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
        addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
        addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
        addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
        addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
        addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
        addRule(ServiceStrings.decode(""), new DelayTask(mContext, -2));
        addRule(PackageStrings.decode(""), new DelayTask(mContext, -2));
        addRule(ServiceStrings.decode(""), new DelayTask(mContext, -1));
        addRule(PackageStrings.decode(""), new ValueProxyHandler(mContext, Arrays.asList(ServiceStrings.decode(""), PackageStrings.decode(""), ServiceStrings.decode(""))));
    }
}
