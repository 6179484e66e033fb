package com.landevan.duihuaedit.personal.presenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.landevan.duihuaedit.personal.bean.PersonalObject;
import com.landevan.duihuaedit.personal.callbacklistener.OnGetPersonalListener;
import com.landevan.duihuaedit.personal.model.PersonalModel;
import com.landevan.duihuaedit.personal.viewinterface.PersonalView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010\u000f\u001a\u00020\u0010J\u0012\u0010\u0011\u001a\u00020\u00102\b\u0010\u0012\u001a\u0004\u0018\u00010\u0013H\u0016R\u001a\u0010\u0003\u001a\u00020\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001c\u0010\t\u001a\u0004\u0018\u00010\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0014", d2 = {"Lcom/landevan/duihuaedit/personal/presenter/PersonalPresenter;", "Lcom/landevan/duihuaedit/personal/callbacklistener/OnGetPersonalListener;", "()V", "model", "Lcom/landevan/duihuaedit/personal/model/PersonalModel;", "getModel", "()Lcom/landevan/duihuaedit/personal/model/PersonalModel;", "setModel", "(Lcom/landevan/duihuaedit/personal/model/PersonalModel;)V", "personalView", "Lcom/landevan/duihuaedit/personal/viewinterface/PersonalView;", "getPersonalView", "()Lcom/landevan/duihuaedit/personal/viewinterface/PersonalView;", "setPersonalView", "(Lcom/landevan/duihuaedit/personal/viewinterface/PersonalView;)V", "getPersonalData", "", "onSUccess", "personalObject", "Lcom/landevan/duihuaedit/personal/bean/PersonalObject;", "app_baseRelease"})
public final class PersonalPresenter implements OnGetPersonalListener {
  @Nullable private PersonalView personalView;
  @NotNull private PersonalModel model = new PersonalModel();

  @Nullable
  public final PersonalView getPersonalView() {
    return personalView;
  }

  public final void setPersonalView(@Nullable PersonalView paramPersonalView) {
    personalView = paramPersonalView;
  }

  public final void setModel(@NotNull PersonalModel paramPersonalModel) {
    Intrinsics.checkParameterIsNotNull(paramPersonalModel, "<set-?>");
    model = paramPersonalModel;
  }

  @NotNull
  public final PersonalModel getModel() {
    return model;
  }

  public final void getPersonalData() {
    model.loadPersonal((OnGetPersonalListener)this);
  }

  @Override
  public void onSUccess(@Nullable PersonalObject paramPersonalObject) {
    personalView.showPersonal(paramPersonalObject);
  }
}
