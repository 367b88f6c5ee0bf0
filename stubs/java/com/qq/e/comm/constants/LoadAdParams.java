// Stand-in for the GDT ad SDK's request parameters (not served by any registry).
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {

    public void setDevExtra(Map<String, String> devExtra) {
    }
}
