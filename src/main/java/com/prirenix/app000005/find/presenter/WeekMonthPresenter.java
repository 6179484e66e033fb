/*
 * Loads a week or month time range for a view. getData maps the view's subtitle to a type code,
 * passing 1 when the subtitle equals SellUpdateActivity's WEEK constant and 2 otherwise. It sends
 * that code with the view's title to a new WeekMonthModel, with this object as the callback.
 * setWeekMonthView must run first; until then every method throws
 * UninitializedPropertyAccessException.
 */
package com.prirenix.app000005.find.presenter;

import com.prirenix.app000005.find.SellUpdateActivity;
import com.prirenix.app000005.find.bean.FindTimeRange;
import com.prirenix.app000005.find.callbacklistener.OnGetWeekOrMonthListener;
import com.prirenix.app000005.find.model.WeekMonthModel;
import com.prirenix.app000005.find.contract.FindControl;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class WeekMonthPresenter implements OnGetWeekOrMonthListener {
    private WeekMonthModel model;
    private FindControl weekMonthView;

    public final void setWeekMonthView(@NotNull FindControl weekMonthView) {
        Intrinsics.checkParameterIsNotNull(weekMonthView, "weekMonthView");
        this.weekMonthView = weekMonthView;
    }

    public final void getData() {
        // Each call creates a new model, replacing the one from any earlier call.
        this.model = new WeekMonthModel();
        int type;
        FindControl view = this.weekMonthView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        if (view.getSubtitle().equals(SellUpdateActivity.Companion.getWEEK())) {
            type = 1;
        } else {
            type = 2;
        }
        WeekMonthModel weekMonthModel = this.model;
        if (weekMonthModel == null) {
            Intrinsics.throwUninitializedPropertyAccessException("model");
        }
        view = this.weekMonthView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        // A null title throws before the model is asked for data.
        String str = view.getTitle();
        Intrinsics.checkExpressionValueIsNotNull(str, "weekMonthView.fromSellOrUpdate");
        weekMonthModel.getData(str, type, this);
    }

    @Override
    public void onSuccess(@Nullable FindTimeRange bean) {
        FindControl view = this.weekMonthView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        // The view is refreshed first, and then the result, which may be null, is handed to the
        // view unchanged.
        view.refresh();
        view = this.weekMonthView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        view.setListener(bean);
    }

    @Override
    public void onEnd() {
        FindControl view = this.weekMonthView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("weekMonthView");
        }
        view.refresh();
    }
}
