// Stand-in for the ADSuyi ad SDK (cn.zalretro.adsuyi): a native (feed) ad.
package cn.zalretro.adsuyi.ad;

public interface ADSuyiNativeAd extends ADSuyiAd {
}
