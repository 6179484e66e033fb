package com.landevan.duihuaedit.novel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import com.alibaba.fastjson.JSON;
import com.jinri.millnovel.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.common.utils.ViewBinder;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.novel.dialog.DialogTag;
import com.landevan.duihuaedit.novel.dialog.NovelSummary;
import com.landevan.duihuaedit.novel.dialog.ShareData;
import com.landevan.duihuaedit.personal.CreateCover;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import platform.http.callback.HttpCallback;
import platform.http.callback.JsonCallback;
import platform.http.callback.ListCallback;
import platform.photo.model.PhotoPicker;

/**
 * Description:上传封面
 */

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0X\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\b\n\u0002\u0010\u000e\n\0\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0018\u0002\n\u0002\b\u000e\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0010\b\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\u0018\u00002\u00020\u0001B\u0005\u00a2\u0006\u0002\u0010\u0002J\u0006\u0010/\u001a\u000200J\u0006\u00101\u001a\u000200J\u0006\u00102\u001a\u000200J\u0006\u00103\u001a\u000200J\"\u00104\u001a\u0002002\u0006\u00105\u001a\u0002062\u0006\u00107\u001a\u0002062\b\u00108\u001a\u0004\u0018\u000109H\u0014J\u0012\u0010:\u001a\u0002002\b\u0010;\u001a\u0004\u0018\u00010<H\u0014R\u001b\u0010\u0003\u001a\u00020\u00048BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0007\u0010\b\u001a\u0004\b\u0005\u0010\u0006R\u001b\u0010\t\u001a\u00020\u00048BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000b\u0010\b\u001a\u0004\b\n\u0010\u0006R\u000e\u0010\f\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0R\u001b\u0010\u000e\u001a\u00020\u000f8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0012\u0010\b\u001a\u0004\b\u0010\u0010\u0011R\u001b\u0010\u0013\u001a\u00020\u00148BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0017\u0010\b\u001a\u0004\b\u0015\u0010\u0016R\u001b\u0010\u0018\u001a\u00020\u00198BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001c\u0010\b\u001a\u0004\b\u001a\u0010\u001bR\u001b\u0010\u001d\u001a\u00020\u00198BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u001f\u0010\b\u001a\u0004\b\u001e\u0010\u001bR\u001b\u0010 \u001a\u00020!8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b$\u0010\b\u001a\u0004\b\"\u0010#R\u001b\u0010%\u001a\u00020!8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b'\u0010\b\u001a\u0004\b&\u0010#R\u001b\u0010(\u001a\u00020!8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b*\u0010\b\u001a\u0004\b)\u0010#R\u001b\u0010+\u001a\u00020!8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b-\u0010\b\u001a\u0004\b,\u0010#R\u000e\u0010.\u001a\u00020\rX\u0082\u000e\u00a2\u0006\u0002\n\0\u00a8\u0006=", d2 = {"Lcom/landevan/duihuaedit/novel/UploadCoverActivity;",
    "Lcom/prirenix/app000005/common/uibase/BaseActivity;", "()V", "etDes", "Landroid/widget/EditText;", "getEtDes",
    "()Landroid/widget/EditText;", "etDes$delegate", "Lkotlin/properties/ReadOnlyProperty;", "etName", "getEtName",
    "etName$delegate", "fileString", "", "ivBack", "Landroid/widget/ImageButton;", "getIvBack",
    "()Landroid/widget/ImageButton;", "ivBack$delegate", "ivCover", "Landroid/widget/ImageView;", "getIvCover",
    "()Landroid/widget/ImageView;", "ivCover$delegate", "llRoot", "Landroid/widget/LinearLayout;", "getLlRoot",
    "()Landroid/widget/LinearLayout;", "llRoot$delegate", "llTag", "getLlTag", "llTag$delegate", "rightText",
    "Landroid/widget/TextView;", "getRightText", "()Landroid/widget/TextView;", "rightText$delegate", "tvOther",
    "getTvOther", "tvOther$delegate", "tvTag", "getTvTag", "tvTag$delegate", "tvTitle", "getTvTitle",
    "tvTitle$delegate", "type", "commit", "", "getNovelCover", "getTagList", "initViews", "onActivityResult",
    "requestCode", "", "resultCode", "data", "Landroid/content/Intent;", "onCreate", "savedInstanceState",
    "Landroid/os/Bundle;", "app_baseRelease" })
public final class UploadCoverActivity extends BaseActivity
{
   static final KProperty[] properties =
      { Reflection.property1( new PropertyReference1Impl( Reflection.getOrCreateKotlinClass( UploadCoverActivity.class ), "ivBack", "getIvBack()Landroid/widget/ImageButton;" ) ),
         Reflection.property1( new PropertyReference1Impl( Reflection.getOrCreateKotlinClass( UploadCoverActivity.class ), "rightText", "getRightText()Landroid/widget/TextView;" ) ),
         Reflection.property1( new PropertyReference1Impl( Reflection.getOrCreateKotlinClass( UploadCoverActivity.class ), "tvTitle", "getTvTitle()Landroid/widget/TextView;" ) ),
         Reflection.property1( new PropertyReference1Impl( Reflection.getOrCreateKotlinClass( UploadCoverActivity.class ), "ivCover", "getIvCover()Landroid/widget/ImageView;" ) ),
         Reflection.property1( new PropertyReference1Impl( Reflection.getOrCreateKotlinClass( UploadCoverActivity.class ), "etName", "getEtName()Landroid/widget/EditText;" ) ),
         Reflection.property1( new PropertyReference1Impl( Reflection.getOrCreateKotlinClass( UploadCoverActivity.class ), "etDes", "getEtDes()Landroid/widget/EditText;" ) ),
         Reflection.property1( new PropertyReference1Impl( Reflection.getOrCreateKotlinClass( UploadCoverActivity.class ), "tvOther", "getTvOther()Landroid/widget/TextView;" ) ),
         Reflection.property1( new PropertyReference1Impl( Reflection.getOrCreateKotlinClass( UploadCoverActivity.class ), "llRoot", "getLlRoot()Landroid/widget/LinearLayout;" ) ),
         Reflection.property1( new PropertyReference1Impl( Reflection.getOrCreateKotlinClass( UploadCoverActivity.class ), "tvTag", "getTvTag()Landroid/widget/TextView;" ) ),
         Reflection.property1( new PropertyReference1Impl( Reflection.getOrCreateKotlinClass( UploadCoverActivity.class ), "llTag", "getLlTag()Landroid/widget/LinearLayout;" ) ) };
   private final ReadOnlyProperty ivBack
      = ViewBinder.bindView( (Activity) this, R.id.common_title_bar_left_button );
   private final ReadOnlyProperty rightText
      = ViewBinder.bindView( (Activity) this, R.id.common_title_bar_right_text_view );
   private final ReadOnlyProperty tvTitle
      = ViewBinder.bindView( (Activity) this, R.id.common_title_bar_title_text_view );
   private final ReadOnlyProperty ivCover
      = ViewBinder.bindView( (Activity) this, R.id.iv_cover );
   private final ReadOnlyProperty etName
      = ViewBinder.bindView( (Activity) this, R.id.et_novel_title );
   private final ReadOnlyProperty etDes
      = ViewBinder.bindView( (Activity) this, R.id.et_novel_des );
   private final ReadOnlyProperty tvOther
      = ViewBinder.bindView( (Activity) this, R.id.tv_other );
   private final ReadOnlyProperty llRoot
      = ViewBinder.bindView( (Activity) this, R.id.ll_root );
   private String fileString = "";
   private String type = "";
   private final ReadOnlyProperty tvTag
      = ViewBinder.bindView( (Activity) this, R.id.tv_tag );
   private final ReadOnlyProperty llTag
      = ViewBinder.bindView( (Activity) this, R.id.ll_tag );
   
   @Override
   protected void onCreate( @Nullable Bundle savedInstanceState )
   {
      super.onCreate( savedInstanceState );
      this.setContentView( R.layout.activity_upload_cover );
      this.initViews();
      String stringExtra = this.getIntent().getStringExtra( "type" );
      Intrinsics.checkExpressionValueIsNotNull( stringExtra, "intent.getStringExtra(\"type\")" );
      this.type = stringExtra;
      if( this.type.equals( "0" ) )
      {
         this.getNovelCover();
      }
      
      this.getTagList();
   }
   
   public final void initViews()
   {
      this.getIvBack().setOnClickListener( (View.OnClickListener)( new View.OnClickListener()
      {
         @Override
         public final void onClick( View it )
         {
            UploadCoverActivity.this.finish();
         }
      } ) );
      this.getRightText().setText( (CharSequence)"发布" );
      this.getRightText().setTextColor( this.getResources().getColor( R.color.c_fc6b8a ) );
      this.getRightText().setVisibility( View.VISIBLE );
      this.getRightText().setOnClickListener( (View.OnClickListener)( new View.OnClickListener()
      {
         @Override
         public final void onClick( View it )
         {
            UploadCoverActivity.this.commit();
         }
      } ) );
      this.getTvTitle().setText( (CharSequence)"封面信息" );
      this.getIvCover().setOnClickListener( (View.OnClickListener)( new View.OnClickListener()
      {
         @Override
         public final void onClick( View it )
         {
            PhotoPicker.cropSinglePhoto( (Activity)UploadCoverActivity.this );
         }
      } ) );
      this.getLlRoot().setOnClickListener( (View.OnClickListener)( new View.OnClickListener()
      {
         @Override
         public final void onClick( View it )
         {
            UploadCoverActivity.this.hideKeyboard();
         }
      } ) );
      this.getTvTag().setOnClickListener( (View.OnClickListener)( new View.OnClickListener()
      {
         @Override
         public final void onClick( View it )
         {
            if( UploadCoverActivity.this.getTvTag().isSelected() )
            {
               UploadCoverActivity.this.getTvTag().
                  setTextColor( UploadCoverActivity.this.getResources().getColor( R.color.c_999999 ) );
               UploadCoverActivity.this.getTvTag().setSelected( false );
            }
            else
            {
               UploadCoverActivity.this.getTvTag().
                  setTextColor( UploadCoverActivity.this.getResources().getColor( R.color.c_fc6b8a ) );
               UploadCoverActivity.this.getTvTag().setSelected( true );
            }
         
         }
      } ) );
   }
   
   public final void commit()
   {
      String message;
      if( TextUtils.isEmpty( (CharSequence)( (Object)this.fileString ) ) )
      {
         message = "请上传封面";
         ToastUtils.show( message );
      }
      else if( this.getEtName().getText().toString().length() >= 1
         && this.getEtName().getText().toString().length() <= 15 )
      {
         HashMap par = new HashMap();
         SessionManager account = SessionManager.getInstance();
         Intrinsics.checkExpressionValueIsNotNull( account, "AccountManager.getInstance()" );
         par.put( "user_id", account.getUid() );
         account = SessionManager.getInstance();
         Intrinsics.checkExpressionValueIsNotNull( account, "AccountManager.getInstance()" );
         par.put( "token", account.getSession() );
         par.put( "novel_id", this.getIntent().getStringExtra( "novel_id" ) );
         par.put( "name", this.getEtName().getText().toString() );
         par.put( "cover", this.fileString );
         par.put( "intro", this.getEtDes().getText().toString() );
         if( this.getTvTag().isSelected() )
         {
            par.put( "act_id", this.getTvTag().getTag().toString() );
         }
         
         (new ApiRequest( "/book/publish" )).post( (Map)par, (HttpCallback)( new
         JsonCallback<ShareData>()
         {
            @Override
            public void onSuccess( @Nullable ShareData data )
            {
               Intent it = new Intent( (Context)UploadCoverActivity.this,
                  (Class) NovelPubSuccessActivity.class );
               if( data == null )
               {
                  Intrinsics.throwNpe();
               }
               
               it.putExtra( "share", (Serializable)data.shareInfo );
               UploadCoverActivity.this.startActivity( it );
               ToastUtils.show( "发布成功" );
               UploadCoverActivity.this.finish();
            }
         } ) );
      }
      else
      {
         message = "作品名需为1-15字";
         ToastUtils.show( message );
      }
   }
   
   @Override
   protected void onActivityResult( int requestCode, int resultCode, @Nullable Intent data )
   {
      super.onActivityResult( requestCode, resultCode, data );
      if( data != null )
      {
         PhotoPicker.handleResult( requestCode, resultCode, data, (PhotoPicker.OnPhotosListener)( new
         PhotoPicker.OnPhotosListener()
         {
            @Override
            public final void onPhotosSelected( List result )
            {
               HashMap par = new HashMap();
               par.put( "type", "cover" );
               File file = new File( (String)result.get( 0 ) );
               HashMap files = new HashMap();
               files.put( "uploadfile", file );
               UploadCoverActivity.this.showLoading();
               ApiRequest request = new
                  ApiRequest( "/upload/user_pic" );
               request.upload( (Map)par, (Map)files, (HttpCallback)( new
               JsonCallback<CreateCover>()
               {
                  @Override
                  public void onSuccess( @Nullable CreateCover data )
                  {
                     ImageView view = UploadCoverActivity.this.getIvCover();
                     if( data == null )
                     {
                        Intrinsics.throwNpe();
                     }
                     
                     ImageLoader.loadImage2( view, data.smallImage.url );
                     UploadCoverActivity.this.getTvOther().setVisibility( View.GONE );
                     String coverJson = JSON.toJSONString( data );
                     Intrinsics.checkExpressionValueIsNotNull( coverJson, "JSON.toJSONString(data)" );
                     UploadCoverActivity.this.fileString = coverJson;
                  }
                  
                  @Override
                  public void onFinish()
                  {
                     super.onFinish();
                     UploadCoverActivity.this.hideLoading();
                  }
               } ) );
            }
         } ) );
      }
      
   }
   
   public final void getNovelCover()
   {
      HashMap par = new HashMap();
      SessionManager account = SessionManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull( account, "AccountManager.getInstance()" );
      par.put( "user_id", account.getUid() );
      account = SessionManager.getInstance();
      Intrinsics.checkExpressionValueIsNotNull( account, "AccountManager.getInstance()" );
      par.put( "token", account.getSession() );
      par.put( "novel_id", this.getIntent().getStringExtra( "novel_id" ) );
      ApiRequest request = new ApiRequest( "/book/brief" );
      request.post( (Map)par, (HttpCallback)( new JsonCallback<NovelSummary>()
      {
         @Override
         public void onSuccess( @Nullable NovelSummary data )
         {
            if( data != null && !TextUtils.isEmpty( (CharSequence)( (Object)data.name ) ) )
            {
               BookItem.ImageInfo image = data.cover.small;
               if( image == null )
               {
                  Intrinsics.throwNpe();
               }
               
               if( !TextUtils.isEmpty( (CharSequence)( (Object)image.url ) ) )
               {
                  String coverJson = JSON.toJSONString( data.cover );
                  Intrinsics.checkExpressionValueIsNotNull( coverJson, "JSON.toJSONString(data.cover)" );
                  UploadCoverActivity.this.fileString = coverJson;
                  ImageView view = UploadCoverActivity.this.getIvCover();
                  image = data.cover.small;
                  if( image == null )
                  {
                     Intrinsics.throwNpe();
                  }
                  
                  ImageLoader.loadImage2( view, image.url );
                  UploadCoverActivity.this.getEtDes().setText( (CharSequence)data.intro );
                  UploadCoverActivity.this.getEtName().setText( (CharSequence)data.name );
                  UploadCoverActivity.this.getTvOther().setVisibility( View.GONE );
               }
            }
         
         }
      } ) );
   }
   
   public final void getTagList()
   {
      ApiRequest request = new ApiRequest( "/book/act_list" );
      request.get( (Map)( new HashMap() ), (HttpCallback)( new ListCallback<DialogTag>()
      {
         @Override
         public void onSuccess( @NotNull ArrayList<DialogTag> data )
         {
            Intrinsics.checkParameterIsNotNull( data, "data" );
            if( data.size() > 0 )
            {
               UploadCoverActivity.this.getLlTag().setVisibility( View.VISIBLE );
               UploadCoverActivity.this.getTvTag().setVisibility( View.VISIBLE );
               UploadCoverActivity.this.getTvTag().setText( (CharSequence)data.get( 0 ).tagName );
               UploadCoverActivity.this.getTvTag().setSelected( false );
               UploadCoverActivity.this.getTvTag().
                  setTextColor( UploadCoverActivity.this.getResources().getColor( R.color.c_999999 ) );
               UploadCoverActivity.this.getTvTag().setTag( data.get( 0 ).id );
            }
            else
            {
               UploadCoverActivity.this.getLlTag().setVisibility( View.GONE );
               UploadCoverActivity.this.getTvTag().setVisibility( View.GONE );
            }
         
         }
      } ) );
   }
   
   private final ImageButton getIvBack()
   {
      return (ImageButton)this.ivBack
         .getValue( this, properties[0] );
   }
   
   private final TextView getRightText()
   {
      return (TextView)this.rightText
         .getValue( this, properties[1] );
   }
   
   private final TextView getTvTitle()
   {
      return (TextView)this.tvTitle
         .getValue( this, properties[2] );
   }
   
   private final ImageView getIvCover()
   {
      return (ImageView)this.ivCover
         .getValue( this, properties[3] );
   }
   
   private final EditText getEtName()
   {
      return (EditText)this.etName
         .getValue( this, properties[4] );
   }
   
   private final EditText getEtDes()
   {
      return (EditText)this.etDes
         .getValue( this, properties[5] );
   }
   
   private final TextView getTvOther()
   {
      return (TextView)this.tvOther
         .getValue( this, properties[6] );
   }
   
   private final LinearLayout getLlRoot()
   {
      return (LinearLayout)this.llRoot
         .getValue( this, properties[7] );
   }
   
   private final TextView getTvTag()
   {
      return (TextView)this.tvTag
         .getValue( this, properties[8] );
   }
   
   private final LinearLayout getLlTag()
   {
      return (LinearLayout)this.llTag
         .getValue( this, properties[9] );
   }
}
