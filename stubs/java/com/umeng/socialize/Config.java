// Stand-in for the Umeng share SDK (com.umeng.socialize): SDK switches.
package com.umeng.socialize;

public class Config {
    // Share to WeChat through Umeng's own WeChat handling
    public static boolean isUmengWx;
}
