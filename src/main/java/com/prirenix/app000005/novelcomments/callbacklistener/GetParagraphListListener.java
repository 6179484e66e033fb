/*
 * Receives a paragraph comment page, then a completion signal.
 */
package com.prirenix.app000005.novelcomments.callbacklistener;

import com.prirenix.app000005.book.CommentList;

public interface GetParagraphListListener {
    public void onSuccess(CommentList list);

    public void end();
}
