/*
 * Loads a user's comment entries page by page into the list the view owns, and acts as the
 * listener for the model's request. loadComments reads the type, personal id and refresh mode from
 * the view and passes them to the model, which answers through onSuccess and then onEnd. Both
 * callbacks read the view's refresh type again when they run. "new" means the list is replaced and
 * refreshing stops. Any other value means new items are appended and load-more stops.
 * setCommentView must be called before loadComments, because commentView starts null.
 */
package com.prirenix.app000005.personalcenter.impl;

import com.prirenix.app000005.personalcenter.bean.MineAllCommentBean;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetAllCommentListener;
import com.prirenix.app000005.personalcenter.viewinterface.AllCommentView;
import com.prirenix.app000005.personalcenter.model.CommentModel;

public final class AllCommentPresenter implements OnGetAllCommentListener {
    private AllCommentView commentView;
    private CommentModel model=new CommentModel();

    public void setCommentView(AllCommentView commentView) {
        this.commentView = commentView;
    }

    public AllCommentView getCommentView() {
        return commentView;
    }

    public void setModel(CommentModel model) {
        this.model = model;
    }

    public CommentModel getModel() {
        return model;
    }

    public void loadComments(){

        // "new" loads from the start; otherwise continue after the last loaded item
        if(commentView.getRefreshType().equals("new")){
            // The offset "0" asks for the first page, whatever items were loaded before.
            model.getAllCommentOrReward(commentView.getType(),commentView.getPersonalId(),"0",this);
        }else{
            // The view supplies the value that continues after the last loaded item, so it must be
            // kept up to date as pages are appended.
            model.getAllCommentOrReward(commentView.getType(),commentView.getPersonalId(),commentView.getLastLoadParameter(),this);
        }

    }

    @Override
    public void onSuccess(MineAllCommentBean data) {
        if(commentView.getRefreshType().equals("new")){
            // The list is cleared before the result is checked, so an empty first page leaves the
            // view with an empty list rather than old items.
            commentView.getList().clear();

            if(data==null||data.list==null||data.list.size()==0){
                commentView.noLoadMore();
            }else{
                commentView.getList().addAll(data.list);
                commentView.haveLoadMore();
            }
        }else {
            // An empty page in load-more mode turns load-more off but keeps the items already
            // loaded.
            if(data==null||data.list==null||data.list.size()==0){
                commentView.noLoadMore();
            }else {
                // haveLoadMore is not called here, so load-more stays in whatever state the
                // previous page left it.
                commentView.getList().addAll(data.list);
            }
        }
        // The view is notified in every case, including when the list was only cleared.
        commentView.notifityDataChanged();
    }

    @Override
    public void onEnd() {
        // The spinner that gets stopped follows the refresh type read now, not the type that was
        // current when the request started.
        if(commentView.getRefreshType().equals("new")){
            commentView.stopRefresh();
        }else {
            commentView.stopLoadMore();
        }
    }
}
