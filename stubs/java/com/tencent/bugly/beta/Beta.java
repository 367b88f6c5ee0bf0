// Stand-in for Bugly's upgrade module (not served by any registry): there is no upgrade unless a
// test's own call offers one; checkUpgrade does nothing.
package com.tencent.bugly.beta;

public class Beta {

    private static UpgradeInfo upgradeInfo;

    public static void offerUpgrade(UpgradeInfo info) {
        upgradeInfo = info;
    }

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public static void checkUpgrade() {
    }
}
