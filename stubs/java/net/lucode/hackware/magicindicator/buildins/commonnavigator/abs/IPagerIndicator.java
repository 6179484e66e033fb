// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): the mark under the selected title.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

import android.view.View;

public interface IPagerIndicator {
    // Places the mark under from, moved toward to by fraction (0..1); to may be null
    void onPageScrolled(View from, View to, float fraction);
}
