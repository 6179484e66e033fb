package com.prirenix.app000005.active;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import b.i.b.ah;
import b.i.b.bc;
import b.i.b.bg;
import b.k.d_2;
import b.m.l;
import b.x;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.AccountManager;
import com.prirenix.app000005.common.FunctionConfig;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.utils.ViewBinder;
import com.umeng.a.c_2;

import org.b.a.e_2;

@x(a=1, b={1, 1, 10}, c={1, 0, 2}, d="\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0011\u001a\u00020\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014R\u001b\u0010\u0003\u001a\u00020\u00048BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0007\u0010\b\u001a\u0004\b\u0005\u0010\u0006R\u001b\u0010\t\u001a\u00020\n8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\r\u0010\b\u001a\u0004\b\u000b\u0010\fR\u001b\u0010\u000e\u001a\u00020\n8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0010\u0010\b\u001a\u0004\b\u000f\u0010\f\u00a8\u0006\u0015", e={"Lcom/prirenix/app000005/active/UpdateGiftActivity;", "Lcom/prirenix/app000005/active/PopupBaseActivity;", "()V", "rlRoot", "Landroid/widget/RelativeLayout;", "getRlRoot", "()Landroid/widget/RelativeLayout;", "rlRoot$delegate", "Lkotlin/properties/ReadOnlyProperty;", "tvCancel", "Landroid/widget/TextView;", "getTvCancel", "()Landroid/widget/TextView;", "tvCancel$delegate", "tvConfirm", "getTvConfirm", "tvConfirm$delegate", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "app_baseRelease"})
public final class UpdateGiftActivity
  extends PopupBaseActivity
{
  static final l[] propertyDelegates = { (l)bg.a(new bc(bg.b(UpdateGiftActivity.class), "tvCancel", "getTvCancel()Landroid/widget/TextView;")), (l)bg.a(new bc(bg.b(UpdateGiftActivity.class), "tvConfirm", "getTvConfirm()Landroid/widget/TextView;")), (l)bg.a(new bc(bg.b(UpdateGiftActivity.class), "rlRoot", "getRlRoot()Landroid/widget/RelativeLayout;")) };
  private final d_2 cancelView = ViewBinder.bind(this, R.id.tv_cancel);
  private final d_2 confirmView = ViewBinder.bind(this, R.id.tv_confirm);
  private final d_2 rootLayout = ViewBinder.bind(this, R.id.rl_root);
  
  @org.b.a.d_2
  public static final RelativeLayout accessRlRoot(UpdateGiftActivity $this)
  {
    return $this.getRlRoot();
  }
  
  private final TextView getTvCancel()
  {
    return (TextView)cancelView.a(this, propertyDelegates[0]);
  }
  
  private final TextView getTvConfirm()
  {
    return (TextView)confirmView.a(this, propertyDelegates[1]);
  }
  
  private final RelativeLayout getRlRoot()
  {
    return (RelativeLayout)rootLayout.a(this, propertyDelegates[2]);
  }
  
  @Override
  protected void onCreate(@e_2 Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setStatusBarTransparent(false);
    setContentView(R.layout.activity_gift);
    PrefsUtils.setFlag(getClass().getSimpleName(), true);
    getTvCancel().setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        c_2.c((Context)UpdateGiftActivity.this, "WELFARE_CANCEL");
        finish();
      }
    });
    getTvConfirm().setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        Object localObject = AccountManager.getInstance();
        ah.b(localObject, "AccountManager.getInstance()");
        if (!((AccountManager)localObject).isLoggedIn())
        {
          AccountManager.getInstance().openLoginPage((Context)UpdateGiftActivity.this);
        }
        else
        {
          localObject = (Context)UpdateGiftActivity.this;
          FunctionConfig localFunctionConfig = FunctionConfig.getInstance();
          ah.b(localFunctionConfig, "FunctionConfig.getInstance()");
          PushHelper.openUrl((Context)localObject, localFunctionConfig.getUpdateUrl());
          finish();
        }
      }
    });
    getRlRoot().setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        c_2.c((Context)UpdateGiftActivity.this, "WELFARE_CANCEL");
        finish();
      }
    });
    new Handler().postDelayed((Runnable)new Runnable()
    {
      @Override
      public final void run()
      {
        UpdateGiftActivity.accessRlRoot(UpdateGiftActivity.this).setVisibility(0);
      }
    }, 200L);
  }
}
