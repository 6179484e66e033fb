// Stand-in for SmartRefreshLayout (com.scwang.smartrefresh): refresh listener (obfuscated name d).
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.j;

public interface d_2 {
    // Refresh asked for
    void a(j refreshLayout);
}
