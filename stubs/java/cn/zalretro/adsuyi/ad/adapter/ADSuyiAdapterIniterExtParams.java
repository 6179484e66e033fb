// Stand-in for the ADSuyi ad SDK (cn.zalretro.adsuyi): extra settings given to an adapter at its start.
package cn.zalretro.adsuyi.ad.adapter;

public class ADSuyiAdapterIniterExtParams {
}
