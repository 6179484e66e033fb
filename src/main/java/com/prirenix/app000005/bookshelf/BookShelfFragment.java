/*
 * Each resume sends two independent requests, one for the shelf list and one for the sign-in
 * state, and each answer is drawn only while the fragment still has its view. The shelf answer is
 * written to NovelCache before it is drawn, and a failed request redraws from that copy while the
 * broadcast line stays as it was. showItems rebuilds the shared items list with a trailing
 * add-book entry; ShelfAdapter reads that list in groups of three, and the long-press path hands
 * the same list and an index into it to the delete screen. EventBus registration lasts as long as
 * the view and brings in reloads when a book is added elsewhere.
 */
package com.prirenix.app000005.bookshelf;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirenix.app000005.HomeActivity;
import com.prirenix.app000005.R;
import com.prirenix.app000005.account.bean.TabSwitchEvent;
import com.prirenix.app000005.bookshelf.model.BookshelfItem;
import com.prirenix.app000005.bookshelf.model.BookshelfPlaceholder;
import com.prirenix.app000005.bookshelf.model.BookshelfResponse;
import com.prirenix.app000005.bookshelf.model.BroadcastInfo;
import com.prirenix.app000005.bookshelf.model.SignInInfo;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.NovelCache;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;
import platform.http.response.HttpResponse;

/**
 * 书架: the reader's books from the server, three a row, with an "add book" cell at the end, the
 * broadcast line and the daily sign-in above them. The last answer is kept through NovelCache;
 * without the server the downloaded books of it show. A long press on a book opens the delete
 * screen with that book chosen.
 */
public class BookShelfFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Id of the "add book" cell, as ShelfDeleteActivity knows it.
     */
    private static final long ADD_BOOK_ID = -10L;

    /**
     * Both views are set in onCreateView and used only while the view exists, which the callbacks
     * check through getView.
     */
    private TextView broadcastText;
    private TextView signInText;
    /**
     * Shared by the adapter and openShelfDelete; after showItems it holds the shelf books followed
     * by one add-book entry.
     */
    private final ArrayList<BookshelfItem> items = new ArrayList<>();
    private final ShelfAdapter adapter = new ShelfAdapter();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.bookshelf_fragment, container, false);
        broadcastText = view.findViewById(R.id.tv_broadcast);
        broadcastText.setOnClickListener(this);
        signInText = view.findViewById(R.id.tv_sign_in);
        signInText.setOnClickListener(this);
        ((ListView) view.findViewById(R.id.fbl_bookshelf)).setAdapter(adapter);

        // Registered here and unregistered in onDestroyView, so events arrive only while the view
        // exists, and a recreated view registers again after the old one has unregistered.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // also after ShelfDeleteActivity, which changes the shelf on the server
        loadBookshelf();
        // The sign-in label is read again on every resume as well, independent of the shelf
        // request.
        loadSignIn();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A book was added to the shelf elsewhere.
     */
    public void onEventMainThread(BookshelfPlaceholder event) {
        // Reloads the whole list from the server rather than inserting the event's book; the
        // MainThread name makes EventBus deliver it on the UI thread.
        loadBookshelf();
    }

    /**
     * Whether the shelf used the back press; it has nothing open over it to close, so Home goes on.
     */
    public boolean handleBackPressed() {
        return false;
    }

    private void loadBookshelf() {
        new ApiRequest("/Bookshelf/lists").get(null, new JsonParseReportingHandler<BookshelfResponse>() {
            @Override
            public void onSuccess(@NonNull BookshelfResponse data) {
                // The cache is written before the view check, so it stays current even if the view
                // is already gone.
                NovelCache.saveBookshelf(data.list);
                // The answer can arrive after the view is destroyed; then nothing is drawn.
                if (getView() != null) {
                    showBroadcast(data.broadcastInfo);
                    showItems(data.list);
                }
            }

            @Override
            protected void onFailure(HttpResponse response) {
                super.onFailure(response);
                // Null when nothing was saved, which leaves the shelf as it was; the broadcast
                // line keeps its last state.
                ArrayList<BookshelfItem> cached = NovelCache.loadBookshelf();
                if (cached != null && getView() != null) {
                    showItems(cached);
                }
            }
        });
    }

    private void loadSignIn() {
        new ApiRequest("/Bookshelf/sign_info").get(null, new JsonParseReportingHandler<SignInInfo>() {
            @Override
            public void onSuccess(@NonNull SignInInfo data) {
                // showSignIn makes its own view check.
                showSignIn(data);
            }
        });
    }

    /**
     * Signs in for today, then shows what it gave in SignInSuccessActivity; a second time the
     * server refuses it.
     */
    private void signIn() {
        new ApiRequest("/Bookshelf/sign_in").get(null, new JsonParseReportingHandler<SignInInfo>() {
            @Override
            public void onSuccess(@NonNull SignInInfo data) {
                showSignIn(data);
                // The activity can be gone when the answer arrives; the label update above does
                // not depend on it.
                if (getActivity() != null) {
                    startActivity(SignInSuccessActivity.Companion.makeIntent(getActivity(), data.signEgold,
                            data.share.pic, data.share.title, data.share.desc, data.share.url));
                }
            }
        });
    }

    private void showSignIn(SignInInfo info) {
        if (getView() != null) {
            // E.g. isSign true with sumSign 5 shows 已签到5天; while not signed, the label asks the
            // reader to sign in.
            signInText.setText(info.isSign ? "已签到" + info.sumSign + "天" : "签到");
        }
    }

    private void showBroadcast(BroadcastInfo info) {
        // Hidden when there is no info or its text is empty; otherwise the schema goes into the
        // tag for onClick.
        if (info == null || TextUtils.isEmpty(info.descr)) {
            broadcastText.setVisibility(View.GONE);
        } else {
            broadcastText.setText(info.descr);
            broadcastText.setTag(info.schemaUrl);
            broadcastText.setVisibility(View.VISIBLE);
        }
    }

    private void showItems(ArrayList<BookshelfItem> list) {
        items.clear();
        // The list is rebuilt, not merged, so books removed on the server disappear.
        items.addAll(list);
        BookshelfItem addBook = new BookshelfItem();
        addBook.novelId = ADD_BOOK_ID;
        // The add-book entry goes last, e.g. 4 books make 5 items and two rows, the second holding
        // one book and the add cell.
        items.add(addBook);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_sign_in:
                signIn();
                break;
            case R.id.tv_broadcast:
                // The tag is the schema that showBroadcast stored when it made the line visible.
                PushHelper.openSchema(getActivity(), (String) v.getTag());
                break;
        }
    }

    private void openShelfDelete(int selectedPos) {
        Intent intent = new Intent(getActivity(), ShelfDeleteActivity.class);
        // The whole items list goes, add-book entry included, and selectedPos is an index into it,
        // not a row number.
        intent.putExtra("BookshelfList", items);
        intent.putExtra("selectedPos", selectedPos);
        startActivity(intent);
    }

    /**
     * Rows of three books, in bookshelf_list_item like the delete screen.
     */
    private class ShelfAdapter extends BaseAdapter {
        private final int[] slotIds = {R.id.ll_bookshelf_item_1, R.id.ll_bookshelf_item_2, R.id.ll_bookshelf_item_3};

        @Override
        public int getCount() {
            // Rounds up to full rows: 5 items give (5 + 2) / 3 = 2, 6 give 2 and 7 give 3.
            return (items.size() + 2) / 3;
        }

        @Override
        public Object getItem(int position) {
            // Returns the row's first item only.
            return items.get(position * 3);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookshelf_list_item, parent, false);
            }
            for (int c = 0; c < 3; c++) {
                View slot = convertView.findViewById(slotIds[c]);
                // E.g. row 1, column 2 is index 5.
                int index = position * 3 + c;
                if (index >= items.size()) {
                    // keeps the space, so a short last row stays aligned
                    slot.setVisibility(View.INVISIBLE);
                } else {
                    slot.setVisibility(View.VISIBLE);
                    bindSlot(slot, items.get(index), index);
                }
            }
            return convertView;
        }

        /**
         * Each branch sets every badge, image and listener it touches, so a recycled slot keeps
         * nothing from the item it showed before.
         */
        private void bindSlot(View slot, final BookshelfItem item, final int index) {
            // The add-book cell is recognized only by the sentinel id set in showItems.
            boolean addBook = item.novelId == ADD_BOOK_ID;
            ImageView pic = slot.findViewById(R.id.iv_bookshelf_item_pic);
            TextView name = slot.findViewById(R.id.tv_bookshelf_item_name);
            TextView aux = slot.findViewById(R.id.tv_aux);
            // The selection mark belongs to the delete screen and is hidden on every slot here.
            slot.findViewById(R.id.iv_book_sel).setVisibility(View.GONE);
            slot.findViewById(R.id.im_add_book).setVisibility(addBook ? View.VISIBLE : View.GONE);
            if (addBook) {
                // Clears any cover left from a recycled slot.
                pic.setImageDrawable(null);
                name.setText("添加书籍");
                slot.findViewById(R.id.im_update).setVisibility(View.GONE);
                aux.setVisibility(View.GONE);
                slot.findViewById(R.id.tv_isDownLoad).setVisibility(View.GONE);
                slot.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // books are found on the essence tab
                        EventBus.getDefault().post(new TabSwitchEvent(HomeActivity.ESSENCE_POS));
                    }
                });
                // No long press here, so the delete screen is never opened from the add cell.
                slot.setOnLongClickListener(null);
                return;
            }
            ImageLoader.loadImage2(pic, item.pic, R.drawable.common_image_not_loaded_90_120);
            name.setText(item.novelName);
            slot.findViewById(R.id.im_update).setVisibility(item.update == 1 ? View.VISIBLE : View.GONE);
            // The daily-free note shows only when the item has one.
            aux.setVisibility(TextUtils.isEmpty(item.dailyFree) ? View.GONE : View.VISIBLE);
            aux.setText(item.dailyFree);
            // The download badge is looked up in NovelCache with the id as a string.
            slot.findViewById(R.id.tv_isDownLoad).setVisibility(NovelCache.isNovelDownloaded(String.valueOf(item.novelId)) ? View.VISIBLE : View.GONE);
            slot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PushHelper.openSchema(v.getContext(), item.link);
                }
            });
            slot.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // index is the item's position in items, so the delete screen preselects the
                    // same book.
                    openShelfDelete(index);
                    // Returning true consumes the long press, so the tap listener does not fire as
                    // well.
                    return true;
                }
            });
        }
    }
}
