// Stand-in for the ADSuyi ad SDK (cn.zalretro.adsuyi): an adapter the SDK starts and asks for loaders.
package cn.zalretro.adsuyi.ad.adapter;

import java.util.List;

import cn.zalretro.adsuyi.ad.data.ADSuyiPlatform;

public interface ADSuyiAdapterIniter {
    void init(ADSuyiPlatform platform, ADSuyiAdapterIniterExtParams extParams);

    boolean inited();

    ADSuyiAdapterLoader getSuyiAdapterLoader(String adType);

    String getAdapterVersion();

    List<String> getSupportADSuyiSdkVersions();
}
