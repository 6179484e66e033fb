package com.landevan.duihuaedit.personal;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import kotlin.Metadata;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.ReadOnlyProperty;
import kotlin.reflect.KProperty;

import com.jinri.millnovel.R;
import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ViewBinder;
import com.landevan.duihuaedit.account.bean.EditCompleteEvent;
import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.personal.adapter.AllCreateAdapter;
import com.landevan.duihuaedit.personal.bean.CreateObject;
import com.landevan.duihuaedit.personal.presenter.MyCreatePresenter;
import com.landevan.duihuaedit.personal.viewinterface.MyCreateView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\u0000t\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\b\n\u0000\n\u0002\u0018\u0002\n\u0000\n\u0002\u0010\u000e\n\u0000\n\u0002\u0018\u0002\n\u0002\b\u0004\n\u0002\u0018\u0002\n\u0002\b\u0007\n\u0002\u0010\u0002\n\u0002\b\u0005\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0018\u0002\n\u0002\b\b\u0018\u00002\u00020\u00012\u00020\u00022\u00020\u0003B\u0005\u00a2\u0006\u0002\u0010\u0004J\u000e\u0010'\u001a\b\u0012\u0004\u0012\u00020\u000F0\u000EH\u0016J\b\u0010(\u001a\u00020\u001cH\u0016J\b\u0010)\u001a\u00020\u001cH\u0016J\b\u0010*\u001a\u00020+H\u0016J\u0006\u0010,\u001a\u00020+J\b\u0010-\u001a\u00020+H\u0016J\b\u0010.\u001a\u00020+H\u0016J\u0012\u0010/\u001a\u00020+2\b\u00100\u001a\u0004\u0018\u000101H\u0014J\b\u00102\u001a\u00020+H\u0014J\u000e\u00103\u001a\u00020+2\u0006\u00104\u001a\u000205J\b\u00106\u001a\u00020+H\u0016J\b\u00107\u001a\u00020+H\u0016J\b\u00108\u001a\u00020+H\u0016J\u0012\u00109\u001a\u00020+2\b\u0010:\u001a\u0004\u0018\u00010\u0016H\u0016J\b\u0010;\u001a\u00020+H\u0016J\b\u0010<\u001a\u00020+H\u0016R\u000E\u0010\u0005\u001A\u00020\u0006X\u0082\u000E\u00a2\u0006\u0002\n\u0000R\u001B\u0010\u0007\u001A\u00020\b8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u000B\u0010\f\u001A\u0004\b\t\u0010\nR\u0014\u0010\r\u001A\b\u0012\u0004\u0012\u00020\u000F0\u000EX\u0082\u000E\u00a2\u0006\u0002\n\u0000R\u001B\u0010\u0010\u001A\u00020\u00118BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b\u0014\u0010\f\u001A\u0004\b\u0012\u0010\u0013R\u0010\u0010\u0015\u001A\u0004\u0018\u00010\u0016X\u0082\u000E\u00a2\u0006\u0002\n\u0000R\u000E\u0010\u0017\u001A\u00020\u0018X\u0082\u000E\u00a2\u0006\u0002\n\u0000R\u000E\u0010\u0019\u001A\u00020\u001AX\u0082\u000E\u00a2\u0006\u0002\n\u0000R\u000E\u0010\u001B\u001A\u00020\u001CX\u0082\u000E\u00a2\u0006\u0002\n\u0000R\u001B\u0010\u001D\u001A\u00020\u001E8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b!\u0010\f\u001A\u0004\b\u001F\u0010 R\u001B\u0010\"\u001A\u00020#8BX\u0082\u0084\u0002\u00a2\u0006\f\n\u0004\b&\u0010\f\u001A\u0004\b$\u0010%\u00a8\u0006=", d2 = {"Lcom/landevan/duihuaedit/personal/MyCreateActivity;", "Lcom/prirenix/app000005/common/uibase/BaseActivity;", "Lcom/landevan/duihuaedit/personal/viewinterface/MyCreateView;", "Lcom/limxing/xlistview/view/XListView$IXListViewListener;", "()V", "adapter", "Lcom/landevan/duihuaedit/personal/adapter/AllCreateAdapter;", "back", "Landroid/widget/ImageButton;", "getBack", "()Landroid/widget/ImageButton;", "back$delegate", "Lkotlin/properties/ReadOnlyProperty;", "list", "Ljava/util/ArrayList;", "Lcom/landevan/duihuaedit/main/bean/NovelObject;", "listview", "Lcom/limxing/xlistview/view/XListView;", "getListview", "()Lcom/limxing/xlistview/view/XListView;", "listview$delegate", "myCreateObject", "Lcom/landevan/duihuaedit/personal/bean/CreateObject;", "page", "", "presenter", "Lcom/landevan/duihuaedit/personal/presenter/MyCreatePresenter;", "refreshType", "", "rlAddCreate", "Landroid/widget/RelativeLayout;", "getRlAddCreate", "()Landroid/widget/RelativeLayout;", "rlAddCreate$delegate", "title", "Landroid/widget/TextView;", "getTitle", "()Landroid/widget/TextView;", "title$delegate", "getDataList", "getLastParam", "getType", "haveLoadMore", "", "initViews", "noLoadMore", "notifityDataChanged", "onCreate", "savedInstanceState", "Landroid/os/Bundle;", "onDestroy", "onEventMainThread", "event", "Lcom/landevan/duihuaedit/account/bean/EditCompleteEvent;", "onLoadMore", "onRefresh", "onResume", "setCreateObject", "createObject", "stopLoadMore", "stopRefresh", "app_baseRelease"})
public final class MyCreateActivity extends BaseActivity implements XListView.IXListViewListener, MyCreateView {
    // Property references handed to the view delegates
    static final KProperty[] delegatedProperties = new KProperty[]{Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyCreateActivity.class), "title", "getTitle()Landroid/widget/TextView;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyCreateActivity.class), "back", "getBack()Landroid/widget/ImageButton;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyCreateActivity.class), "rlAddCreate", "getRlAddCreate()Landroid/widget/RelativeLayout;")),
            Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(MyCreateActivity.class), "listview", "getListview()Lcom/limxing/xlistview/view/XListView;"))};
    private final ReadOnlyProperty titleDelegate = ViewBinder.bindView(this, R.id.common_title_bar_title_text_view);
    private final ReadOnlyProperty backDelegate = ViewBinder.bindView(this, R.id.common_title_bar_left_button);
    private final ReadOnlyProperty rlAddCreateDelegate = ViewBinder.bindView(this, R.id.rl_add_create);
    private final ReadOnlyProperty listviewDelegate = ViewBinder.bindView(this, R.id.listview);
    private int page;
    private AllCreateAdapter adapter = new AllCreateAdapter((Context) this);
    private MyCreatePresenter presenter = new MyCreatePresenter();
    private ArrayList<BookItem> list = new ArrayList();
    private String refreshType = "new";
    private CreateObject myCreateObject;

    private final TextView getTitleView() {
        return (TextView) this.titleDelegate.getValue(this, delegatedProperties[0]);
    }

    private final ImageButton getBack() {
        return (ImageButton) this.backDelegate.getValue(this, delegatedProperties[1]);
    }

    private final RelativeLayout getRlAddCreate() {
        return (RelativeLayout) this.rlAddCreateDelegate.getValue(this, delegatedProperties[2]);
    }

    private final XListView getListview() {
        return (XListView) this.listviewDelegate.getValue(this, delegatedProperties[3]);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_create);
        initViews();
        this.presenter.setCreateView((MyCreateView) this);
        EventBus.getDefault().register(this);
    }

    public final void initViews() {
        getTitleView().setText((CharSequence) "我的创作");
        getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MyCreateActivity.this.finish();
            }
        });
        this.adapter.setContext((Context) this);
        this.adapter.setList(this.list);
        getListview().setAdapter(this.adapter);
        getListview().setXListViewListener(this);
        getRlAddCreate().setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                if (myCreateObject != null) {
                    PushHelper.openSchema((Context) MyCreateActivity.this, myCreateObject.createUrl);
                }
            }
        });
    }

    @Override
    @NotNull
    public String getType() {
        return this.refreshType;
    }

    @Override
    @NotNull
    public ArrayList<BookItem> getDataList() {
        return this.list;
    }

    @Override
    public void stopRefresh() {
        getListview().stopRefresh(true);
    }

    @Override
    public void stopLoadMore() {
        getListview().stopLoadMore();
    }

    @Override
    public void notifityDataChanged() {
        this.adapter.notifyDataSetChanged();
    }

    // Next page number: continues from the last loaded page when loading more, otherwise starts at 1
    @Override
    @NotNull
    public String getLastParam() {
        if (!this.refreshType.equals("new") && this.myCreateObject != null) {
            CreateObject createObject = this.myCreateObject;
            if (createObject == null) {
                Intrinsics.throwNpe();
            }
            this.page = createObject.page;
        } else {
            this.page = 0;
        }
        this.page++;
        return String.valueOf(this.page);
    }

    @Override
    public void noLoadMore() {
        getListview().setPullLoadEnable(false);
    }

    @Override
    public void haveLoadMore() {
        getListview().setPullLoadEnable(true);
    }

    @Override
    public void setCreateObject(@Nullable CreateObject createObject) {
        this.myCreateObject = createObject;
    }

    @Override
    public void onRefresh() {
        this.refreshType = "new";
        this.presenter.getData();
    }

    @Override
    public void onLoadMore() {
        this.refreshType = "next";
        this.presenter.getData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public final void onEventMainThread(@NotNull EditCompleteEvent event) {

        this.refreshType = "new";
        this.presenter.getData();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.refreshType = "new";
        this.presenter.getData();
    }
}
