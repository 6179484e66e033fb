package com.prirenix.app000005.active;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;
import kotlin.Metadata;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.guide.items.ReadScheduleGuide;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.utils.ViewBinder;
import com.prirenix.app000005.personalcenter.api.PersonalScheduleModel;

import org.jetbrains.annotations.Nullable;

@Metadata(k=1, mv={1, 1, 10}, bv={1, 0, 2}, d1="\0(\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\0\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0012\u0010\u0011\u001a\u00020\u00122\b\u0010\u0013\u001a\u0004\u0018\u00010\u0014H\u0014R\u001b\u0010\u0003\u001a\u00020\u00048BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0007\u0010\b\u001a\u0004\b\u0005\u0010\u0006R\u001b\u0010\t\u001a\u00020\n8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\r\u0010\b\u001a\u0004\b\u000b\u0010\fR\u001b\u0010\u000e\u001a\u00020\n8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0010\u0010\b\u001a\u0004\b\u000f\u0010\f\u00a8\u0006\u0015", d2={"Lcom/prirenix/app000005/active/ReadScheduleActivity;", "Lcom/prirenix/app000005/active/PopupBaseActivity;", "()V", "rlRoot", "Landroid/widget/RelativeLayout;", "getRlRoot", "()Landroid/widget/RelativeLayout;", "rlRoot$delegate", "Lkotlin/properties/ReadOnlyProperty;", "tvConfirm", "Landroid/widget/TextView;", "getTvConfirm", "()Landroid/widget/TextView;", "tvConfirm$delegate", "tvContent", "getTvContent", "tvContent$delegate", "onCreate", "", "savedInstanceState", "Landroid/os/Bundle;", "app_baseRelease"})
public final class ReadScheduleActivity
  extends PopupBaseActivity
{
  static final KProperty[] propertyDelegates = { (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReadScheduleActivity.class), "tvConfirm", "getTvConfirm()Landroid/widget/TextView;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReadScheduleActivity.class), "tvContent", "getTvContent()Landroid/widget/TextView;")), (KProperty)Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(ReadScheduleActivity.class), "rlRoot", "getRlRoot()Landroid/widget/RelativeLayout;")) };
  private final ReadOnlyProperty confirmView = ViewBinder.bind(this, R.id.tv_confirm);
  private final ReadOnlyProperty contentView = ViewBinder.bind(this, R.id.tv_content);
  private final ReadOnlyProperty rootLayout = ViewBinder.bind(this, R.id.rl_root);
  
  @org.jetbrains.annotations.NotNull
  public static final RelativeLayout accessRlRoot(ReadScheduleActivity $this)
  {
    return $this.getRlRoot();
  }
  
  private final TextView getTvConfirm()
  {
    return (TextView)confirmView.getValue(this, propertyDelegates[0]);
  }
  
  private final TextView getTvContent()
  {
    return (TextView)contentView.getValue(this, propertyDelegates[1]);
  }
  
  private final RelativeLayout getRlRoot()
  {
    return (RelativeLayout)rootLayout.getValue(this, propertyDelegates[2]);
  }
  
  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setStatusBarTransparent(false);
    setContentView(R.layout.activity_read_schedule);
    PrefsUtils.setFlag(getClass().getSimpleName(), true);
    PersonalScheduleModel.ScheduleItem schedule = ReadScheduleGuide.schedule;
    String content;
    if (schedule == null || (content = schedule.content) == null) {
      content = "";
    }
    getTvContent().setText(Html.fromHtml(content));
    getTvConfirm().setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        Context localContext = (Context)ReadScheduleActivity.this;
        PersonalScheduleModel.ScheduleItem localScheduleItem = ReadScheduleGuide.schedule;
        String str;
        if (localScheduleItem == null || (str = localScheduleItem.mobileUrl) == null) {
          str = "";
        }
        PushHelper.openUrl(localContext, str);
        finish();
      }
    });
    getRlRoot().setOnClickListener((View.OnClickListener)new View.OnClickListener()
    {
      @Override
      public final void onClick(View it)
      {
        finish();
      }
    });
    new Handler().postDelayed((Runnable)new Runnable()
    {
      @Override
      public final void run()
      {
        ReadScheduleActivity.accessRlRoot(ReadScheduleActivity.this).setVisibility(0);
      }
    }, 200L);
  }
}
