// Stand-in for Bugly's upgrade description (not served by any registry).
package com.tencent.bugly.beta;

public class UpgradeInfo {

    // 1: suggested, 2: forced.
    public int upgradeType;
    public String newFeature;
}
