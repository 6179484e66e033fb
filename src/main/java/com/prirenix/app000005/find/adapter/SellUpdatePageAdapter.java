package com.prirenix.app000005.find.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import kotlin.jvm.internal.Intrinsics;
import kotlin.Metadata;

import com.prirenix.app000005.common.uibase.BaseFragment;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

@Metadata(k = 1, mv = {1, 1, 10}, bv = {1, 0, 2}, d1 = "\0D\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\b\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0018\u0002\n\u0002\u0018\u0002\n\0\n\u0002\u0010\u000e\n\0\n\u0002\u0010\b\n\0\n\u0002\u0018\u0002\n\u0002\b\u0003\n\u0002\u0010\r\n\0\n\u0002\u0010\u0002\n\u0002\b\u0005\u0018\u00002\u00020\u0001B\u000f\u0012\b\u0010\u0002\u001a\u0004\u0018\u00010\u0003\u00a2\u0006\u0002\u0010\u0004J\b\u0010\f\u001a\u00020\rH\u0016J\u0010\u0010\u000e\u001a\u00020\u000f2\u0006\u0010\u0010\u001a\u00020\rH\u0016J\u0010\u0010\u0011\u001a\u0004\u0018\u00010\u000f2\u0006\u0010\u0010\u001a\u00020\rJ\u0010\u0010\u0012\u001a\u00020\u00132\u0006\u0010\u0010\u001a\u00020\rH\u0016J\u0014\u0010\u0014\u001a\u00020\u00152\f\u0010\u0016\u001a\b\u0012\u0004\u0012\u00020\t0\bJ\u0014\u0010\u0017\u001a\u00020\u00152\f\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\bJ\u0010\u0010\u0018\u001a\u00020\u00152\u0006\u0010\u0019\u001a\u00020\u0006H\u0016R\u000e\u0010\u0005\u001a\u00020\u0006X\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\u0007\u001a\b\u0012\u0004\u0012\u00020\t0\bX\u0082.\u00a2\u0006\u0002\n\0R\u0014\u0010\n\u001a\b\u0012\u0004\u0012\u00020\u000b0\bX\u0082.\u00a2\u0006\u0002\n\0\u00a8\u0006\u001a", d2 = {"Lcom/prirenix/app000005/find/adapter/SellUpdatePageAdapter;", "Landroid/support/v4/app/FragmentPagerAdapter;", "fm", "Landroid/support/v4/app/FragmentManager;", "(Landroid/support/v4/app/FragmentManager;)V", "comtainer", "Landroid/view/ViewGroup;", "fragements", "Ljava/util/ArrayList;", "Lcom/prirenix/app000005/common/uibase/BaseFragment;", "tabTitleList", "", "getCount", "", "getItem", "Landroid/support/v4/app/Fragment;", "position", "getItemAtPosition", "getPageTitle", "", "setFragements", "", "fragments", "setTabList", "startUpdate", "container", "app_baseRelease"})
public final class SellUpdatePageAdapter extends FragmentPagerAdapter {
    private ArrayList<BaseFragment> fragments;
    private ArrayList<String> tabTitles;
    private ViewGroup container;
    @org.jetbrains.annotations.NotNull
    @Override
    public Fragment getItem(int position) {
        ArrayList<BaseFragment> itemList;
        ArrayList<BaseFragment> fragmentList = this.fragments;
        if (fragmentList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragements");
        }
        if (fragmentList != null) {
            ArrayList<BaseFragment> sizeList = this.fragments;
            if (sizeList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fragements");
            }
            if (sizeList.size() != 0) {
                itemList = this.fragments;
                if (itemList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragements");
                }
                Object item = itemList.get(position);
                Intrinsics.checkExpressionValueIsNotNull(item, "fragements.get(position)");
                return (Fragment) item;
            }
        }
        Intrinsics.throwNpe();
        return (Fragment)null;
    }

    public final void setTabTitles(@org.jetbrains.annotations.NotNull ArrayList<String> tabTitleList) {
        Intrinsics.checkParameterIsNotNull(tabTitleList, "tabTitleList");
        tabTitles = tabTitleList;
    }
    @Override
    public int getCount() {
        ArrayList<BaseFragment> fragmentList = this.fragments;
        if (fragmentList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragements");
        }
        if (fragmentList != null) {
            ArrayList<BaseFragment> sizeList = this.fragments;
            if (sizeList == null) {
                Intrinsics.throwUninitializedPropertyAccessException("fragements");
            }
            if (sizeList.size() != 0) {
                ArrayList<BaseFragment> countList = this.fragments;
                if (countList == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("fragements");
                }
                return countList.size();
            }
        }
        return 0;
    }
    @Override
    public void startUpdate(@org.jetbrains.annotations.NotNull ViewGroup container) {
        Intrinsics.checkParameterIsNotNull(container, "container");
        super.startUpdate(container);
        this.container = container;
    }
    public final void setFragments(@org.jetbrains.annotations.NotNull ArrayList<BaseFragment> fragments) {
        Intrinsics.checkParameterIsNotNull(fragments, "fragments");
        this.fragments = fragments;
    }
    @Nullable
    public final Fragment getFragment(int position) {
        ArrayList<BaseFragment> fragmentList = this.fragments;
        if (fragmentList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("fragements");
        }
        return fragmentList.get(position);
    }
    @org.jetbrains.annotations.NotNull
    @Override
    public CharSequence getPageTitle(int position) {
        ArrayList<String> titleList = this.tabTitles;
        if (titleList == null) {
            Intrinsics.throwUninitializedPropertyAccessException("tabTitleList");
        }
        Object title = titleList.get(position);
        Intrinsics.checkExpressionValueIsNotNull(title, "tabTitleList.get(position)");
        return (CharSequence)title;
    }

    public SellUpdatePageAdapter(@Nullable FragmentManager fm) {
        super(fm);
    }
}
