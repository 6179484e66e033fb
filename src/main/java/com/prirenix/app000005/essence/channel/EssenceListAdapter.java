/*
 * Turns a channel's sections into ListView rows, one view type for each supported template key. A
 * section's view type is the index of its template in templateTypes. getView inflates or reuses a
 * row for that type and hands the section to the matching holder. updateItems drops sections whose
 * template is not listed, so every shown row has a type. Each drawn row logs an analytics show
 * event with the channel type and template. Book cells wired to this adapter log a click event
 * before opening their schema.
 */
package com.prirenix.app000005.essence.channel;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseListAdapter;
import com.prirenix.app000005.essence.ChannelSection;
import com.umeng.analytics.MobclickAgent;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class EssenceListAdapter extends BaseListAdapter implements View.OnClickListener {
    private Context context;
    /**
     * Holds the same list object passed to updateItems, which updateItems also prunes in place.
     */
    private List<ChannelSection> items;
    private String channelType;

    /**
     * Order matters: each key's index is its view type and must match the case numbers in getView,
     * e.g. "pag" is type 5 (tags) and "latest_for_tab" type 11 (read schedule). A new key needs a
     * new case and also raises getViewTypeCount.
     */
    List<String> templateTypes = Arrays.asList("banner", "hot", "normal", "update", "selected_ad", "pag", "hot_comment", "ad_middle", "normal_six", "normal_e", "free_charge", "latest_for_tab");

    @Override
    public Object getItem(int position) {
        // Returns the section itself, stamped with the channel type like every read through
        // getChannel.
        return getChannel(position);
    }

    public EssenceListAdapter(Context context) {
        this.context = context;
    }

    public List<ChannelSection> getItems() {
        return items;
    }

    public void updateItems(List<ChannelSection> newItems) {
        this.items = newItems;
        // drop sections whose template has no view type
        for (int i = newItems.size() - 1; i >= 0; i--) {
            if (!templateTypes.contains(newItems.get(i).template)) {
                newItems.remove(i);
            }
        }
        refresh();
    }

    @Override
    public int getCount() {
        // Zero until the first updateItems, so nothing is drawn before data arrives.
        return items != null ? items.size() : 0;
    }

    public ChannelSection getChannel(int position) {
        // Stamps the channel type onto the section on every read, so holders and click handlers
        // that only get the section can still report it.
        items.get(position).channelType = channelType;
        return items.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // The show event fires on each getView call, so a row drawn again logs again; templateName
        // is preferred and an empty one falls back to the template key.
        HashMap<String, String> par = new HashMap<String, String>();
        par.put("type", channelType);
        if (TextUtils.isEmpty(items.get(position).templateName)) {
            par.put("template", items.get(position).template);
        } else {
            par.put("template", items.get(position).templateName);
        }
        MobclickAgent.onEvent(context, "ESSENCE_SHOW", par);

        // updateItems keeps only templates found in templateTypes, so the type is one of the cases
        // below.
        switch (getItemViewType(position)) {
            case 0:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_banner, parent, false);
                    // The banner adapter attaches itself to the pager in its constructor, so no
                    // reference is kept here and getAdapter fetches it back when binding.
                    new BannerPagerAdapter(this.context, (ViewPager) convertView);
                }
                ChannelSection item = getChannel(position);
                ((BannerPagerAdapter) ((ViewPager) convertView).getAdapter()).setBanners(item.banners);
                view = convertView;
                break;
            case 1:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_hot_novels, parent, false);
                    HotNovelsHolder holder = new HotNovelsHolder(convertView);
                    // Clicks go to this adapter's onClick, which acts only when the clicked view's
                    // tag is a BookInfo.
                    holder.contentLayout.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                ((HotNovelsHolder) convertView.getTag()).bind(getChannel(position));
                view = convertView;
                break;
            case 2:
                // 4个
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_channel_novels, parent, false);
                    ChannelFourNovelsHolder holder = new ChannelFourNovelsHolder(convertView);
                    // All four book cells share this adapter as their listener; the update and
                    // limited-free rows are wired the same way.
                    holder.novel1Layout.setOnClickListener(this);
                    holder.novel2Layout.setOnClickListener(this);
                    holder.novel3Layout.setOnClickListener(this);
                    holder.novel4Layout.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                ((ChannelFourNovelsHolder) convertView.getTag()).bind(getChannel(position));
                view = convertView;
                break;
            case 3:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_channel_update_novels, null);
                    UpdateNovelsHolder holder = new UpdateNovelsHolder(convertView);
                    holder.novel1Layout.setOnClickListener(this);
                    holder.novel2Layout.setOnClickListener(this);
                    holder.novel3Layout.setOnClickListener(this);
                    holder.novel4Layout.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                ((UpdateNovelsHolder) convertView.getTag()).bind(getChannel(position));
                view = convertView;
                break;
            case 4:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_ad, null);
                    AdSketchViewHolder viewHolder = new AdSketchViewHolder(convertView);
                    convertView.setTag(viewHolder);
                }
                ((AdSketchViewHolder) convertView.getTag()).bind(context, getChannel(position));
                view = convertView;
                break;
            case 5:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_pag, null);
                    ChannelTagsHolder holder = new ChannelTagsHolder(convertView);
                    convertView.setTag(holder);
                }
                ((ChannelTagsHolder) convertView.getTag()).bindTags(context, getChannel(position));
                view = convertView;
                break;
            case 6:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_reader_hot_comment, null);
                    HotCommentHolder holder = new HotCommentHolder(convertView);
                    convertView.setTag(holder);
                }
                ((HotCommentHolder) convertView.getTag()).bind(getChannel(position));
                view = convertView;
                break;
            case 7:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragement_list_ad, null);
                    AdImageViewHolder holder = new AdImageViewHolder(convertView);
                    convertView.setTag(holder);
                }
                ((AdImageViewHolder) convertView.getTag()).bind(context, getChannel(position));
                view = convertView;
                break;
            case 8:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_6s, parent, false);
                    ShuffleNovelsHolder holder = new ShuffleNovelsHolder(convertView);
                    convertView.setTag(holder);
                }
                ((ShuffleNovelsHolder) convertView.getTag()).bind(getChannel(position));
                view = convertView;
                break;
            case 9:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_8s, parent, false);
                    ShuffleSectionHolder holder = new ShuffleSectionHolder(convertView);
                    convertView.setTag(holder);
                }
                ((ShuffleSectionHolder) convertView.getTag()).bind(getChannel(position));
                view = convertView;
                break;
            case 10:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_limited_free_novels, parent, false);
                    LimitedFreeNovelsHolder holder = new LimitedFreeNovelsHolder(convertView);
                    holder.novel1Layout.setOnClickListener(this);
                    holder.novel2Layout.setOnClickListener(this);
                    holder.novel3Layout.setOnClickListener(this);
                    holder.novel4Layout.setOnClickListener(this);
                    convertView.setTag(holder);
                }
                ((LimitedFreeNovelsHolder) convertView.getTag()).bind(getChannel(position));
                view = convertView;
                break;
            case 11:
                if (convertView == null) {
                    convertView = LayoutInflater.from(context).inflate(R.layout.essence_fragment_list_read_schedule, parent, false);
                    ReadScheduleHolder holder = new ReadScheduleHolder(context, convertView);
                    convertView.setTag(holder);
                }
                ((ReadScheduleHolder) convertView.getTag()).bind(getChannel(position));
                view = convertView;
                break;
        }
        return view;
    }

    @Override
    public int getItemViewType(int position) {
        // Goes through getChannel, so asking for the type also stamps the channel type on the
        // section.
        ChannelSection channel = getChannel(position);
        return templateTypes.indexOf(channel.template);
    }

    @Override
    public int getViewTypeCount() {
        // One type per template key, 12 in all, so the ListView keeps a separate recycle pool for
        // each and a convertView always matches its case.
        return templateTypes.size();
    }

    @Override
    public void onClick(View v) {
        // The click event reuses the book's previewText and tipText as its type and template
        // values.
        if (v.getTag() != null && BookInfo.class.isInstance(v.getTag())) {
            BookInfo novel = (BookInfo) v.getTag();
            HashMap<String, String> par = new HashMap<String, String>();
            par.put("type", novel.previewText);
            par.put("template", novel.tipText);
            MobclickAgent.onEvent(context, "ESSENCE_CLICK", par);
            PushHelper.openSchema(context, novel.schema);
        }
    }

    public void setChannelType(String channelName) {
        // Must be set before rows are bound; getChannel copies it into each section it returns.
        channelType = channelName;
    }
}
