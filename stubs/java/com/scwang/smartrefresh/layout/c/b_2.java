// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): load-more listener (obfuscated name b).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface b_2 {
    // More asked for
    void b(j refreshLayout);
}
