// Stand-in for the ADSuyi ad SDK (cn.zalretro.adsuyi): a banner ad.
package cn.zalretro.adsuyi.ad;

public interface ADSuyiBannerAd extends ADSuyiAd {
}
