/*
 * Shows one essence channel as a pull-to-refresh list of sections. The channel id and name come
 * from the arguments in onCreateView. The name goes to the list adapter as the channel type used
 * in analytics, and the id is the only parameter of the section-list request. Each load, whether
 * the first or from pull-to-refresh, replaces the stored request, and only the latest may update
 * the adapter. The fragment stays on the EventBus while its view exists and refreshes the list on
 * SearchHistory events.
 */
package com.prirenix.app000005.essence.channel;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.limxing.xlistview.view.XListView;
import com.limxing.xlistview.view.XListView.IXListViewListener;
import com.prirenix.app000005.R;
import com.prirenix.app000005.common.model.SearchHistory;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.essence.ChannelSection;
import de.greenrobot.event.EventBus;
import platform.http.callback.ListCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class EssenceChannelFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener, IXListViewListener {
    private String channelId;
    private String channelName;
    private XListView listView;
    private EssenceListAdapter adapter;
    private ApiRequest request;
    private View topButton;

    /**
     * Channel id and name go into fields and into arguments, so they survive recreation. With a
     * null or empty id, loadNovels sends nothing.
     */
    public static EssenceChannelFragment newInstance(ChannelSection channel) {
        EssenceChannelFragment instance = new EssenceChannelFragment();
        instance.channelId = channel.id;
        instance.channelName = channel.name;
        Bundle args = new Bundle();
        args.putString("channel_id", channel.id);
        args.putString("channel_name", channel.name);
        instance.setArguments(args);
        return instance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments win over the fields, since a fragment recreated by the system gets only its
        // Bundle back.
        Bundle args = getArguments();
        if (args != null) {
            channelId = args.getString("channel_id");
            channelName = args.getString("channel_name");
        }
        View contentView = inflater.inflate(R.layout.essence_channel_fragment, container, false);
        listView = contentView.findViewById(R.id.essence_channel_novels_list_view);
        adapter = new EssenceListAdapter(getActivity());
        adapter.setChannelType(channelName);
        listView.setAdapter(adapter);
        listView.setPullRefreshEnable(true);
        // Load-more is off, which is why onLoadMore can stay empty; only pull-to-refresh triggers
        // a new load.
        listView.setPullLoadEnable(false);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
        topButton = contentView.findViewById(R.id.essence_channel_back_to_list_top_button);
        topButton.setOnClickListener(this);
        loadNovels();
        // Registered here and unregistered in onDestroyView, so the subscription lasts as long as
        // the view and adapter do.
        EventBus.getDefault().register(this);
        return contentView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends any running refresh animation so it is not left spinning when the fragment comes
        // back.
        listView.stopRefresh(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        adapter = null;
        listView = null;
        topButton = null;
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(SearchHistory event) {
        adapter.refresh();
    }


    private void loadNovels() {
        if (channelId == null || channelId.length() == 0) {
            return;
        }
        Map<String, String> parameters = new HashMap<>();
        parameters.put("channel_id", channelId);
        final ApiRequest apiRequest = new ApiRequest("/Essence/lists");
        // Stored before sending, so a later pull-to-refresh replaces it before this call's
        // callback arrives.
        request = apiRequest;
        apiRequest.get(parameters, new ListCallback<ChannelSection>() {
            @Override
            public void onSuccess(@NonNull ArrayList<ChannelSection> data) {
                // ignore responses of requests that were superseded by a newer one
                if (!isVisible() || apiRequest != request) {
                    return;
                }
                adapter.updateItems(data);
                // Fresh data scrolls the list back to the first section.
                listView.smoothScrollToPosition(0);
            }

            @Override
            public void onFinish() {
                // Skips super and stopRefresh when the fragment is not visible, e.g. after
                // onDestroyView has set listView to null.
                if (!isVisible()) {
                    return;
                }
                super.onFinish();
                listView.stopRefresh(true);
            }
        });
    }

    @Override
    public void onRefresh() {
        loadNovels();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.essence_channel_back_to_list_top_button:
                // The back-to-top button smooth-scrolls the list to its first row.
                listView.smoothScrollToPosition(0);
                break;
        }
    }
}
