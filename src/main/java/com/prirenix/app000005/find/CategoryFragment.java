/*
 * Shows one category group: a RadioGroup with one button per tab of the group, and a RecyclerView
 * filled with that tab's content. A "classification" tab shows sub-categories in a two-column
 * grid. Any other tab shows a one-column ranked list framed by a period header and a filter
 * footer, with audio rows when the group's type is 4 and novel rows otherwise. Picking a tab,
 * refreshing through a, or receiving a CategorySelectEvent all run loadSelectedCategory. That
 * method resolves the filter and calls loadCategoryList, which clears the adapter and starts the
 * request. The index fields selectedIndex and selectedSubIndex are shared between the fragment and
 * the header and footer holders.
 */
package com.prirenix.app000005.find;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import android.support.v4.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.AudioBookDetail;
import com.prirenix.app000005.model.CategoryGroup;
import com.prirenix.app000005.model.CategoryTab;
import com.prirenix.app000005.model.FilterFooter;
import com.prirenix.app000005.model.PeriodHeader;
import com.prirenix.app000005.model.SubCategory;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ScreenUtils;
import com.prirenix.app000005.find.event.CategorySelectEvent;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.b_2;
import com.scwang.smartrefresh.layout.c.d_2;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CategoryFragment extends Fragment implements RadioGroup.OnCheckedChangeListener, d_2, b_2 {
    private CategoryGroup category;
    private RadioGroup categoryRadioGroup;
    SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    CategoryAdapter adapter;
    /**
     * The filter of the most recent request, recorded in loadCategoryList before the request is
     * sent.
     */
    String selectedFilter;
    private ArrayList<SubCategory> subCategoryList;
    /**
     * Index into category.tabs. It matches the checked RadioButton id, because each button's id is
     * set to its tab index.
     */
    private int selectedIndex;
    /**
     * Index of the chosen period within the current tab. The period header reads it for its
     * checkbox state, and the footer reads it to pick a filter name. It is reset to 0 on every tab
     * change.
     */
    int selectedSubIndex;

    final void loadSelectedCategory() {
        // This also rejects -1 and any index beyond the tabs, such as an index left over from a
        // different group. In that case refreshLayout.c() is called and nothing is loaded.
        if (selectedIndex < 0 || selectedIndex > category.tabs.size() - 1) {
            refreshLayout.c();
            return;
        }

        CategoryTab tab = category.tabs.get(selectedIndex);
        // For classification tabs, the filter comes straight from the tab. For other tabs it comes
        // from the period at selectedSubIndex, so with periods [week, month] and selectedSubIndex
        // 1, the month period's filter is sent.
        if (tab.type.equals("classification")) {
            // The title is only set when the host is a CategoriesActivity. Inside the pager screen
            // there is no such title bar to update.
            if (getActivity() instanceof CategoriesActivity) {
                ((CategoriesActivity) getActivity()).setTitleText("全部书籍");
            }
            // Two columns for sub-categories. CategorySubCategoryHolder.bind relies on this when
            // it treats indexes 0 and 1 as the first row.
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            refreshLayout.t(true);
            refreshLayout.o(false);
            loadCategoryList(tab.type, tab.filter, tab.periodHeader, tab.filterFooter, true);
        } else {
            if (getActivity() instanceof CategoriesActivity) {
                ((CategoriesActivity) getActivity()).setTitleText("排行榜");
            }
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 1));
            refreshLayout.t(true);
            refreshLayout.o(false);
            loadCategoryList(tab.type, tab.periodHeader.periods.get(selectedSubIndex).filter, tab.periodHeader, tab.filterFooter, true);
        }
        Map<String, String> eventMap = new HashMap<>();
        // The logged name joins group title and tab title, for example "Fiction_Hot".
        eventMap.put("name", category.title + "_" + tab.title);
        MobclickAgent.onEvent(getContext(), "CATEGORIES_LEFT_PANE", eventMap);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // The RadioGroup id equals the tab index, so any id outside the tab range is ignored. This
        // includes -1, which is reported when the check is cleared.
        if (i < 0 || i > category.tabs.size() - 1) {
            return;
        }
        selectedIndex = i;
        // A new tab always starts on its first period.
        selectedSubIndex = 0;
        loadSelectedCategory();
    }

    /**
     * Holds one sub-category cell: its name, its icon and two spacer views that set its padding
     * within the grid.
     */
    static class CategorySubCategoryHolder extends RecyclerView.ViewHolder {
        private View dummyView1;
        private View dummyView2;
        private TextView categoryNameTextView;
        private ImageView categoryIconImageView;

        public CategorySubCategoryHolder(@NonNull View itemView) {
            super(itemView);
            dummyView1 = itemView.findViewById(R.id.dummy_view_1);
            dummyView2 = itemView.findViewById(R.id.dummy_view_2);
            categoryNameTextView = itemView.findViewById(R.id.category_name_text_view);
            categoryIconImageView = itemView.findViewById(R.id.category_icon_image_view);
        }

        /**
         * Index i is the item's position in the two-column grid. Items 0 and 1 form the first row
         * and get a 16dp top spacer, while later rows get 8dp. Even items (left column) weigh
         * their spacers 2:1 and odd items 1:2. For example, i=0 gives a 16dp top spacer with
         * weights 2 and 1, and i=3 gives 8dp with weights 1 and 2.
         */
        public void bind(Context context, int i, SubCategory subCategory) {
            ConstraintLayout.LayoutParams layoutParams1 = (ConstraintLayout.LayoutParams) dummyView1.getLayoutParams();
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) dummyView2.getLayoutParams();
            if (i < 2) {
                layoutParams1.height = ScreenUtils.dpToPx(context, 16.0F);
                layoutParams2.height = ScreenUtils.dpToPx(context, 8.0F);
            } else {
                layoutParams1.height = ScreenUtils.dpToPx(context, 8.0F);
                layoutParams2.height = ScreenUtils.dpToPx(context, 8.0F);
            }
            if (i % 2 == 0) {
                layoutParams1.horizontalWeight = 2;
                layoutParams2.horizontalWeight = 1;
            } else  {
                layoutParams1.horizontalWeight = 1;
                layoutParams2.horizontalWeight = 2;
            }
            // Setting the params again is what applies the changed height and weight values.
            dummyView1.setLayoutParams(layoutParams1);
            dummyView2.setLayoutParams(layoutParams2);

            categoryNameTextView.setText(subCategory.name);
            ImageLoader.loadImage(categoryIconImageView, subCategory.iconUrl);
            itemView.setOnClickListener(new SubCategoryClickListener(this, context, subCategory));
        }
    }

    static class CategoryNovelHolder extends RecyclerView.ViewHolder {
        private ImageView coverImageView;
        private ImageView rankIconImageView;
        private TextView rankTextView;
        private TextView nameTextView;
        private TextView categoryTextView;
        private TextView authorTextView;
        private TextView pvTextView;

        public CategoryNovelHolder(@NonNull View itemView) {
            super(itemView);
            coverImageView = itemView.findViewById(R.id.cover_image_view);
            rankIconImageView = itemView.findViewById(R.id.rank_icon_image_view);
            rankTextView = itemView.findViewById(R.id.rank_text_view);
            nameTextView = itemView.findViewById(R.id.name_text_view);
            categoryTextView = itemView.findViewById(R.id.category_text_view);
            authorTextView = itemView.findViewById(R.id.author_text_view);
            pvTextView = itemView.findViewById(R.id.pv_text_view);
        }

        /**
         * position is the adapter position, and position 0 is the header, so the first novel
         * arrives as 1. Positions 1–3 show a rank icon, and later ones show text such as "4.".
         * Both views' visibility is set on every branch because holders are recycled between rows.
         */
        public void bind(Context context, AudioBookDetail novel, int position) {
            ImageLoader.loadImage(coverImageView, novel.coverUrl, R.drawable.common_image_not_loaded_50_66);
            if (position == 1) {
                rankIconImageView.setImageResource(R.drawable.category_rank_1);
                rankIconImageView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.INVISIBLE);
            } else if (position == 2) {
                rankIconImageView.setImageResource(R.drawable.category_rank_2);
                rankIconImageView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.INVISIBLE);
            } else if (position == 3) {
                rankIconImageView.setImageResource(R.drawable.category_rank_3);
                rankIconImageView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.INVISIBLE);
            } else {
                rankTextView.setText(position + ".");
                rankIconImageView.setVisibility(View.INVISIBLE);
                rankTextView.setVisibility(View.VISIBLE);
            }
            nameTextView.setText(novel.name);
            categoryTextView.setText(novel.category);
            authorTextView.setText(novel.author);
            pvTextView.setText(novel.pv);
            itemView.setOnClickListener(new NovelItemClickListener(this, context, novel));
        }
    }

    static class CategoryAudioHolder extends RecyclerView.ViewHolder {
        private ImageView coverImageView;
        private ImageView rankIconImageView;
        private TextView rankTextView;
        private TextView nameTextView;
        private TextView categoryTextView;
        private TextView chapterNumTextView;
        private TextView pvTextView;

        public CategoryAudioHolder(@NonNull View itemView) {
            super(itemView);
            coverImageView = itemView.findViewById(R.id.cover_image_view);
            rankIconImageView = itemView.findViewById(R.id.rank_icon_image_view);
            rankTextView = itemView.findViewById(R.id.rank_text_view);
            nameTextView = itemView.findViewById(R.id.name_text_view);
            categoryTextView = itemView.findViewById(R.id.category_text_view);
            chapterNumTextView = itemView.findViewById(R.id.chapter_num_text_view);
            pvTextView = itemView.findViewById(R.id.pv_text_view);
        }

        /**
         * Same rank rules as CategoryNovelHolder.bind, with the chapter count shown in place of
         * the author.
         */
        public void bind(Context context, AudioBookDetail audio, int position) {
            ImageLoader.loadImage(coverImageView, audio.coverUrl, R.drawable.common_image_not_loaded_50_66);
            if (position == 1) {
                rankIconImageView.setImageResource(R.drawable.category_rank_1);
                rankIconImageView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.INVISIBLE);
            } else if (position == 2) {
                rankIconImageView.setImageResource(R.drawable.category_rank_2);
                rankIconImageView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.INVISIBLE);
            } else if (position == 3) {
                rankIconImageView.setImageResource(R.drawable.category_rank_3);
                rankIconImageView.setVisibility(View.VISIBLE);
                rankTextView.setVisibility(View.INVISIBLE);
            } else {
                rankTextView.setText(position + ".");
                rankIconImageView.setVisibility(View.INVISIBLE);
                rankTextView.setVisibility(View.VISIBLE);
            }
            nameTextView.setText(audio.name);
            categoryTextView.setText(audio.category);
            chapterNumTextView.setText(audio.chapterNum);
            pvTextView.setText(audio.pv);
            itemView.setOnClickListener(new AudioItemClickListener(this, context, audio));
        }
    }

    static class CategoryHeaderHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;
        private CheckBox periodCheckBox;

        public CategoryHeaderHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title_text_view);
            periodCheckBox = itemView.findViewById(R.id.period_check_box);

        }

        /**
         * The listener is removed before setChecked, so setting the state from selectedSubIndex
         * here does not fire PeriodCheckListener. It is attached again afterwards. The box is
         * unchecked exactly when selectedSubIndex is 0.
         */
        public void bind(CategoryFragment fragment, PeriodHeader headerItem) {
            titleTextView.setText(headerItem.title);
            periodCheckBox.setOnCheckedChangeListener(null);
            if (fragment.selectedSubIndex == 0) {
                periodCheckBox.setChecked(false);
            } else {
                periodCheckBox.setChecked(true);
            }
            periodCheckBox.setOnCheckedChangeListener(new PeriodCheckListener(this, fragment));
        }
    }

    static private class CategoryFooterHolder extends RecyclerView.ViewHolder {
        private TextView titleTextView;

        public CategoryFooterHolder(@NonNull View itemView) {
            super(itemView);
            titleTextView = itemView.findViewById(R.id.title_text_view);
        }

        public void bind(CategoryFragment fragment, FilterFooter footerItem) {
            // Uses the same selectedSubIndex as the period list. footerItem.filters must therefore
            // have at least as many entries as the periods a user can select.
            titleTextView.setText(footerItem.filters.get(fragment.selectedSubIndex).name);
        }
    }

    /**
     * Shows one of three modes. Each show method sets its own list and clears the other two, so
     * only the current mode's list is non-null. In modes 2 and 3 the list is wrapped by a header
     * at position 0 and a footer after the last item.
     */
    class CategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private ArrayList<SubCategory> subCategories;
        private ArrayList<AudioBookDetail> novels;
        private ArrayList<AudioBookDetail> audios;
        private PeriodHeader headerItem;
        private FilterFooter footerItem;
        private int viewMode = 1; // 1:SubCategories 2:Novels 3:Audios
        private CategoryFragment fragment;

        /**
         * Called with null by loadCategoryList to empty the grid while a request is pending.
         */
        public void showSubCategories(ArrayList<SubCategory> subCategories) {
            viewMode = 1;
            this.subCategories = subCategories;
            this.novels = null;
            this.audios = null;
            this.headerItem = null;
            this.footerItem = null;
            notifyDataSetChanged();
        }

        public void showNovels(ArrayList<AudioBookDetail> novels, PeriodHeader headerItem, FilterFooter footerItem) {
            viewMode = 2;
            this.subCategories = null;
            this.novels = novels;
            this.audios = null;
            this.headerItem = headerItem;
            this.footerItem = footerItem;
            notifyDataSetChanged();
        }

        public void showAudios(ArrayList<AudioBookDetail> audios, PeriodHeader headerItem, FilterFooter footerItem) {
            viewMode = 3;
            this.subCategories = null;
            this.novels = null;
            this.audios = audios;
            this.headerItem = headerItem;
            this.footerItem = footerItem;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            // Modes 2 and 3 add two rows for the header and footer, so 10 novels give 12 items:
            // header at 0, novels at 1–10, footer at 11. A null list gives 0 items, so no header
            // or footer appears before data arrives.
            int count = 0;
            if (viewMode == 1) {
                count = subCategories != null ? subCategories.size() : 0;
            } else if (viewMode == 2) {
                count = novels != null ? novels.size() + 2 : 0;
            } else if (viewMode == 3) {
                count = audios != null ? audios.size() + 2 : 0;
            }
            return count;
        }

        @Override
        public int getItemViewType(int position) {
            // Header and footer get different type numbers per mode (2/4 for novels, 5/7 for
            // audio). onCreateViewHolder maps each pair onto the same layouts. Any position after
            // the last list entry counts as the footer.
            if (viewMode == 1) {
                return 1;
            } else if (viewMode == 2) {
                if (position == 0) {
                    return 2; // HeaderItem
                } else if (position > novels.size()) {
                    return 4; // FooterItem
                } else {
                    return 3; // NovelItem
                }
            } else {
                if (position == 0) {
                    return 5; // HeaderItem
                } else if (position > audios.size()) {
                    return 7; // FooterItem
                }
                return 6; // AudioItem
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            // Dispatch goes by holder class rather than view type. List rows use position - 1 to
            // skip the header, while sub-category cells use position directly because mode 1 has
            // no header.
            if (holder instanceof CategorySubCategoryHolder) {
                SubCategory subCategory = subCategories.get(position);
                ((CategorySubCategoryHolder) holder).bind(getContext(), position, subCategory);
            } else if (holder instanceof CategoryNovelHolder) {
                AudioBookDetail novel = novels.get(position - 1);
                ((CategoryNovelHolder) holder).bind(getContext(), novel, position);
            } else if (holder instanceof CategoryAudioHolder) {
                AudioBookDetail audio = audios.get(position - 1);
                ((CategoryAudioHolder) holder).bind(getContext(), audio, position);
            } else if (holder instanceof CategoryHeaderHolder) {
                ((CategoryHeaderHolder) holder).bind(fragment, headerItem);
            } else if (holder instanceof CategoryFooterHolder) {
                ((CategoryFooterHolder) holder).bind(fragment, footerItem);
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Each view type that getItemViewType can return has a branch below.
            if (viewType == 1) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.category_fragment_item_1, parent, false);
                return new CategorySubCategoryHolder(view);
            } else if (viewType == 2 || viewType == 5) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.category_fragment_item_4, parent, false);
                return new CategoryHeaderHolder(view);
            } else if (viewType == 3) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.category_fragment_item_2, parent, false);
                return new CategoryNovelHolder(view);
            } else if (viewType == 4 || viewType == 7) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.category_fragment_item_5, parent, false);
                return new CategoryFooterHolder(view);
            } else if (viewType == 6) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.category_fragment_item_3, parent, false);
                return new CategoryAudioHolder(view);
            }
            return null;
        }

        /**
         * The fragment is stored so that the header and footer holders can read its
         * selectedSubIndex.
         */
        private CategoryAdapter(CategoryFragment fragment) {
            this.fragment = fragment;
        }
    }

    @Override
    public void a(@NonNull j refreshLayout) {
        loadSelectedCategory();
    }

    @Override
    public void b(@NonNull j refreshLayout) {
    }

    /**
     * The adapter is cleared to the target mode before the request is sent, so old rows disappear
     * while loading. All three branches call the same endpoint with the filter, and differ only in
     * the callback. Ranked lists pass the header and footer on to their callback.
     */
    private void loadCategoryList(String type, String filter, PeriodHeader headerItem, FilterFooter footerItem, boolean reload) {
        selectedFilter = filter;
        if (type.equals("classification")) {
            adapter.showSubCategories(null);
            Map<String, String> params = new HashMap<>();
            params.put("filter", filter);
            new ApiRequest("/v2/Classification/lists").get(params, new CategoryLoadCallback(this, filter));
        } else {
            // Group type 4 gets audio rows with chapter counts. Every other type gets novel rows
            // with authors.
            if (category.type == 4) {
                adapter.showAudios(null, null, null);
                Map<String, String> params = new HashMap<>();
                params.put("filter", filter);
                new ApiRequest("/v2/Classification/lists").get(params, new RankLoadCallback(this, filter, headerItem, footerItem));
            } else {
                adapter.showNovels(null, null, null);
                Map<String, String> params = new HashMap<>();
                params.put("filter", filter);
                new ApiRequest("/v2/Classification/lists").get(params, new FilterLoadCallback(this, filter, headerItem, footerItem));
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The group is read from the arguments written by newInstance.
        category = (CategoryGroup) getArguments().getSerializable("category");
        View view = inflater.inflate(R.layout.category_fragment, container, false);
        categoryRadioGroup = view.findViewById(R.id.categories_view_group);
        if (category != null) {
            for (int i = 0; i < category.tabs.size(); i++) {
                CategoryTab tab = category.tabs.get(i);
                RadioButton button = (RadioButton) inflater.inflate(R.layout.category_fragment_category,
                        categoryRadioGroup, false);
                button.setText(tab.title);
                // The id equals the tab index, which lets onCheckedChanged and onEventMainThread
                // use ids and indexes interchangeably.
                button.setId(i);
                categoryRadioGroup.addView(button);
            }
        }
        categoryRadioGroup.setOnCheckedChangeListener(this);
        refreshLayout = view.findViewById(R.id.smart_refresh_layout);
        refreshLayout.a((d_2) this);
        refreshLayout.a((b_2) this);
        recyclerView = view.findViewById(R.id.recycler_view);
        adapter = new CategoryAdapter(this);
        recyclerView.setAdapter(adapter);
        if (category != null) {
            // This check fires onCheckedChanged, which loads the first tab. It has to come after
            // refreshLayout, recyclerView and adapter are set up, because loadSelectedCategory
            // uses all three.
            categoryRadioGroup.check(0);
        }
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(CategorySelectEvent event) {
        // Only events for this page's group act. Each tab whose key matches is checked in turn,
        // which starts a load through onCheckedChanged. The loop does not stop at the first match,
        // so with duplicate keys the last one stays selected.
        if (category.key.equals(event.groupKey)) {
            for (int i = 0; i < category.tabs.size(); i++) {
                CategoryTab tab = category.tabs.get(i);
                if (tab.key.equals(event.tabKey)) {
                    categoryRadioGroup.check(i);
                }
            }
        }
    }

    /**
     * category goes into the arguments, so it survives recreation, and onCreateView builds the
     * tab buttons from it.
     */
    public static CategoryFragment newInstance(CategoryGroup category) {
        CategoryFragment fragment = new CategoryFragment();
        Bundle args = new Bundle();
        args.putSerializable("category", category);
        fragment.setArguments(args);
        return fragment;
    }
}
