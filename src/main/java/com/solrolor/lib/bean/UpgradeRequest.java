/*
 * Carries the channel id, package name and integer version of an upgrade request as a
 * Gson-mappable bean, with a static string decoder beside the accessors.
 */
package com.solrolor.lib.bean;

import com.google.gson.annotations.SerializedName;

public class UpgradeRequest
{

    private int chanleid;
    /**
     * Maps this field to the JSON key package, which Java cannot use as an identifier.
     */
    @SerializedName("package")
    private String packageX;
    private int ver;

    public UpgradeRequest()
    {
    }

    // Undoes the alternating XOR (0x08 / 0x4d) applied from the end of the string
    public static String decodeString(Object obj)
    {
        // The cast throws ClassCastException for a non-String argument, and a null argument fails
        // at length(). An empty string yields an empty result.
        String src = (String)obj;
        int length = src.length();
        char buf[] = new char[length];
        int i = length - 1;
        // Each pass walks backward two characters, so the last character and every second one
        // before it get XOR 8, and the others get 0x4d. For length 3, indices 2 and 0 use 8 and
        // index 1 uses 0x4d.
        while (i >= 0)
        {
            buf[i] = (char)(src.charAt(i) ^ 8);
            int j = i - 1;
            // Stops once index 0 has been handled by the XOR-8 branch, which happens when the
            // length is odd.
            if (j < 0)
                break;
            i = j - 1;
            buf[j] = (char)(src.charAt(j) ^ 0x4d);
        }
        return new String(buf);
    }

    public int getChanleid()
    {
        return chanleid;
    }

    public String getPackageX()
    {
        return packageX;
    }

    public int getVer()
    {
        return ver;
    }

    public void setChanleid(int chanleid)
    {
        this.chanleid = chanleid;
    }

    public void setPackageX(String packageX)
    {
        this.packageX = packageX;
    }

    public void setVer(int ver)
    {
        this.ver = ver;
    }
}
