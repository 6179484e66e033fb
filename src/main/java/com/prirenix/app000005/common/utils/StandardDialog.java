/*
 * General dialog with a title, content, a message and one or two buttons. The constructor inflates
 * the layout without a window title and with a transparent window background, then keeps each
 * part's view. Texts pass through showText, which hides a part whose text is null or empty.
 * Buttons pass through setButton, which shows the button, renders its text as HTML and runs the
 * caller's listener before dismissing. The alias setters forward to the same paths.
 */
package com.prirenix.app000005.common.utils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.prirenix.app000005.R;

/**
 * 通用对话框：标题、正文、说明和一到两个按钮。按钮文字可带 html（如 font color），
 * 空文字的部分不显示；点击按钮先调监听再关闭
 */
public class StandardDialog extends Dialog {

    private TextView titleView;
    private TextView contentView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;
    private View buttonDivider;

    public StandardDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_standard);
        // The transparent background removes the default window frame around the inflated layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        titleView = findViewById(R.id.standard_dialog_title);
        contentView = findViewById(R.id.standard_dialog_content);
        messageView = findViewById(R.id.standard_dialog_message);
        leftButton = findViewById(R.id.standard_dialog_left_button);
        rightButton = findViewById(R.id.standard_dialog_right_button);
        buttonDivider = findViewById(R.id.standard_dialog_button_divider);
    }

    /**
     * With a String parameter this overloads Dialog's setTitle(CharSequence) rather than
     * overriding it. A String argument reaches showText, while a CharSequence argument goes to the
     * window title.
     */
    public void setTitle(String title) {
        showText(titleView, title);
    }

    public void setTitleText(String title) {
        setTitle(title);
    }

    public void setContent(String content) {
        showText(contentView, content);
    }

    public void setContentText(String content) {
        setContent(content);
    }

    public void setMessage(String message) {
        showText(messageView, message);
    }

    public void setLeftButton(String text, View.OnClickListener listener) {
        setButton(leftButton, text, listener);
        // The divider goes with the left button, so a two-button row shows a separator;
        // setSingleButton hides it again.
        buttonDivider.setVisibility(View.VISIBLE);
    }

    public void setNegativeButton(String text, View.OnClickListener listener) {
        setLeftButton(text, listener);
    }

    public void setRightButton(String text, View.OnClickListener listener) {
        setButton(rightButton, text, listener);
    }

    public void setPositiveButton(String text, View.OnClickListener listener) {
        setRightButton(text, listener);
    }

    /**
     * The only button: any left button is removed.
     */
    public void setSingleButton(String text, View.OnClickListener listener) {
        // Hiding the left button and the divider undoes any earlier setLeftButton, so the right
        // button stands alone.
        leftButton.setVisibility(View.GONE);
        buttonDivider.setVisibility(View.GONE);
        setButton(rightButton, text, listener);
    }

    public void setConfirmButton(String text, View.OnClickListener listener) {
        setSingleButton(text, listener);
    }

    private void setButton(TextView button, String text, final View.OnClickListener listener) {
        button.setVisibility(View.VISIBLE);
        button.setText(Html.fromHtml(text == null ? "" : text));
        // The callers' listeners never dismiss: every button closes the dialog after its listener
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClick(v);
                }
                dismiss();
            }
        });
    }

    private static void showText(TextView view, String text) {
        // For null, an empty string goes to setText so Html.fromHtml never receives null.
        // Visibility follows the raw text, so text whose HTML renders to nothing still leaves the
        // view visible.
        view.setText(text == null ? "" : Html.fromHtml(text));
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
