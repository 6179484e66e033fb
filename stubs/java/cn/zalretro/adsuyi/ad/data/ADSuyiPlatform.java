// Stand-in for the ADSuyi ad SDK (cn.zalretro.adsuyi): an ad platform an adapter serves.
package cn.zalretro.adsuyi.ad.data;

public class ADSuyiPlatform {
}
