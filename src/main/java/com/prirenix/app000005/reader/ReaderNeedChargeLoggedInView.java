/*
 * Builds the paywall panel that the reader shows to a logged-in user when a chapter needs payment.
 * It inflates one layout, keeps its child views in fields, and fills them from a
 * ChapterPurchaseInfo plus optional bottom recommendations. bindChapter works through its sections
 * in a fixed order, and later sections override the visibility set by earlier ones: account and
 * price lines, discount line, first-pay banner, four-book recommendation row, whole-book price,
 * and finally a pay banner or free offer that hides nearly everything else. releaseImages cancels
 * pending Picasso loads for the three image views the panel loads into.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.ChapterPurchaseInfo;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.StringUtil;
import com.prirenix.app000005.common.widget.FourBookItemView;
import com.prirenix.app000005.search.BottomRecommendation;

import java.util.Locale;

/**
 * 阅读器书币收费界面
 *
 */

class ReaderNeedChargeLoggedInView {

    /**
     * Kept for the click listeners, which open a schema link with it after binding.
     */
    Context context;
    /**
     * Inflated without being attached to the container, so the caller must add it to a parent.
     */
    View rootView;

    // region Header

    // 上分割线
    View separator1View;

    // 章节价格、本章价格
    TextView separatorText;

    // 下分割线
    View separator2View;

    // 账户信息
    ViewGroup accountGroup;
    TextView accountText;       // 我的账号
    TextView vipText;           // vip等级

    // 我的账户余额
    TextView balanceText;

    // 本章原价
    TextView originalPriceText;

    // 本章折扣信息
    View discountLayout;       // 折扣布局
    TextView actualPriceText;       // 实际价格
    TextView offerDiscountText;     // 折扣
    TextView offerDiscountLabelText;  // 无折扣的标记

    // 出版社信息
    TextView publisherText;

    /**
     * Looks up every child view once. All fields, including the body and footer ones declared
     * below, must be set here, because bindChapter uses them without null checks.
     */
    public ReaderNeedChargeLoggedInView(Context context, ViewGroup container) {
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        this.rootView = inflater.inflate(R.layout.reader_view_need_charge_logged_in, container, false);

        this.separator1View = this.rootView.findViewById(R.id.need_charge_logged_in_separator1_view);
        this.separatorText = this.rootView.findViewById(R.id.need_charge_logged_in_separator_text_view);
        this.separator2View = this.rootView.findViewById(R.id.need_charge_logged_in_separator2_view);
        discountLayout = this.rootView.findViewById(R.id.ll_discount);
        this.accountGroup = this.rootView.findViewById(R.id.need_charge_account_group);
        this.accountText = this.rootView.findViewById(R.id.need_charge_account_text_view);
        this.vipText = this.rootView.findViewById(R.id.need_charge_vip_text_view);
        this.balanceText = this.rootView.findViewById(R.id.need_charge_balance_text_view);
        this.originalPriceText = this.rootView.findViewById(R.id.need_charge_original_price_text_view);
        this.actualPriceText = this.rootView.findViewById(R.id.need_charge_actual_price_text_view);
        this.offerDiscountText = this.rootView.findViewById(R.id.need_charge_offer_discount_text_view);
        this.publisherText = this.rootView.findViewById(R.id.need_charge_logged_in_publisher_text_view);
        this.offerDiscountLabelText = this.rootView.findViewById(R.id.need_charge_offer_discount_label_text_view);
        this.bannerImage = rootView.findViewById(R.id.need_charge_logged_in_banner_image_view);
        this.fourBookItemView = rootView.findViewById(R.id.four_item_view);
        this.adImage = rootView.findViewById(R.id.iv_need_charge_ad);
        this.freeLayout = rootView.findViewById(R.id.rl_need_charge_free);
        this.freeHeadText = rootView.findViewById(R.id.tv_need_charge_free_head);
        this.freeTitleText = rootView.findViewById(R.id.iv_need_charge_free_title);
        this.freeContentText = rootView.findViewById(R.id.iv_need_charge_free_content);
        this.freePagerImage = rootView.findViewById(R.id.iv_need_charge_free_pager);
        this.privilegesButton = rootView.findViewById(R.id.need_charge_privileges_button);
    }

    // endregion

    // region Body

    // 图片模块
    ImageView bannerImage;

    // 四本图书模块
    FourBookItemView fourBookItemView;

    // 广告位
    ImageView adImage;

    // 白嫖
    RelativeLayout freeLayout;
    TextView freeHeadText; // 抬头
    TextView freeTitleText; // 标题
    TextView freeContentText; //内容
    ImageView freePagerImage;

    // endregion

    // region Footer

    // 特权按钮
    View privilegesButton;

    // endregion

    public void bindChapter(final ChapterPurchaseInfo chapter, BottomRecommendation bottomRec) {
        // A null chapter leaves every view exactly as it was.
        if (chapter != null) {
            // Made visible again on each bind, because the whole-book and offer branches below may
            // have hidden them on an earlier call.
            discountLayout.setVisibility(View.VISIBLE);
            privilegesButton.setVisibility(View.VISIBLE);
            // A first-pay promotion counts only when it has a picture, and recommendations count
            // only when the list is non-empty.
            boolean hasFirstPay = chapter.firstPay != null && !StringUtil.isEmpty(chapter.firstPay.firstPayPic);
            boolean hasBottomRec = bottomRec != null && bottomRec.recommendations != null && bottomRec.recommendations.size() > 0;
            // Either promotion takes the place of the account line and the original price.
            if (hasFirstPay || hasBottomRec) {
                this.accountGroup.setVisibility(View.GONE);
                this.originalPriceText.setVisibility(View.GONE);
            } else {
                this.accountText.setText(String.format("\u6211\u7684\u8d26\u53f7\uff1a%s", chapter.nickname != null ? chapter.nickname : ""));
                // Level 0 hides the VIP badge; any other value shows it, so level 3 gives "VIP3".
                if (chapter.vipLevel == 0) {
                    this.vipText.setVisibility(View.GONE);
                } else {
                    this.vipText.setText(String.format(Locale.getDefault(), "VIP%d", chapter.vipLevel));
                    this.vipText.setVisibility(View.VISIBLE);
                }
                this.accountGroup.setVisibility(View.VISIBLE);
                this.originalPriceText.setText(String.format(Locale.getDefault(), "\u672c\u7ae0\u539f\u4ef7\uff1a%d\u4e66\u8c46", chapter.paragraphCost));
                this.originalPriceText.setVisibility(View.VISIBLE);
            }


            // A null or empty payDescr hides the publisher line instead of showing a blank row.
            if (android.text.TextUtils.isEmpty(chapter.payDescr)) {
                this.publisherText.setVisibility(View.GONE);
            } else {
                this.publisherText.setText(chapter.payDescr);
                this.publisherText.setVisibility(View.VISIBLE);
            }
            // The balance line shows egold and coupon as two integers.
            this.balanceText.setText(String.format(Locale.getDefault(),"\u8d26\u6237\u4f59\u989d\uff1a%d\u4e66\u8c46 %d\u4e66\u5238", chapter.egold, chapter.coupon));

            // With hasDiscount 0, the panel still shows the paragraphEgold price, but the discount
            // rate is replaced by a label naming the user's VIP level. Any other value shows the
            // rate with one decimal, so a discount of 8.5 is rendered as "8.5" followed by the
            // suffix.
            if (chapter.hasDiscount == 0) {
                this.actualPriceText.setText(String.format(Locale.getDefault(),"\u6298\u6263\u4ef7\u683c\uff1a%d\u4e66\u8c46", chapter.paragraphEgold));
                this.offerDiscountLabelText.setText(String.format(Locale.getDefault(),"VIP%d\u4e0d\u80fd\u4eab\u53d7\u8ba2\u9605\u6298\u6263", chapter.vipLevel));
                this.offerDiscountLabelText.setVisibility(View.VISIBLE);
                this.offerDiscountText.setVisibility(View.GONE);
            } else {
                this.actualPriceText.setText(String.format(Locale.getDefault(),"\u6298\u6263\u4ef7\u683c\uff1a%d\u4e66\u8c46", chapter.paragraphEgold));
                this.offerDiscountText.setText(String.format(Locale.getDefault(),"%.1f\u6298", chapter.discount));
                this.offerDiscountText.setVisibility(View.VISIBLE);
                this.offerDiscountLabelText.setVisibility(View.GONE);
            }

            // The banner shows only when recommendations are absent, so recommendations win when
            // both exist.
            if (hasFirstPay && !hasBottomRec) {
                bannerImage.setVisibility(View.VISIBLE);
                ImageLoader.loadImage2(bannerImage, chapter.firstPay.firstPayPic);
            } else {
                bannerImage.setVisibility(View.GONE);
            }

            if (hasBottomRec) {
                fourBookItemView.setVisibility(View.VISIBLE);
                // Only the first recommendation card is used, and at most its first four items
                // fill the four slots. Slots beyond the item count are not set by this call.
                SectionCard recItem = bottomRec.recommendations.get(0);
                if (recItem.items.size() > 0) {
                    SectionCard.SectionItem recChildItem = recItem.items.get(0);
                    fourBookItemView.setItem1(recChildItem.cover
                            , recChildItem.link
                            , recChildItem.name
                            , recChildItem.reason);
                }

                if (recItem.items.size() > 1) {
                    SectionCard.SectionItem recChildItem = recItem.items.get(1);
                    fourBookItemView.setItem2(recChildItem.cover
                            , recChildItem.link
                            , recChildItem.name
                            , recChildItem.reason);
                }

                if (recItem.items.size() > 2) {
                    SectionCard.SectionItem recChildItem = recItem.items.get(2);
                    fourBookItemView.setItem3(recChildItem.cover
                            , recChildItem.link
                            , recChildItem.name
                            , recChildItem.reason);
                }

                if (recItem.items.size() > 3) {
                    SectionCard.SectionItem recChildItem = recItem.items.get(3);
                    fourBookItemView.setItem4(recChildItem.cover
                            , recChildItem.link
                            , recChildItem.name
                            , recChildItem.reason);
                }

            } else {
                fourBookItemView.setVisibility(View.GONE);
            }

            // Whole-book purchase reuses originalPriceText for the book price and forces it
            // visible, undoing the hide done in the promotion branch above.
            if (chapter.isEntirePurchase == 1) {
                //全本购买
                accountGroup.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.VISIBLE);

                // Both strings end with the same one-character unit suffix.
                String priceDiscount = chapter.wholeBookDiscountPrice + "\u4e66\u8c46";
                String price = chapter.wholeBookPrice + "\u4e66\u8c46";
                // A positive discount price is shown in color, followed by the struck-through list
                // price; otherwise only the list price is shown.
                if (chapter.wholeBookDiscountPrice > 0) {
                    String fullPriceText = "\u5168\u672c\u4ef7\u683c\uff1a" + priceDiscount + " " + price;
                    SpannableString spannableString = new SpannableString(fullPriceText);

                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#ef3a3a"));
                    // The color span starts at 5, the length of the fixed label prefix, and covers
                    // the discount price with its suffix. For wholeBookDiscountPrice 300 and
                    // wholeBookPrice 500, each part is 4 characters, so the color runs from 5 to 9
                    // and the full text is 14 long.
                    spannableString.setSpan(colorSpan, 5, 5 + priceDiscount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

                    StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
                    // lastIndexOf finds the list price after the space, even when its text equals
                    // the discount price. In the example it returns 10, so the strikethrough
                    // covers characters 10 to 14.
                    spannableString.setSpan(strikethroughSpan, fullPriceText.lastIndexOf(price), fullPriceText.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                    originalPriceText.setText(spannableString);
                } else {
                    originalPriceText.setText(String.format(Locale.getDefault(),
                            "\u5168\u672c\u4ef7\u683c\uff1a%d\u4e66\u8c46", chapter.wholeBookPrice));
                }
            }

            // A pay banner or free offer wins over everything above. adImage and freeLayout are
            // hidden first and shown only for the offer this chapter carries.
            adImage.setVisibility(View.GONE);
            freeLayout.setVisibility(View.GONE);
            // Either offer hides the account, price, discount, privileges, recommendation and
            // banner sections, whatever the steps above decided.
            if ((chapter.needPayBanner != null) || (chapter.needPayFree != null)) {
                accountGroup.setVisibility(View.GONE);
                discountLayout.setVisibility(View.GONE);
                originalPriceText.setVisibility(View.GONE);
                privilegesButton.setVisibility(View.GONE);
                fourBookItemView.setVisibility(View.GONE);
                bannerImage.setVisibility(View.GONE);

                if (chapter.needPayBanner != null) {
                    adImage.setVisibility(View.VISIBLE);
                    ImageLoader.loadImage2(adImage, chapter.needPayBanner.pic);

                    // Replaced on every bind that carries a banner; it opens the schema of the
                    // captured chapter's banner.
                    adImage.setOnClickListener(new OnNoRepeatClickListener() {
                        @Override
                        public void onNoRepeatClick(View v) {
                            PushHelper.openSchema(context, chapter.needPayBanner.schema);
                        }
                    });
                }

                // A chapter can carry both offers, in which case the ad image and the free layout
                // are shown together.
                if (chapter.needPayFree != null) {
                    freeLayout.setVisibility(View.VISIBLE);
                    // The header is fixed text with its trailing part colored through an HTML font
                    // tag; it does not come from the chapter.
                    freeHeadText.setText(Html.fromHtml("\u9650\u65f6\u514d\u8d39 \u5168\u672c\u7545\u8bfb<font color='#ef3a3a'>(\u4ec5\u9650\u4eca\u65e5)</font>"));
                    freeTitleText.setText(chapter.needPayFree.title);
                    freeContentText.setText(chapter.needPayFree.summary);
                    ImageLoader.loadImage2(freePagerImage, chapter.needPayFree.pic);
                    // One listener is shared by the title, the summary and the image, so a tap on
                    // any of them opens the same schema.
                    OnNoRepeatClickListener listener = new OnNoRepeatClickListener() {
                        @Override
                        public void onNoRepeatClick(View v) {
                            PushHelper.openSchema(context, chapter.needPayFree.schema);
                        }
                    };

                    freeTitleText.setOnClickListener(listener);
                    freeContentText.setOnClickListener(listener);
                    freePagerImage.setOnClickListener(listener);
                }
            }
        }
    }

    /**
     * Cancels pending loads for the three ImageViews this class loads into, so that a late bitmap
     * is not delivered to a discarded view.
     */
    public void releaseImages() {
        ImageLoader.getPicasso().cancelRequest(freePagerImage);
        ImageLoader.getPicasso().cancelRequest(adImage);
        ImageLoader.getPicasso().cancelRequest(bannerImage);
    }
}
