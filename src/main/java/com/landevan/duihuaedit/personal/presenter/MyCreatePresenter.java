package com.landevan.duihuaedit.personal.presenter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.landevan.duihuaedit.personal.bean.CreateObject;
import com.landevan.duihuaedit.personal.callbacklistener.OnGetMyCreateListener;
import com.landevan.duihuaedit.personal.model.PersonalModel;
import com.landevan.duihuaedit.personal.viewinterface.MyCreateView;

import java.util.Collection;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0*\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0010\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\b\u0010\u000f\u001a\u00020\u0010H\u0016J\u0006\u0010\u0011\u001a\u00020\u0010J\u0012\u0010\u0012\u001a\u00020\u00102\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0016R\u001c\u0010\u0003\u001a\u0004\u0018\u00010\u0004X\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u0005\u0010\u0006\"\u0004\b\u0007\u0010\bR\u001a\u0010\t\u001a\u00020\nX\u0086\u000e\u00a2\u0006\u000e\n\0\u001a\u0004\b\u000b\u0010\f\"\u0004\b\r\u0010\u000e\u00a8\u0006\u0015", d2 = {"Lcom/landevan/duihuaedit/personal/presenter/MyCreatePresenter;", "Lcom/landevan/duihuaedit/personal/callbacklistener/OnGetMyCreateListener;", "()V", "createView", "Lcom/landevan/duihuaedit/personal/viewinterface/MyCreateView;", "getCreateView", "()Lcom/landevan/duihuaedit/personal/viewinterface/MyCreateView;", "setCreateView", "(Lcom/landevan/duihuaedit/personal/viewinterface/MyCreateView;)V", "model", "Lcom/landevan/duihuaedit/personal/model/PersonalModel;", "getModel", "()Lcom/landevan/duihuaedit/personal/model/PersonalModel;", "setModel", "(Lcom/landevan/duihuaedit/personal/model/PersonalModel;)V", "end", "", "getData", "onSuccess", "createObject", "Lcom/landevan/duihuaedit/personal/bean/CreateObject;", "app_baseRelease"})
public final class MyCreatePresenter implements OnGetMyCreateListener {
  @Nullable private MyCreateView createView;
  @NotNull private PersonalModel model = new PersonalModel();

  public final void setCreateView(@Nullable MyCreateView paramMyCreateView) {
    createView = paramMyCreateView;
  }

  @Nullable
  public final MyCreateView getCreateView() {
    return createView;
  }

  public final void setModel(@NotNull PersonalModel paramPersonalModel) {
    Intrinsics.checkParameterIsNotNull(paramPersonalModel, "<set-?>");
    model = paramPersonalModel;
  }

  @NotNull
  public final PersonalModel getModel() {
    return model;
  }

  public final void getData() {
    PersonalModel localPersonalModel = model;
    MyCreateView localMyCreateView = createView;
    if (localMyCreateView == null) {
      Intrinsics.throwNpe();
    }
    String str = localMyCreateView.getLastParam();
    Intrinsics.checkExpressionValueIsNotNull(str, "createView!!.lastParam");
    localPersonalModel.loadCreate(str, (OnGetMyCreateListener)this);
  }

  @Override
  public void onSuccess(@Nullable CreateObject paramCreateObject) {
    if (paramCreateObject != null) {
      MyCreateView localMyCreateView = createView;
      if (localMyCreateView == null) {
        Intrinsics.throwNpe();
      }
      localMyCreateView.setCreateObject(paramCreateObject);
      localMyCreateView = createView;
      if (localMyCreateView == null) {
        Intrinsics.throwNpe();
      }
      if (localMyCreateView.getType().equals("new"))
      {
        if (paramCreateObject.hasNext == 1)
        {
          localMyCreateView = createView;
          if (localMyCreateView == null) {
            Intrinsics.throwNpe();
          }
          localMyCreateView.haveLoadMore();
        }
        else
        {
          localMyCreateView = createView;
          if (localMyCreateView == null) {
            Intrinsics.throwNpe();
          }
          localMyCreateView.noLoadMore();
        }
        localMyCreateView = createView;
        if (localMyCreateView == null) {
          Intrinsics.throwNpe();
        }
        localMyCreateView.getDataList().clear();
        if ((paramCreateObject.list != null) && (paramCreateObject.list.size() != 0)) {
          localMyCreateView = createView;
          if (localMyCreateView == null) {
            Intrinsics.throwNpe();
          }
          localMyCreateView.getDataList().addAll((Collection)paramCreateObject.list);
        }
      }
      else
      {
        if (paramCreateObject.hasNext == 0)
        {
          localMyCreateView = createView;
          if (localMyCreateView == null) {
            Intrinsics.throwNpe();
          }
          localMyCreateView.noLoadMore();
        }
        if ((paramCreateObject.list != null) && (paramCreateObject.list.size() != 0)) {
          localMyCreateView = createView;
          if (localMyCreateView == null) {
            Intrinsics.throwNpe();
          }
          localMyCreateView.getDataList().addAll((Collection)paramCreateObject.list);
        }
      }
      localMyCreateView = createView;
      if (localMyCreateView == null) {
        Intrinsics.throwNpe();
      }
      localMyCreateView.notifityDataChanged();
    }
  }

  @Override
  public void end()
  {
    MyCreateView localMyCreateView = createView;
    if (localMyCreateView == null) {
      Intrinsics.throwNpe();
    }
    if (localMyCreateView.getType().equals("new"))
    {
      localMyCreateView = createView;
      if (localMyCreateView == null) {
        Intrinsics.throwNpe();
      }
      localMyCreateView.stopRefresh();
    }
    else
    {
      localMyCreateView = createView;
      if (localMyCreateView == null) {
        Intrinsics.throwNpe();
      }
      localMyCreateView.stopLoadMore();
    }
  }
}
