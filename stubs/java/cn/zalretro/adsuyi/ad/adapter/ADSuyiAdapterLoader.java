// Stand-in for the ADSuyi ad SDK (cn.zalretro.adsuyi): loads one kind of ad for an adapter.
package cn.zalretro.adsuyi.ad.adapter;

public interface ADSuyiAdapterLoader {
}
