// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): a title that follows the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    // The title is leaving the selection; leavePercent goes from 0 to 1
    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    // The title is becoming selected; enterPercent goes from 0 to 1
    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
