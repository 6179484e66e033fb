/*
 * View contract for the share-income page: it receives the whole ShareInComeBean to display.
 */
package com.prirenix.app000005.personalcenter.viewinterface;

import com.prirenix.app000005.personalcenter.bean.ShareInComeBean;

/**
 * 分享赚钱页
 */
public interface ShareInComeView {
    void showData(ShareInComeBean shareInComeBean);
}
