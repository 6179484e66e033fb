/*
 * Fills the purchase panel for a chapter that requires payment. It shows the user's balance and
 * either the chapter price or a limited-free countdown, and it switches to whole-book mode when
 * the chapter is sold only as a whole book. The constructor inflates the layout without attaching
 * it and keeps the views. bindNovel writes texts and visibility in two passes, and the whole-book
 * pass runs last, overriding the button text, price text and several visibilities. In whole-book
 * mode the button opens a confirmation dialog whose confirm action passes the novel id to
 * NovelCache.buyBook.
 */
package com.prirenix.app000005.reader;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.DialogUtils;
import com.prirenix.app000005.common.utils.NovelCache;
import com.prirenix.app000005.common.utils.StandardDialog;

import java.util.HashMap;
import java.util.Locale;

public class ReaderNeedPayChargeView {
    /**
     * Used to build the confirmation dialog and cast to BaseActivity for the purchase, so it must
     * be a BaseActivity whenever the whole-book button can be tapped.
     */
    Context context;
    View view;

    TextView titleText;
    TextView chapterText;
    // 上分割线
    View separator1View;

    // 章节价格、本章价格
    TextView separatorText;

    // 下分割线
    View separator2View;

    // 我的账户余额
    TextView balanceText;

    TextView originalPriceText;

    // 本章折扣信息
    TextView actualPriceText;
    TextView offerDiscountText;
    TextView discountText;
    TextView priceLabelText;
    TextView buyText;

    TextView noteText;
    // 我的账户
    TextView balanceLabelText;
    // 不能享受的折扣标签
    TextView offerDiscountLabelText;
    // 下载多少章
    TextView downloadText;
    // 复选框
    CheckBox remindCheckBox;
    // 继续阅读
    Button continueButton;

    public ReaderNeedPayChargeView(Context context, ViewGroup container) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the caller must add view to a container.
        this.view = inflater.inflate(R.layout.reader_view_need_pay_charge, container, false);

        this.separator1View = this.view.findViewById(R.id.need_charge_logged_in_separator1_view);
        this.separatorText = this.view.findViewById(R.id.need_charge_logged_in_separator_text_view);
        this.separator2View = this.view.findViewById(R.id.need_charge_logged_in_separator2_view);
        this.balanceText = this.view.findViewById(R.id.need_charge_balance_text_view);
        this.actualPriceText = this.view.findViewById(R.id.need_charge_actual_price_text_view);
        this.offerDiscountText = this.view.findViewById(R.id.need_charge_offer_discount_text_view);
        this.balanceLabelText = this.view.findViewById(R.id.eed_charge_balance_label_text_view);
        this.offerDiscountLabelText = this.view.findViewById(R.id.need_charge_offer_discount_label_text_view);
        this.remindCheckBox = this.view.findViewById(R.id.need_pay_checkbox);
        this.downloadText = this.view.findViewById(R.id.tv_download);
        this.continueButton = this.view.findViewById(R.id.need_pay_continue_read);
    }

    /**
     * chapter is dereferenced at once and must not be null; novel is read only when the whole-book
     * button is tapped.
     */
    public void bindNovel(final BookInfo novel, ChapterPurchaseInfo chapter) {
        this.balanceText.setText(String.format(Locale.getDefault(),"\u8d26\u6237\u4f59\u989d\uff1a%d\u4e66\u8c46 %d\u4e66\u5238", chapter.egold, chapter.coupon));
        // limitFree 1 replaces the price with a free label and reuses offerDiscountLabelText for
        // the remaining time.
        if (chapter.limitFree == 1) {
            this.continueButton.setText("\u4eca\u65e5\u514d\u8d39\u9605\u8bfb");
            this.offerDiscountText.setVisibility(View.GONE);
            this.offerDiscountLabelText.setVisibility(View.VISIBLE);
            this.actualPriceText.setText(Html.fromHtml("\u6298\u6263\u4ef7\u683c\uff1a<html><font color='#ef3a3a'>\u514d\u8d39</font></html>"));
            long leftSeconds = chapter.leftSeconds;
            // Splits leftSeconds into whole days, hours and minutes and drops the leftover
            // seconds. For 93784 seconds: 1 day leaves 7384, 2 hours leave 184, and that gives 3
            // minutes.
            long days = leftSeconds / (24 * 60 * 60);
            long leftSecondsAfterDay = leftSeconds - days * 24 * 60 * 60;
            long hours = leftSecondsAfterDay / (60 * 60);
            long leftSecondsAfterHours = leftSecondsAfterDay - hours * 60 * 60;
            long minutes = leftSecondsAfterHours / 60;
            // Each value below 10 gets one leading zero, so the example shows 01, 02 and 03
            // between the unit labels; values of 100 or more keep all their digits.
            String buffer = "\u5269\u4f59" + (days >= 10 ? String.valueOf(days) : "0" + days) +
                    "\u5929 " + (hours >= 10 ? String.valueOf(hours) : "0" + hours) +
                    "\u5c0f\u65f6" + (minutes >= 10 ? String.valueOf(minutes) : "0" + minutes) +
                    "\u5206";
            this.offerDiscountLabelText.setText(buffer);
        } else {
            this.continueButton.setText("\u7ee7\u7eed\u9605\u8bfb");
            // Without a discount, the price shown is paragraphCost and the label names the VIP
            // level; with a discount, it is paragraphEgold plus the rate with one decimal.
            if (chapter.hasDiscount == 0) {
                this.actualPriceText.setText(String.format(Locale.getDefault(),"\u6298\u6263\u4ef7\u683c\uff1a%d\u4e66\u8c46", chapter.paragraphCost));
                this.offerDiscountLabelText.setText(String.format(Locale.getDefault(),"VIP%d\u4e0d\u80fd\u4eab\u53d7\u8ba2\u9605\u6298\u6263", chapter.vipLevel));
                this.offerDiscountText.setVisibility(View.GONE);
                this.offerDiscountLabelText.setVisibility(View.VISIBLE);
            } else {
                this.actualPriceText.setText(String.format(Locale.getDefault(),"\u6298\u6263\u4ef7\u683c\uff1a%d\u4e66\u8c46", chapter.paragraphEgold));
                this.offerDiscountText.setText(String.format(Locale.getDefault(),"%.1f\u6298", chapter.discount));
                this.offerDiscountText.setVisibility(View.VISIBLE);
                this.offerDiscountLabelText.setVisibility(View.GONE);
            }
        }

        // Runs after the branches above, so its texts and hidden views win; the countdown or VIP
        // label is hidden again here.
        if (chapter.isEntirePurchase == 1) {
            //全本购买
            separatorText.setText("\u5168\u672c\u8d2d\u4e70");
            continueButton.setText("\u5168\u672c\u8d2d\u4e70");
            // Replaced on every whole-book bind; the tap only opens a confirmation, and the
            // purchase starts from the dialog's confirm button.
            continueButton.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    final StandardDialog standardDialog = DialogUtils.createDialog(context);
                    standardDialog.setMessage(String.format("\u5373\u5c06\u5168\u672c\u8d2d\u4e70\u300a%s\u300b", novel.novelName));
                    standardDialog.setNegativeButton("\u53d6\u6d88", null);
                    standardDialog.setPositiveButton("<font color='#ef3a3a'>\u786e\u8ba4</font>", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Only novel_id is sent, and the cast requires context to be a
                            // BaseActivity.
                            HashMap<String, String> par = new HashMap<>();
                            par.put("novel_id", novel.novelId);
                            NovelCache.buyBook((BaseActivity) context, par);
                        }
                    });
                }
            });
            balanceLabelText.setVisibility(View.GONE);
            offerDiscountText.setVisibility(View.GONE);
            offerDiscountLabelText.setVisibility(View.GONE);
            remindCheckBox.setVisibility(View.GONE);
            downloadText.setVisibility(View.GONE);
            String priceDiscount = chapter.wholeBookDiscountPrice + "\u4e66\u8c46";
            String price = chapter.wholeBookPrice + "\u4e66\u8c46";
            // The spans follow the same rule as the logged-in view, but the result goes into
            // actualPriceText. For prices 80 and 120, the discount part is 3 characters, colored
            // from 5 to 8; the list price begins at 9 by lastIndexOf and is struck through to 13,
            // the full length.
            if (chapter.wholeBookDiscountPrice > 0) {
                String fullPriceText = "\u5168\u672c\u4ef7\u683c\uff1a" + priceDiscount + " " + price;
                SpannableString spannableString = new SpannableString(fullPriceText);

                ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ef3a3a"));
                spannableString.setSpan(colorSpan, 5, 5 + priceDiscount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                spannableString.setSpan(strikethroughSpan, fullPriceText.lastIndexOf(price), fullPriceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                actualPriceText.setText(spannableString);
            } else {
                actualPriceText.setText(String.format(Locale.getDefault(),
                        "\u5168\u672c\u4ef7\u683c\uff1a%d\u4e66\u8c46", chapter.wholeBookPrice));
            }
        }
    }
}
