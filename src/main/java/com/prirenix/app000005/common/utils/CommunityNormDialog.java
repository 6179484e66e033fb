/*
 * Shows a dialog with cancel and confirm buttons. The cancel button calls cancel(), which goes
 * through the same OnCancelListener as the back key, so cancelListener has one path. Confirm
 * dismisses the dialog and then calls confirmListener.
 */
package com.prirenix.app000005.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;

import com.prirenix.app000005.R;

/**
 * 社区规范对话框：发言前阅读，确认后才可发言
 */
public class CommunityNormDialog extends Dialog {

    public interface CommunityCancelListener {
        void onCancel();
    }

    public interface CommunityConfirmListener {
        void onConfirm();
    }

    /**
     * Either listener may be null. Back or cancel counts as cancel.
     */
    public CommunityNormDialog(Context context, final CommunityCancelListener cancelListener,
                               final CommunityConfirmListener confirmListener) {
        super(context);
        // Android requires the window feature to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_community_norm);
        // The transparent window background lets only the layout's own background show, without
        // the default dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
            }
        });
        findViewById(R.id.community_norm_cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the OnCancelListener set above runs.
                cancel();
            }
        });
        findViewById(R.id.community_norm_confirm_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dismiss() does not trigger the OnCancelListener, so confirming never reports a
                // cancel.
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
            }
        });
    }
}
