/*
 * Dialog that explains the reading plan rules. The constructor inflates its layout, keeps the view
 * for the rules text and wires the close button to dismiss, and setRegulation fills that text
 * view.
 */
package com.prirenix.app000005.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * 阅读计划的规则说明
 */
public class ReadPlanDialog extends Dialog {

    private final TextView regulationView;

    public ReadPlanDialog(Context context, int themeResId) {
        super(context, themeResId);
        setContentView(R.layout.dialog_read_plan);
        // Looked up after setContentView, because findViewById would return null before the layout
        // is set.
        regulationView = findViewById(R.id.read_plan_regulation_text_view);
        findViewById(R.id.read_plan_close_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setRegulation(String regulation) {
        regulationView.setText(regulation);
    }
}
