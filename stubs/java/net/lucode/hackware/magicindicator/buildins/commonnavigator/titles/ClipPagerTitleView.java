// Stand-in for the MagicIndicator library (net.lucode.hackware.magicindicator): a title drawn in the clip colour while the indicator is under it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class ClipPagerTitleView extends TextView implements IPagerTitleView {
    private int textColor;
    private int clipColor;

    public ClipPagerTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    // Size in pixels
    @Override
    public void setTextSize(float size) {
        setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    @Override
    public void setTextColor(int color) {
        textColor = color;
        super.setTextColor(color);
    }

    public void setClipColor(int clipColor) {
        this.clipColor = clipColor;
    }

    @Override
    public void onSelected(int index, int totalCount) {
        super.setTextColor(clipColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        super.setTextColor(textColor);
    }

    // The colour changes when the indicator is half across
    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        // MagicIndicator instead draws the text in both colours and moves the clip edge smoothly
        // with the percent.
        super.setTextColor(leavePercent < 0.5f ? clipColor : textColor);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        super.setTextColor(enterPercent < 0.5f ? textColor : clipColor);
    }
}
