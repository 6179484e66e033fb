/*
 * Holds nine view references (seven TextViews, one CheckBox and one ImageView) for callers that
 * set them once and read them back later. Each field has a setter that rejects null and a getter
 * that throws an UninitializedPropertyAccessException naming the field while it is still unset.
 * Every getter therefore depends on its matching setter having run first. Several field names
 * match those in the sibling holder, but this one has a confirm button and a checkbox where that
 * one has a charge button.
 */
package com.landevan.duihuaedit.novel.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * No constructor is declared, so all nine fields begin null, and any getter called before its
 * setter throws.
 */
public final class ReadShowConsumptionRemindHolder {

    @org.jetbrains.annotations.NotNull
    public TextView balanceTextView;
    @org.jetbrains.annotations.NotNull
    public TextView priceTextView;
    @org.jetbrains.annotations.NotNull
    public TextView discountTextView;
    @org.jetbrains.annotations.NotNull
    public TextView levelTextView;
    @org.jetbrains.annotations.NotNull
    public TextView vipButton;
    @org.jetbrains.annotations.NotNull
    public TextView confirmButton;
    /**
     * The CheckBox is the only field of this type. Its getter hands back the stored widget
     * reference itself, so the checked state read through it is that widget's current state.
     */
    @org.jetbrains.annotations.NotNull
    public CheckBox consumptionRemindCheckBox;
    /**
     * This field and the ImageView below are independent: setting one does not set the other, and
     * each getter checks only its own field.
     */
    @org.jetbrains.annotations.NotNull
    public TextView consumptionRemindFirstChargeTextView;
    @org.jetbrains.annotations.NotNull
    public ImageView firstChargeImageView;

    @org.jetbrains.annotations.NotNull
    public final TextView getBalanceTextView() {
        // Reading the field into a local means the null test and the returned value come from a
        // single read.
        TextView t = this.balanceTextView;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("balanceTextView");
        }
        return t;
    }

    public final void setBalanceTextView(@org.jetbrains.annotations.NotNull TextView value) {
        // Null is refused here, so after the first successful call the field stays non-null
        // through any later setter calls. A later call simply replaces the stored view.
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.balanceTextView = value;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getPriceTextView() {
        TextView t = this.priceTextView;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("priceTextView");
        }
        return t;
    }

    public final void setPriceTextView(@org.jetbrains.annotations.NotNull TextView value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.priceTextView = value;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getDiscountTextView() {
        TextView t = this.discountTextView;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("discountTextView");
        }
        return t;
    }

    public final void setDiscountTextView(@org.jetbrains.annotations.NotNull TextView value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.discountTextView = value;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getLevelTextView() {
        TextView t = this.levelTextView;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("levelTextView");
        }
        return t;
    }

    public final void setLevelTextView(@org.jetbrains.annotations.NotNull TextView value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.levelTextView = value;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getVipButton() {
        TextView t = this.vipButton;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vipButton");
        }
        return t;
    }

    public final void setVipButton(@org.jetbrains.annotations.NotNull TextView value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.vipButton = value;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getConfirmButton() {
        TextView t = this.confirmButton;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("confirmButton");
        }
        return t;
    }

    public final void setConfirmButton(@org.jetbrains.annotations.NotNull TextView value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.confirmButton = value;
    }

    /**
     * As with the ImageView pair below, this setter precedes its getter in the source, but calls
     * must still set before they read.
     */
    public final void setConsumptionRemindCheckBox(@org.jetbrains.annotations.NotNull CheckBox value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.consumptionRemindCheckBox = value;
    }

    @org.jetbrains.annotations.NotNull
    public final CheckBox getConsumptionRemindCheckBox() {
        CheckBox t = this.consumptionRemindCheckBox;
        if (t == null) {
            // The exception text is the field name, which tells a maintainer which setter was
            // never reached.
            Intrinsics.throwUninitializedPropertyAccessException("consumptionRemindCheckBox");
        }
        return t;
    }

    public final void setConsumptionRemindFirstChargeTextView(@org.jetbrains.annotations.NotNull TextView value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        // The stored reference is the caller's own TextView, so later changes made through either
        // reference affect the same widget.
        this.consumptionRemindFirstChargeTextView = value;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getConsumptionRemindFirstChargeTextView() {
        TextView t = this.consumptionRemindFirstChargeTextView;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("consumptionRemindFirstChargeTextView");
        }
        return t;
    }

    public final void setFirstChargeImageView(@org.jetbrains.annotations.NotNull ImageView value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.firstChargeImageView = value;
    }

    @org.jetbrains.annotations.NotNull
    public final ImageView getFirstChargeImageView() {
        // This is the same check as the other getters. Reading the public field directly instead
        // returns null before the setter has run.
        ImageView t = this.firstChargeImageView;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firstChargeImageView");
        }
        return t;
    }
}
