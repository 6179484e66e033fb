/*
 * Runs a keyword search screen built from an edit box, a history of recent keywords kept in
 * preferences, a recommendation block and a paged result list. onCreate wires the views and
 * listeners, then shows the history, requests recommendations and raises the keyboard. search()
 * takes the typed text, or the hint when that is not the placeholder, clears the adapter, bumps
 * searchGeneration and fetches the first page. onLoadMore fetches later pages using the last shown
 * book's id as the cursor. A response is dropped if searchGeneration has moved on since its
 * request, so an older keyword's pages never mix into a newer list.
 */
package com.prirenix.app000005.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.limxing.xlistview.view.XListView;
import com.prirenix.app000005.R;
import com.prirenix.app000005.book.SectionCard;
import com.prirenix.app000005.common.OnNoRepeatClickListener;
import com.prirenix.app000005.common.callback.JsonParseReportingHandler;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.widget.FourBookItemView;
import com.prirenix.app000005.widget.XFlowLayout;

import net.lucode.hackware.magicindicator.buildins.UIUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchActivity extends BaseActivity implements TextWatcher, View.OnClickListener, XListView.IXListViewListener {

    /**
     * Static, so it is shared by every instance. When it is non-empty it replaces the placeholder
     * hint, and search() with an empty box then searches for it.
     */
    public static String defaultKeyword = "";
    /**
     * search() compares the hint against this exact text to tell "no keyword" apart from a default
     * keyword.
     */
    private String searchHintText = "请输入书名/作者名/主角名";
    private EditText keywordEdit;
    private View clearButton;
    private View searchButton;
    private XListView resultListView;
    private SearchResultAdapter resultAdapter;
    /**
     * Every page request, including load-more, sends this value rather than whatever the box holds
     * at that moment.
     */
    private String currentKeyword = "";
    /**
     * Incremented by each search(). Each request captures it, and its response is used only if the
     * value still matches.
     */
    private int searchGeneration = 0;
    /**
     * Newest keyword first, and at most five entries after saveHistory. It is mirrored as a JSON
     * array under the search_history preference.
     */
    private ArrayList<String> searchHistories;
    private LinearLayout auxLayout;
    private LinearLayout noResultLayout;
    private RelativeLayout historyLayout;
    private ImageView historyDeleteButton;
    private XFlowLayout historyFlowLayout;
    private LinearLayout recLayout;
    private TextView titleView;
    private FourBookItemView fourBookView;
    private RelativeLayout novelOneView;
    ImageView coverImageView;
    TextView novelNameView;
    TextView novelTagView;
    TextView tagAuthorSeparatorView;
    TextView placeholderTextView;
    TextView authorView;
    ImageView audioImageView;
    TextView introductionView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);
        // Loaded before the views so that showHistory at the end of onCreate has the list ready.
        searchHistories = loadHistories();

        auxLayout = findViewById(R.id.ll_aux);
        noResultLayout = findViewById(R.id.search_none);
        historyLayout = findViewById(R.id.rl_history);
        historyDeleteButton = findViewById(R.id.iv_search_history_delete);
        historyDeleteButton.setOnClickListener(this);
        historyFlowLayout = findViewById(R.id.fl_search_history);
        recLayout = findViewById(R.id.ll_search_rec);
        titleView = findViewById(R.id.tv_title);
        fourBookView = findViewById(R.id.four_item_view);
        novelOneView = findViewById(R.id.novel_1_view);
        coverImageView = findViewById(R.id.novel_cover_image_view);
        novelNameView = findViewById(R.id.novel_name_text_view);
        novelTagView = findViewById(R.id.novel_tag_text_view);
        tagAuthorSeparatorView = findViewById(R.id.novel_tag_author_separator_view);
        authorView = findViewById(R.id.novel_author_text_view);
        findViewById(R.id.novel_author_audio_separator_view).setVisibility(View.GONE);
        audioImageView = findViewById(R.id.novel_audio_image_view);
        introductionView = findViewById(R.id.novel_introduction_text_view);

        // Touching the auxiliary area hides the keyboard. Returning false leaves the touch event
        // unconsumed.
        auxLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideKeyboard();
                return false;
            }
        });

        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        keywordEdit = findViewById(R.id.search_activity_keyword_edit_text);
        // The hint shows the default keyword when one is set, otherwise the placeholder. search()
        // depends on this choice when the box is empty.
        keywordEdit.setHint(TextUtils.isEmpty(SearchActivity.defaultKeyword) ? searchHintText : SearchActivity.defaultKeyword);
        keywordEdit.addTextChangedListener(this);
        clearButton = findViewById(R.id.search_activity_clear_button);
        clearButton.setOnClickListener(this);
        searchButton = findViewById(R.id.search_activity_search_button);
        searchButton.setOnClickListener(this);

        resultAdapter = new SearchResultAdapter(this);
        resultListView = findViewById(R.id.search_result_list_view);
        resultListView.setAdapter(resultAdapter);
        // Only load-more paging is used. Pull-to-refresh is off and onRefresh does nothing.
        resultListView.setPullRefreshEnable(false);
        resultListView.setPullLoadEnable(true);
        resultListView.setXListViewListener(this);

        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action starts a search. Returning true consumes every
                // editor action, including the ones that are not search.
                switch (actionId) {
                    case EditorInfo.IME_ACTION_SEARCH:
                        search();
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // History and recommendations are shown before any search takes place, and the keyboard is
        // requested last.
        showHistory();
        loadRecommend();
        showKeyboard();

    }

    private void showKeyboard() {
        // Runs 200 ms later on a Handler for the current thread. The null checks skip the request
        // if either the input service or the edit box is missing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null && keywordEdit != null) {
                    imm.showSoftInput(keywordEdit, InputMethodManager.SHOW_FORCED);
                }

            }
        }, 200);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard();
    }

    /**
     * Requests recommendations for page book_search and renders only the first card. Template 1
     * shows a single book, template 2 shows up to four books, and any other template hides the
     * block.
     */
    private void loadRecommend() {
        Map<String, String> parameters = new HashMap<>();
        parameters.put("page", "book_search");
        new ApiRequest("/recommend/book")
                .get(parameters, new JsonParseReportingHandler<BottomRecommendation>() {
                    @Override
                    public void onSuccess(@NonNull final BottomRecommendation data) {
                        // The block is hidden when there is no card or the first card has no
                        // items, so items.get(0) below never reads an empty list.
                        if (data.recommendations.size() > 0 && data.recommendations.get(0).items.size() > 0) {
                            recLayout.setVisibility(View.VISIBLE);
                            SectionCard novelRecItem = data.recommendations.get(0);
                            titleView.setText(novelRecItem.title);
                            // In the single-book layout the audio icon is hidden and the name is
                            // capped at one line. Tapping the row opens the item's link.
                            if (novelRecItem.template == 1) {
                                novelOneView.setVisibility(View.VISIBLE);
                                fourBookView.setVisibility(View.GONE);
                                audioImageView.setVisibility(View.GONE);
                                final SectionCard.SectionItem item = novelRecItem.items.get(0);
                                ImageLoader.loadImage2(coverImageView, item.cover, R.drawable.common_image_not_loaded_70_90);
                                novelNameView.setText(item.name);
                                novelNameView.setMaxLines(1);
                                novelTagView.setText(item.tagName);
                                authorView.setText(item.author);
                                introductionView.setText(item.abstractText);
                                novelOneView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        PushHelper.openSchema(SearchActivity.this, item.link);
                                    }
                                });
                            } else if (novelRecItem.template == 2) {
                                novelOneView.setVisibility(View.GONE);
                                fourBookView.setVisibility(View.VISIBLE);
                                // Each slot is filled only if that many items exist. For example,
                                // three items fill slots 1 to 3 and leave slot 4 as it was laid
                                // out.
                                if (novelRecItem.items.size() > 0) {
                                    SectionCard.SectionItem item = novelRecItem.items.get(0);
                                    fourBookView.setItem1(item.cover, item.link, item.name, "");
                                }
                                if (novelRecItem.items.size() > 1) {
                                    SectionCard.SectionItem item = novelRecItem.items.get(1);
                                    fourBookView.setItem2(item.cover, item.link, item.name, "");
                                }
                                if (novelRecItem.items.size() > 2) {
                                    SectionCard.SectionItem item = novelRecItem.items.get(2);
                                    fourBookView.setItem3(item.cover, item.link, item.name, "");
                                }
                                if (novelRecItem.items.size() > 3) {
                                    SectionCard.SectionItem item = novelRecItem.items.get(3);
                                    fourBookView.setItem4(item.cover, item.link, item.name, "");
                                }
                            } else {
                                recLayout.setVisibility(View.GONE);
                            }
                        } else {
                            recLayout.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Makes the auxiliary area visible and shows the history block only when at least one keyword
     * is stored.
     */
    private void showHistory() {
        auxLayout.setVisibility(View.VISIBLE);
        if (searchHistories.size() > 0) {
            historyLayout.setVisibility(View.VISIBLE);
            renderHistories(searchHistories);
        } else {
            historyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the auxiliary area visible, hides the history block and shows the no-result message.
     */
    private void showNoResult() {
        auxLayout.setVisibility(View.VISIBLE);
        historyLayout.setVisibility(View.GONE);
        noResultLayout.setVisibility(View.VISIBLE);

    }

    /**
     * Rebuilds the flow layout from scratch on each call, adding one single-line, end-ellipsized
     * TextView per keyword.
     */
    private void renderHistories(final List<String> histories) {
        historyFlowLayout.removeAllViews();
        historyFlowLayout.setGravity(Gravity.TOP);
        XFlowLayout.LayoutParams params = new XFlowLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = UIUtil.dip2px(this, 16.0);
        for (int i = 0; i < histories.size(); i++) {
            TextView view = new TextView(this);
            // The horizontal padding is 16 dp converted to pixels, while the vertical 10 is raw
            // pixels.
            view.setPadding(padding, 10, padding, 10);
            view.setSingleLine(true);
            view.setEllipsize(TextUtils.TruncateAt.END);
            view.setText(histories.get(i));
            view.setTextSize(UIUtil.dip2px(this, 5.0));
            view.setTextColor(getResources().getColor(R.color.c_333333));
            // The listener reads histories at click time using this index. It does not copy the
            // keyword, so it sees whatever the live list holds then.
            final int finalI = i;
            view.setOnClickListener(new OnNoRepeatClickListener() {
                @Override
                public void onNoRepeatClick(View v) {
                    keywordEdit.setText(histories.get(finalI));
                    // Tapping a keyword writes it into the box and then runs search(), so the box
                    // text becomes the keyword searched for.
                    search();
                }
            });
            historyFlowLayout.addView(view, params);
        }
    }

    /**
     * Parses the stored JSON array of keywords. A null parse result falls back to a new empty
     * list.
     */
    private ArrayList<String> loadHistories() {
        String value = PrefsUtils.getString("search_history", "");
        List<String> items = JSON.parseArray(value, String.class);
        return items != null ? (ArrayList<String>) items : new ArrayList<String>();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.search_activity_search_button:
                search();
                break;
            case R.id.search_activity_clear_button:
                // Emptying the box triggers afterTextChanged, which hides this clear button.
                keywordEdit.setText("");
                break;
            case R.id.iv_search_history_delete:
                clearHistory();
                break;
            default:
                break;
        }
    }

    /**
     * Empties both the stored and the in-memory history and hides the block. The flow layout keeps
     * its old views until renderHistories runs again.
     */
    public void clearHistory() {
        PrefsUtils.putString("search_history", "");
        searchHistories.clear();
        historyLayout.setVisibility(View.GONE);
    }

    public void search() {
        String str = keywordEdit.getText().toString();
        // An empty box falls back to the hint, and nothing happens when the hint is only the
        // placeholder. For example, with defaultKeyword "X" and an empty box, the search runs for
        // "X" and writes "X" into the box.
        if (str.length() == 0) {
            str = keywordEdit.getHint().toString();
            if (searchHintText.equals(str)) {
                return;
            }
        }
        // Re-enabled because an empty page from the previous keyword may have turned paging off.
        resultListView.setPullLoadEnable(true);
        showLoading();
        hideKeyboard();
        // Clearing the adapter first makes loadSearchResults send type new with last_id 0. Bumping
        // the generation then makes any response still in flight be ignored.
        resultAdapter.setData(null);
        searchGeneration++;
        currentKeyword = str;
        // Writing the keyword back fires afterTextChanged, so the clear button becomes visible.
        keywordEdit.setText(currentKeyword);
        loadSearchResults();
        saveHistory(str);
    }

    /**
     * Moves str to the front, caps the list at five by removing the last entry, persists it as
     * JSON and redraws it. For example, [a,b,c,d,e] plus c gives [c,a,b,d,e], and [a,b,c,d,e] plus
     * f gives [f,a,b,c,d].
     */
    private void saveHistory(String str) {

        // Drop every earlier occurrence; the index only advances when nothing was removed.
        int i = 0;
        while (i < searchHistories.size()) {
            if (str.equals(searchHistories.get(i))) {
                searchHistories.remove(i);
                continue;
            }
            i++;
        }
        searchHistories.add(0, str);
        // Only one entry, the one at the end, is removed per call.
        if (searchHistories.size() > 5) {
            searchHistories.remove(searchHistories.size() - 1);
        }
        PrefsUtils.putString("search_history", JSON.toJSONString(searchHistories));

        renderHistories(searchHistories);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable editable) {
        // The clear button is INVISIBLE rather than GONE, so it keeps its space whenever the box
        // is empty. This also runs after each setText.
        if (editable.toString().length() == 0) {
            clearButton.setVisibility(View.INVISIBLE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {
        // Fetches the next page for currentKeyword, whatever the box currently holds.
        loadSearchResults();
    }

    /**
     * Builds one page request. It sends type new and last_id 0 when the adapter holds no books.
     * Otherwise it sends type next with the last shown book's novelId as the cursor.
     */
    private void loadSearchResults() {
        SearchResult oldData = resultAdapter.getData();
        // Captured so the callback can tell whether a newer search started before the response
        // arrived.
        final int generation = searchGeneration;
        Map<String, String> parameters = new HashMap<>();
        parameters.put("words", currentKeyword);
        if (oldData == null || oldData.books == null || oldData.books.size() == 0) {
            parameters.put("type", "new");
            parameters.put("last_id", 0 + "");
        } else {
            parameters.put("type", "next");
            parameters.put("last_id", oldData.books.get(oldData.books.size() - 1).novelId);
        }
        new ApiRequest("/book/search").get(
                parameters,
                new JsonParseReportingHandler<SearchResult>() {
                    @Override
                    public void onSuccess(@NonNull SearchResult data) {
                        // A response from an older search returns here, before it can change the
                        // list or the paging state.
                        if (generation != searchGeneration) {
                            return;
                        }
                        // An empty page turns paging off for this keyword until the next search()
                        // turns it back on.
                        if(data.books == null || data.books.size() == 0)resultListView.setPullLoadEnable(false);
                        SearchResult oldData = resultAdapter.getData();
                        // The new page goes after the books already shown. For example, 20 old
                        // books plus 10 new ones give 30, with the old ones first. A null list
                        // keeps just the old books.
                        if (oldData != null && oldData.books != null && oldData.books.size() > 0) {
                            if (data.books == null) {
                                data.books = oldData.books;
                            } else {
                                data.books.addAll(0, oldData.books);
                            }
                        }
                        // No books after merging shows the no-result message. Otherwise the
                        // auxiliary area is hidden.
                        if (data.books == null || data.books.size() == 0) {
                            showNoResult();
                        } else {
                            auxLayout.setVisibility(View.GONE);
                        }
                        // The merged result replaces the adapter data, so the next load-more
                        // cursor is the last book in this list.
                        resultAdapter.setData(data);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears the loading state and the list's load-more footer that was
                        // started for this request.
                        hideLoading();
                        resultListView.stopLoadMore();
                    }
                }
        );
    }

}
