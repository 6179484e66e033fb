/*
 * Shows category groups as pages of a ViewPager, with a MagicIndicator tab strip bound to it, plus
 * an optional top bar holding a search button and a tasks button with a red dot. onResume asks the
 * server for the group list once, and the pager counts and builds one CategoryFragment per entry
 * of the shared categories list. An optional filter key picks which page to show through
 * selectCurrentCategory. The tasks icon, its link and its red-dot state all come from the tasks
 * entry of AppConfig, and each use checks that entry for null first.
 */
package com.prirenix.app000005.find;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import de.greenrobot.event.EventBus;

import com.prirenix.app000005.R;
import com.prirenix.app000005.model.CategoryGroup;
import com.prirenix.app000005.common.AppConfig;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.model.SearchHistory;
import com.prirenix.app000005.common.PushTokenStore;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.RedDotManager;
import com.prirenix.app000005.common.uibase.BaseFragment;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.search.SearchActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.ViewPagerHelper;

public class CategoriesFragment extends BaseFragment implements View.OnClickListener {
    ViewPager viewPager;
    PagerAdapter pagerAdapter;
    CommonNavigatorAdapter navigatorAdapter;
    /**
     * Set true when a category request starts. While it is true, loadCategories sends no second
     * request.
     */
    boolean loading;
    String filter;
    String key;
    /**
     * The loaded groups. The pager adapter and selectCurrentCategory both read this list, and the
     * pager shows zero pages while it is null.
     */
    ArrayList<CategoryGroup> categories;

    private boolean hideTopBar;
    private ViewGroup topBar;
    private ImageView tasksButton;
    private View tasksRedDotView;
    private TextView hotSearchTextView;
    private MagicIndicator magicIndicator;

    /**
     * Static, so one value is shared by every instance. It replaces the default search placeholder
     * when it is not empty.
     */
    public static String searchHint;

    /**
     * Builds an instance with the top bar shown and empty filter and key, so selectCurrentCategory
     * leaves the pager on its first page.
     */
    public static CategoriesFragment newDefaultInstance() {
        return newInstance(false, "", "");
    }

    /**
     * Only the first group whose key equals filter is selected. For example, with group keys [a,
     * b, c] and filter "b", the pager moves to page 1. Nothing happens while filter is empty or
     * the groups have not loaded yet. The ScrollToTabTask is posted 300 ms later instead of
     * running at once.
     */
    final void selectCurrentCategory() {
        if (TextUtils.isEmpty(filter) || categories == null) {
            return;
        }
        for (int i = 0; i < categories.size(); i++) {
            CategoryGroup group = categories.get(i);
            if (filter.equals(group.key)) {
                viewPager.setCurrentItem(i);
                new Handler().postDelayed(new ScrollToTabTask(this), 300);
                break;
            }
        }
    }

    /**
     * Any missing link in the AppConfig, config, tasks chain counts as no red dot. INVISIBLE keeps
     * the dot's layout space, so the tasks button does not shift when the dot toggles.
     */
    private void updateTasksRedDot() {
        if (AppConfig.getInstance().getAppConfig() != null && AppConfig.getInstance().getAppConfig().tasks != null &&
                RedDotManager.INSTANCE.isReddot(AppConfig.getInstance().getAppConfig().tasks.id)) {
            tasksRedDotView.setVisibility(View.VISIBLE);
        } else {
            tasksRedDotView.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.search_button) {
            Intent intent = new Intent();
            intent.setClass(getActivity(), SearchActivity.class);
            startActivity(intent);
        } else if (id == R.id.tasks_button) {
            // The tap does nothing unless tasks has a non-empty url. When it does open the url, it
            // also dismisses the red dot for tasks.id and re-evaluates it, so the dot updates
            // right away.
            if (AppConfig.getInstance().getAppConfig() != null && AppConfig.getInstance().getAppConfig().tasks != null &&
                    !TextUtils.isEmpty(AppConfig.getInstance().getAppConfig().tasks.url)) {
                PushHelper.openSchema(getActivity(), AppConfig.getInstance().getAppConfig().tasks.url);
                RedDotManager.INSTANCE.dismissReddotByTime(AppConfig.getInstance().getAppConfig().tasks.id);
                MobclickAgent.onEvent(getActivity(), "CATEGORIES_TASK");
                updateTasksRedDot();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.categories_fragment, container, false);
        topBar = view.findViewById(R.id.top_bar);
        tasksButton = view.findViewById(R.id.tasks_button);
        // Without a configured iconUrl, the button keeps whatever image the layout gives it. With
        // one, R.drawable.tasks is handed to the image loader together with the URL.
        if (AppConfig.getInstance().getAppConfig() != null && AppConfig.getInstance().getAppConfig().tasks != null &&
        !TextUtils.isEmpty(AppConfig.getInstance().getAppConfig().tasks.iconUrl)) {
            ImageLoader.loadImage(tasksButton, AppConfig.getInstance().getAppConfig().tasks.iconUrl, R.drawable.tasks);
        }
        tasksButton.setOnClickListener(this);
        tasksRedDotView = view.findViewById(R.id.tasks_red_dot_view);
        view.findViewById(R.id.search_button).setOnClickListener(this);
        hotSearchTextView = view.findViewById(R.id.hot_search_text_view);
        if (!TextUtils.isEmpty(searchHint)) {
            hotSearchTextView.setText(searchHint);
        } else {
            // Fixed placeholder, used when no searchHint has been set.
            hotSearchTextView.setText("书名/作者");
        }
        // hideTopBar was set in newInstance before this view existed. That is why it is read here
        // rather than being applied right away.
        if (hideTopBar) {
            topBar.setVisibility(View.GONE);
        }
        magicIndicator = view.findViewById(R.id.magic_indicator);
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigatorAdapter = new CategoryNavigatorAdapter(this);
        navigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(navigator);
        viewPager = view.findViewById(R.id.view_pager);
        // This is a state adapter on the child fragment manager, so each page is a
        // CategoryFragment built from the group at that position. getItem assumes categories is
        // non-null, which holds because getCount returns 0 while it is null.
        pagerAdapter = new FragmentStatePagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return categories == null ? 0 : categories.size();
            }

            @Override
            public Fragment getItem(int position) {
                return CategoryFragment.newInstance(categories.get(position));
            }
        };
        viewPager.setAdapter(pagerAdapter);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        updateTasksRedDot();
        // The registration is paired with the unregister in onDestroyView, so each created view
        // registers exactly once.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any SearchHistory event re-checks the tasks red dot. The event's contents are not read.
     */
    public void onEventMainThread(SearchHistory event) {
        updateTasksRedDot();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, but loadCategories returns early once groups exist or a request is
        // in flight.
        loadCategories();
    }

    public void loadCategories() {
        // Returning early once the list is non-empty keeps a loaded pager from being refetched on
        // later resumes.
        if (categories != null && categories.size() > 0) {
            return;
        }
        if (loading) {
            return;
        }
        loading = true;
        Map<String, String> params = new HashMap<>();
        // Sent with an empty parameter map. The callback holds this fragment so that it can use
        // the result.
        new ApiRequest("/v2/classification/init").get(params, new CategoriesLoadCallback(this));
    }

    /**
     * The values are stored as plain fields rather than arguments. onCreateView reads hideTopBar,
     * and selectCurrentCategory reads filter.
     */
    public static CategoriesFragment newInstance(boolean hideTopBar, String filter, String key) {
        CategoriesFragment fragment = new CategoriesFragment();
        fragment.hideTopBar = hideTopBar;
        fragment.filter = filter;
        fragment.key = key;
        return fragment;
    }

    /**
     * Stores the new filter and key and re-selects at once. If the groups have not loaded yet, no
     * page changes.
     */
    public void updateFilter(String filter, String key) {
        this.filter = filter;
        this.key = key;
        selectCurrentCategory();
    }
}
