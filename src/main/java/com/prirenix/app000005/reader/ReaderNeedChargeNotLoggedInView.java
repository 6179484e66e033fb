/*
 * Fills the paywall panel shown to a user who is not logged in with either the whole-book price or
 * the chapter price, plus a publisher note. The constructor inflates the layout without attaching
 * it and keeps the child views; bindChapter then sets the two texts and can be called again with
 * new data.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.ChapterPurchaseInfo;

import java.util.Locale;

/**
 * 阅读器书币收费界面
 *
 */

class ReaderNeedChargeNotLoggedInView {

    View view;

    // 上分割线
    View separator1View;

    // 章节价格、本章价格
    TextView separatorText;

    // 下分割线
    View separator2View;

    // 本章价格
    TextView priceText;

    // 出版社信息
    TextView publisherText;

    public ReaderNeedChargeNotLoggedInView(Context context, ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(context);
        view = inflater.inflate(R.layout.reader_view_need_charge_not_logged_in, container, false);

        this.separator1View = this.view.findViewById(R.id.need_charge_not_logged_in_separator1_view);
        this.separatorText = this.view.findViewById(R.id.need_charge_not_logged_in_separator_text_view);
        this.separator2View = this.view.findViewById(R.id.need_charge_not_logged_in_separator2_view);
        this.priceText = this.view.findViewById(R.id.need_charge_not_logged_in_price_text_view);
        this.publisherText = this.view.findViewById(R.id.need_charge_not_logged_in_publisher_text_view);
    }

    public void bindChapter(ChapterPurchaseInfo chapter) {
        // A null chapter takes the else branch, where %s formats the empty string, so the price
        // line shows only its label.
        if (chapter != null && chapter.isEntirePurchase == 1) {
            this.priceText.setText(String.format(Locale.getDefault(), "\u5168\u672c\u4ef7\u683c\uff1a%s\u4e66\u8c46", chapter != null ? chapter.wholeBookPrice : ""));
        } else {
            this.priceText.setText(String.format(Locale.getDefault(), "\u672c\u7ae0\u4ef7\u683c\uff1a%s", chapter != null ? chapter.paragraphCost : ""));
        }
        // Falls back to a fixed note when the chapter is null or has no payDescr.
        this.publisherText.setText(chapter != null && !android.text.TextUtils.isEmpty(chapter.payDescr) ? chapter.payDescr : "\u8bf7\u652f\u6301\u70ed\u95e8\u5c0f\u8bf4\u9605\u8bfb\u4f5c\u8005\u539f\u521b\u4f5c\u54c1");
    }
}
