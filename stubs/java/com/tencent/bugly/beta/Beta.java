// Stand-in for Bugly's upgrade module (not served by any registry): there is no upgrade unless a
// test's own call offers one; checkUpgrade counts the checks.
package com.tencent.bugly.beta;

public class Beta {

    private static UpgradeInfo upgradeInfo;
    private static int checks;

    public static void offerUpgrade(UpgradeInfo info) {
        upgradeInfo = info;
    }

    public static UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public static void checkUpgrade() {
        checks++;
    }

    public static int checkCount() {
        return checks;
    }
}
