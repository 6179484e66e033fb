/*
 * Shows a ListView of cards taken from AppConfig, keeping only cards whose type string appears in
 * typeIndexMap and mapping each type to a row layout. The adapter binds a different holder or
 * pager for each layout and passes child adapters for the card's comments, novels or duplicates.
 * EventBus registration is tied to the view's lifetime. A config-change event re-filters the
 * cards, and a search-history event only refreshes the adapter. On first view creation, and each
 * time the fragment is shown again, a one-time guide may be launched behind a stored preference
 * flag.
 */
package com.prirenix.app000005.find.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.CommentRequest;
import com.prirenix.app000005.common.RedDotManager;
import com.prirenix.app000005.common.event.FindConfigChangedEvent;
import com.prirenix.app000005.common.model.SearchHistory;
import com.prirenix.app000005.common.guide.GuideLauncher;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.prirenix.app000005.common.utils.PrefsUtils;
import com.prirenix.app000005.common.widget.ReddotView;
import com.prirenix.app000005.find.adapter.ComicBookAdapter;
import com.prirenix.app000005.find.adapter.FindItemHotPicAdapter;
import com.prirenix.app000005.find.adapter.ImageBannerAdapter;
import com.prirenix.app000005.find.bean.FindCard;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import de.greenrobot.event.EventBus;
import net.lucode.hackware.magicindicator.MagicIndicator;

public class FindFragment extends BaseFragment {
    private ListView listView;
    private FindListAdapter listAdapter;

    /**
     * These ids must run 0 to 7 without gaps, because getViewTypeCount returns the map size and
     * ListView requires every view type to be below that count.
     */
    final private int VIEW_TYPE_VERTICAL = 0; //纵向
    final private int VIEW_TYPE_GRAY_HR = 1; //灰线
    final private int VIEW_TYPE_HORIZONTAL = 2; //横向
    final private int VIEW_TYPE_VERTICAL_THREE = 3;
    final private int VIEW_TYPE_BANNER_PIC = 4;
    final private int VIEW_TYPE_HORIZONTAL_COMMENT_SQUARE = 5;
    final private int VIEW_TYPE_HORIZONTAL_FIND_COMICBOOK = 6;
    final private int VIEW_TYPE_HORIZONTAL_V2 = 7;

    final private String commentSquareKey = "comment_square";

    /**
     * Serves both as the filter in getVisibleItems and as the lookup in getItemViewType. A card
     * type missing from it would unbox null there, so only filtered cards may reach the adapter.
     */
    final private HashMap<String, Integer> typeIndexMap = new HashMap<>();

    /**
     * 卡片类型到列表视图类型的映射
     */
    public FindFragment() {
        typeIndexMap.put("vertical", VIEW_TYPE_VERTICAL);
        typeIndexMap.put("gray_hr", VIEW_TYPE_GRAY_HR);
        typeIndexMap.put("horizontal", VIEW_TYPE_HORIZONTAL);
        typeIndexMap.put("vertical_three", VIEW_TYPE_VERTICAL_THREE);
        typeIndexMap.put("banner_pic", VIEW_TYPE_BANNER_PIC);
        typeIndexMap.put("horizontal_comment_square", VIEW_TYPE_HORIZONTAL_COMMENT_SQUARE);
        typeIndexMap.put("horizontal_find_comicbook", VIEW_TYPE_HORIZONTAL_FIND_COMICBOOK);
        typeIndexMap.put("horizontal_v2", VIEW_TYPE_HORIZONTAL_V2);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_find, null);
        listView = v.findViewById(R.id.lv_find);
        listAdapter = new FindListAdapter(getActivity());
        listAdapter.setItems(getVisibleItems());
        listView.setAdapter(listAdapter);
        // Registered here and unregistered in onDestroyView, so events are received only while the
        // view exists.
        EventBus.getDefault().register(this);
        return v;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (AppConfig.getInstance().hasMineFeedback()) {
            // The guide is shown at most once: after it is launched the flag is stored as true,
            // and later calls here or in onHiddenChanged skip it.
            if (!PrefsUtils.getBoolean("", false)) {
                GuideLauncher.showGuideLayouts(getActivity(), new int[]{});
                PrefsUtils.putBoolean("", true);
            }
        }
        listAdapter.refreshItems();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * EventBus calls onEventMainThread methods on the main thread, so the adapter can be touched
     * directly; this event keeps the current card list.
     */
    public void onEventMainThread(SearchHistory event) {
        listAdapter.refreshItems();
    }

    /**
     * Re-reads and re-filters the cards from AppConfig, replacing the adapter's list.
     */
    public void onEventMainThread(FindConfigChangedEvent event) {
        listAdapter.setItems(getVisibleItems());
    }

    private class FindListAdapter extends BaseListAdapter {
        private Context context;
        /**
         * Replaced wholesale by setItems; getCount treats null as empty, but getItemAt does no
         * null or bounds check.
         */
        private List<FindCard> items;

        @Override
        public Object getItem(int position) {
            return getItemAt(position);
        }

        FindListAdapter(Context context) {
            this.context = context;
        }

        void setItems(List<FindCard> items) {
            this.items = items;
            refreshItems();
        }

        @Override
        public int getCount() {
            return items != null ? items.size() : 0;
        }

        public FindCard getItemAt(int position) {
            return items.get(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = null;
            // ListView hands back only a convertView of the same view type, so the holder cast
            // from its tag matches the case being bound.
            switch (getItemViewType(position)) {
                case VIEW_TYPE_VERTICAL:
                case VIEW_TYPE_VERTICAL_THREE: {
                    FindItemMultiIconHolder holder;
                    if (convertView == null) {
                        // The root view of this holder's layout is a MagicIndicator; vertical and
                        // vertical_three cards share this holder.
                        view = FindItemMultiIconHolder.Companion.getConvertView(context, parent);
                        holder = new FindItemMultiIconHolder((MagicIndicator) view);
                        view.setTag(holder);
                    } else {
                        holder = (FindItemMultiIconHolder) convertView.getTag();
                        view = convertView;
                    }
                    FindCard item = getItemAt(position);
                    holder.setData(item);
                }
                break;
                case VIEW_TYPE_GRAY_HR:
                    view = convertView;
                    if (convertView == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.find_list_item_split, parent, false);
                    }
                    break;
                case VIEW_TYPE_HORIZONTAL: {
                    BaseFindItemHolder holder;
                    if (convertView == null) {
                        view = BaseFindItemHolder.Companion.getConvertView(context, parent);
                        holder = new BaseFindItemHolder(view);
                        view.setTag(holder);
                    } else {
                        holder = (BaseFindItemHolder) convertView.getTag();
                        view = convertView;
                    }
                    FindCard item = getItemAt(position);
                    // The flag is true for the last row or when the next row is not a horizontal
                    // card. For rows horizontal, horizontal, gray_hr it is false for row 0 and
                    // true for row 1.
                    holder.setData(item, position == items.size() - 1 || getItemViewType(position + 1) != VIEW_TYPE_HORIZONTAL);
                }

                break;

                case VIEW_TYPE_HORIZONTAL_COMMENT_SQUARE:
                    BaseFindItemHolder holder = null;
                    if (convertView == null) {
                        view = BaseFindItemHolder.Companion.getConvertView(context, parent);
                        holder = new BaseFindItemHolder(view);
                        view.setTag(holder);
                    } else {
                        holder = (BaseFindItemHolder) convertView.getTag();
                        view = convertView;
                    }
                    FindCard item = getItemAt(position);
                    // A new child adapter is built on every bind, filled with this card's comments
                    // and given a height of 185 dp converted to pixels.
                    ImageBannerAdapter adapter = new ImageBannerAdapter(context);
                    adapter.setData(item.comments);
                    holder.setData(item, position == items.size() - 1 || getItemViewType(position + 1) != VIEW_TYPE_HORIZONTAL,
                            adapter, DisplayUtils.dpToPx(context, 185.0F));
                    break;

                case VIEW_TYPE_HORIZONTAL_FIND_COMICBOOK:
                    BaseFindItemHolder holder_novels = null;
                    if (convertView == null) {
                        view = BaseFindItemHolder.Companion.getConvertView(context, parent);
                        holder_novels = new BaseFindItemHolder(view);
                        view.setTag(holder_novels);
                    } else {
                        holder_novels = (BaseFindItemHolder) convertView.getTag();
                        view = convertView;
                    }
                    FindCard item_novels = getItemAt(position);
                    ComicBookAdapter comicBookAdapter = new ComicBookAdapter(context);
                    // Same pattern as the comment-square row, using the card's novels and a height
                    // of 170 dp.
                    comicBookAdapter.setData(item_novels.novels);
                    holder_novels.setData(item_novels, position == items.size() - 1 || getItemViewType(position + 1) != VIEW_TYPE_HORIZONTAL,
                            comicBookAdapter, DisplayUtils.dpToPx(context, 170.0F));
                    break;

                case VIEW_TYPE_HORIZONTAL_V2: //横向新样式
                    BaseFindItemHolder holder_new = null;
                    if (convertView == null) {
                        view = BaseFindItemHolder.Companion.getConvertView(context, parent);
                        holder_new = new BaseFindItemHolder(view);
                        view.setTag(holder_new);
                    } else {
                        holder_new = (BaseFindItemHolder) convertView.getTag();
                        view = convertView;
                    }
                    FindCard item_new = getItemAt(position);
                    FindItemHotPicAdapter adapter_item_new = new FindItemHotPicAdapter(context);
                    // Same pattern again, using the card's duplicates and a height of 220 dp.
                    adapter_item_new.setData(item_new.duplicates);
                    holder_new.setData(item_new, position == items.size() - 1 || getItemViewType(position + 1) != VIEW_TYPE_HORIZONTAL,
                            adapter_item_new, DisplayUtils.dpToPx(context, 220.0F));
                    break;
                case VIEW_TYPE_BANNER_PIC:
                    ViewPager viewPager;
                    if (convertView == null) {
                        view = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_banner, parent, false);
                        viewPager = (ViewPager) view;
                        // The pager and its adapter are created only with a new view. On reuse the
                        // existing adapter is fetched from the pager and given the new card's
                        // banners.
                        BannerPagerAdapter bannerPagerAdapter = new BannerPagerAdapter(context, viewPager);
                        viewPager.setAdapter(bannerPagerAdapter);
                        viewPager.setOnPageChangeListener(bannerPagerAdapter);
                    } else {
                        view = convertView;
                        viewPager = (ViewPager) view;
                    }
                    // item is the variable declared in the comment-square case; all cases share
                    // one switch scope, so here it is only assigned.
                    item = getItemAt(position);
                    BannerPagerAdapter adapter_banner = (BannerPagerAdapter) viewPager.getAdapter();
                    adapter_banner.setBanners(item.items);
                    break;
                default:
                    // Any type outside the eight known ids yields a null view.
                    view = null;
            }
            return view;
        }

        @Override
        public int getItemViewType(int position) {
            FindCard channel = getItemAt(position);
            // Returns the id stored for the card's type string; the unboxing needs the type to be
            // present in typeIndexMap.
            return typeIndexMap.get(channel.type);
        }

        @Override
        public int getViewTypeCount() {
            // Eight entries, matching view type ids 0 to 7.
            return typeIndexMap.size();
        }

        /**
         * Holds the icon, title, description, split line and red dot of a single-entry row, looked
         * up once by id.
         */
        private class SingleItemHolder {
            ImageView icon;
            TextView title;
            TextView desc;
            View splitLine;
            ReddotView redDot;

            public SingleItemHolder(View convertView) {
                this.icon = convertView.findViewById(R.id.iv_find_item_single);
                this.title = convertView.findViewById(R.id.tv_find_item_single);
                this.splitLine = convertView.findViewById(R.id.v_split);
                this.desc = convertView.findViewById(R.id.desc);
                this.redDot = convertView.findViewById(R.id.red_dot);
            }
        }

        /**
         * Holds the left and right layout, icon, title and red dot of a two-entry row, looked up
         * once by id.
         */
        private class ReddotDoubleHolder {
            RelativeLayout leftLayout;
            ImageView leftIcon;
            TextView leftTitle;
            RelativeLayout rightLayout;
            ImageView rightIcon;
            TextView rightTitle;
            ReddotView leftRedDot;
            ReddotView rightRedDot;

            public ReddotDoubleHolder(View convertView) {
                this.leftLayout = convertView.findViewById(R.id.rl_find_item_double_left);
                this.leftIcon = convertView.findViewById(R.id.iv_find_item_double_left);
                this.leftTitle = convertView.findViewById(R.id.tv_find_item_double_left);
                this.rightLayout = convertView.findViewById(R.id.rl_find_item_double_right);
                this.rightIcon = convertView.findViewById(R.id.iv_find_item_double_right);
                this.rightTitle = convertView.findViewById(R.id.tv_find_item_double_right);
                this.leftRedDot = convertView.findViewById(R.id.red_dot1);
                this.rightRedDot = convertView.findViewById(R.id.red_dot2);
            }
        }
    }

    /**
     * Builds a new list on each call, keeping AppConfig's order and dropping every card whose type
     * is not a key of typeIndexMap.
     */
    public ArrayList<FindCard> getVisibleItems() {
        ArrayList<FindCard> filterList = new ArrayList<>();
        ArrayList<FindCard> findCardArrayList = AppConfig.getInstance().getFindItems();

        for (FindCard findListObject : findCardArrayList) {
            if (typeIndexMap.containsKey(findListObject.type)) {
                filterList.add(findListObject);
            }
        }

        return filterList;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs only when the fragment becomes visible again: it sends the comment request, then
        // applies the same show-once guide check as onViewCreated.
        if (!hidden) {
            CommentRequest.send();
            if (AppConfig.getInstance().hasMineFeedback()) {
                if (!PrefsUtils.getBoolean("", false)) {
                    GuideLauncher.showGuideLayouts(getActivity(), new int[]{});
                    PrefsUtils.putBoolean("", true);
                }
            }
        }
    }

    /**
     * Hides the dot when the key has no red dot. Otherwise only the comment_square key shows a
     * number, and only for a count above 0; for example, a count of 3 shows "3". Every other case
     * shows a plain dot.
     */
    private void updateRedDot(ReddotView reddotView, String key) {
        if (RedDotManager.INSTANCE.isReddot(key)) {
            reddotView.setVisibility(View.VISIBLE);
            if (commentSquareKey.equals(key)) {
                int count = RedDotManager.INSTANCE.getReddotCount(key);
                if (count > 0) {
                    reddotView.setCountType();
                    reddotView.setText(count + "");
                } else {
                    reddotView.setDotType();
                }
            } else {
                reddotView.setDotType();
            }
        } else {
            reddotView.setVisibility(View.GONE);
        }
    }

    private void refreshRedDot(ReddotView reddotView, String key) {
        // Dismissal by time runs first, so the view that follows reflects the state after any
        // expired dot has been cleared.
        RedDotManager.INSTANCE.dismissReddotByTime(key);
        updateRedDot(reddotView, key);
    }
}
