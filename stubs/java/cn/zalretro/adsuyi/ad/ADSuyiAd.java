// Stand-in for the ADSuyi ad SDK (cn.zalretro.adsuyi): an ad of the SDK. No ad is ever loaded here.
package cn.zalretro.adsuyi.ad;

public interface ADSuyiAd {
    // Key of this ad, unique among loaded ads
    String getKey();

    // Kind of ad, as the SDK names it
    String getAdType();
}
