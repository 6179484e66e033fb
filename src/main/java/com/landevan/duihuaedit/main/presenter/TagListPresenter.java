/*
 * Drives a MainView from a MainModel's tag data: getMainData calls getTagData with the view's
 * channel type and either the fixed parameter "1" or the view's last load parameter, and the model
 * reports back through onSuccess or onFailed here. On success, items whose type is not "1" or "2"
 * are removed, then the view's list is replaced for a "new" load or appended to otherwise,
 * followed by the matching finish and notify calls. The view must be set before any call.
 */
package com.landevan.duihuaedit.main.presenter;

import com.landevan.duihuaedit.main.bean.BookItem;
import com.landevan.duihuaedit.main.bean.MainObject;
import com.landevan.duihuaedit.main.callback.OnGetMainDataListener;
import com.landevan.duihuaedit.main.model.MainModel;
import com.landevan.duihuaedit.main.view.MainView;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.ArraysKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TagListPresenter implements OnGetMainDataListener {
    @Nullable
    private MainView mainView;
    @NotNull
    private MainModel mainModel = new MainModel();
    
    public final void setMainView(@Nullable MainView p1) {
        mainView = p1;
    }
    
    @Nullable
    public final MainView getMainView() {
        return mainView;
    }
    
    public final void setMainModel(@NotNull MainModel p1) {
        this.mainModel = p1;
    }
    
    @NotNull
    public final MainModel getMainModel() {
        return mainModel;
    }
    
    public final void getMainData() {
        if (mainView.getLoadType().equals("new")) {
            // Passing this as the listener routes the model's result back to onSuccess or onFailed
            // of this presenter.
            mainModel.getTagData("1", mainView.getChannelType(), this);
        } else {
            mainModel.getTagData(mainView.getLastLoadParameter(), mainView.getChannelType(), this);
        }
    }
    
    @Override
    public void onSuccess(@Nullable MainObject mainObject) {
        // The filter mutates mainObject.list before setMainObject, so the stored object and the
        // copied rows agree.
        filterData(mainObject);
        mainView.hideLoading();
        mainView.setMainObject(mainObject);
        mainView.onDataLoaded();
        if (mainView.getLoadType().equals("new")) {
            // Old rows are cleared before the new ones are added, and notifyDataChanged redraws
            // the whole list afterwards.
            mainView.getDataList().clear();
            mainView.getDataList();
            if (mainObject != null && mainObject.list != null && mainObject.list.size() != 0) {
                mainView.getDataList().addAll(mainObject.list);
            }
            mainView.finishRefresh();
            mainView.notifyDataChanged();
        } else {
            int index = 0;
            // Captures the row count before addAll: 8 existing rows plus 5 new ones reports
            // insertion starting at 8; an empty list gives 0.
            if (mainView.getDataList().size() > 0) {
                index = mainView.getDataList().size();
            }
            if (mainObject != null && mainObject.list != null && mainObject.list.size() != 0) {
                mainView.getDataList().addAll(mainObject.list);
            }
            mainView.finishLoadMore();
            mainView.notifyDataInserted(index);
        }
    }
    
    // Keeps only the items whose type is one of the supported values.
    public final void filterData(@Nullable MainObject mainObject) {
        String[] list = {"1", "2"};
        if (mainObject != null && mainObject.list != null && mainObject.list.size() > 0) {
            // Removal happens after the scan, since changing mainObject.list during its for-each
            // throws ConcurrentModificationException; a null type is not in the array, so such
            // items are removed.
            List<BookItem> filtered = new ArrayList<>();
            for (BookItem item : mainObject.list) {
                if (!ArraysKt.contains(list, item.type)) {
                    filtered.add(item);
                }
            }
            for (BookItem item : filtered) {
                mainObject.list.remove(item);
            }
        }
    }
    
    @Override
    public void onFailed() {
        mainView.hideLoading();
        if (mainView.getLoadType().equals("new")) {
            // An empty list after a failed refresh shows the empty view instead of calling
            // finishRefresh; otherwise existing rows stay and the refresh ends.
            if (mainView.getDataList().size() == 0) {
                mainView.showEmptyView();
            } else {
                mainView.finishRefresh();
            }
        } else {
            mainView.finishLoadMore();
        }
    }
}
