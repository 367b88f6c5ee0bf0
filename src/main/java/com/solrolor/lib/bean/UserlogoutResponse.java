/*
 * Bean for a logout reply holding a state code and a message, plus a static decoder. The decoder
 * uses the same backward alternating XOR walk as UpgradeRequest.decodeString but different keys.
 */
package com.solrolor.lib.bean;

public class UserlogoutResponse
{

    private String msg;
    private int state;

    public UserlogoutResponse()
    {
    }

    // Undoes the alternating XOR (0x14 / 0x44) applied from the end of the string
    public static String decodeString(Object obj)
    {
        String src = (String)obj;
        int length = src.length();
        char buf[] = new char[length];
        int i = length - 1;
        // As in UpgradeRequest.decodeString, the last character always takes 0x14 and the keys
        // alternate toward index 0. A non-String or null argument throws.
        while (i >= 0)
        {
            buf[i] = (char)(src.charAt(i) ^ 0x14);
            int j = i - 1;
            if (j < 0)
                break;
            i = j - 1;
            buf[j] = (char)(src.charAt(j) ^ 0x44);
        }
        return new String(buf);
    }

    public String getMsg()
    {
        return msg;
    }

    public int getState()
    {
        return state;
    }

    public void setMsg(String s)
    {
        msg = s;
    }

    public void setState(int i)
    {
        state = i;
    }
}
