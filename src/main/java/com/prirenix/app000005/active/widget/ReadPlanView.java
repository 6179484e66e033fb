/*
 * A text view for one read-plan step: it shows the step's word count, characters and duration on
 * three lines over a background picked by its status.
 */
package com.prirenix.app000005.active.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.active.promotion.PromotionDetail;

import java.util.List;

/**
 * 阅读计划中的一个节点：显示字数、字符和时长，已达成的节点以红色显示
 */
public class ReadPlanView extends TextView {

    public ReadPlanView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shows the program at index of the whole plan.
     */
    public void setData(int index, List<PromotionDetail.ReadProgram> programs) {
        // index must lie within programs, or get throws.
        PromotionDetail.ReadProgram program = programs.get(index);
        setText(program.textNum + "\n" + program.textChar + "\n" + program.textDuration);
        // Status 1 means reached and gives the red background; any other value gives gray.
        setBackgroundResource(program.status == 1 ? R.drawable.common_round_corner_background_red : R.drawable.common_round_corner_background_gray);
    }
}
