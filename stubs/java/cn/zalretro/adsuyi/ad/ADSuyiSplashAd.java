// Stand-in for the ADSuyi ad SDK (cn.zalretro.adsuyi): a splash ad.
package cn.zalretro.adsuyi.ad;

public interface ADSuyiSplashAd extends ADSuyiAd {
}
