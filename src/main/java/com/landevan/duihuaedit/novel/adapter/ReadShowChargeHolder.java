/*
 * Stores eight view references (seven TextViews and one ImageView) so other code can fill them in
 * once and read them back later. Each field has a getter and a setter pair. The setter refuses
 * null. The getter throws an UninitializedPropertyAccessException carrying the field's name if the
 * field has not been set yet. A given setter must therefore run before its getter. The holder does
 * no work of its own beyond this bookkeeping.
 */
package com.landevan.duihuaedit.novel.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import kotlin.jvm.internal.Intrinsics;

/**
 * No constructor is declared, so a new instance starts with every field null, and every getter
 * throws until its setter has been called.
 */
public final class ReadShowChargeHolder {

    /**
     * The fields are public, so reading one directly before its setter runs yields null rather
     * than the exception the getter raises.
     */
    @org.jetbrains.annotations.NotNull
    public TextView balanceTextView;
    @org.jetbrains.annotations.NotNull
    public TextView priceTextView;
    @org.jetbrains.annotations.NotNull
    public TextView levelTextView;
    @org.jetbrains.annotations.NotNull
    public TextView discountTextView;
    @org.jetbrains.annotations.NotNull
    public TextView vipButton;
    @org.jetbrains.annotations.NotNull
    public TextView chargeButton;
    @org.jetbrains.annotations.NotNull
    public TextView firstChargeTextView;
    @org.jetbrains.annotations.NotNull
    public ImageView firstChargeImageView;

    @org.jetbrains.annotations.NotNull
    public final TextView getBalanceTextView() {
        // The field is read once into a local, so the null check and the return see the same
        // value.
        TextView t = this.balanceTextView;
        if (t == null) {
           // The message names the field, for example "balanceTextView", so a stack trace shows
           // which setter was skipped.
           Intrinsics.throwUninitializedPropertyAccessException("balanceTextView");
        }
        return t;
    }

    public final void setBalanceTextView(@org.jetbrains.annotations.NotNull TextView value) {
        // Null is rejected before assignment, so once a field is set, no setter call can put it
        // back to null. "<set-?>" is the parameter label reported in the failure.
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
    public final TextView getChargeButton() {
        TextView t = this.chargeButton;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("chargeButton");
        }
        return t;
    }

    public final void setChargeButton(@org.jetbrains.annotations.NotNull TextView value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.chargeButton = value;
    }

    @org.jetbrains.annotations.NotNull
    public final TextView getFirstChargeTextView() {
        TextView t = this.firstChargeTextView;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firstChargeTextView");
        }
        return t;
    }

    public final void setFirstChargeTextView(@org.jetbrains.annotations.NotNull TextView value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.firstChargeTextView = value;
    }

    /**
     * The image field's setter comes before its getter here, unlike the other pairs, but the rule
     * is the same: set first, then read.
     */
    public final void setFirstChargeImageView(@org.jetbrains.annotations.NotNull ImageView value) {
        Intrinsics.checkParameterIsNotNull(value, "<set-?>");
        this.firstChargeImageView = value;
    }

    @org.jetbrains.annotations.NotNull
    public final ImageView getFirstChargeImageView() {
        // This is the same single-read-then-check pattern as the TextView getters, applied to the
        // only ImageView field.
        ImageView t = this.firstChargeImageView;
        if (t == null) {
            Intrinsics.throwUninitializedPropertyAccessException("firstChargeImageView");
        }
        return t;
    }
}
