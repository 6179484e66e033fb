// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): the refresh layout as its listeners see it (obfuscated name j).
package com.scwang.smartrefresh.layout.a;

public interface j {
    // Ends the refresh or load in progress
    j c();

    // Turns pull-to-refresh on or off
    j t(boolean enabled);

    // Turns load-more on or off
    j o(boolean enabled);
}
