/*
 * Shows a fixed list of prebuilt views in a ViewPager. Each page object is the view itself, added
 * to the pager when the page is created and removed when it is destroyed, so an identity check
 * matches pages to views.
 */
package platform.face;

import android.view.View;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.List;

public class ViewPagerAdapter extends PagerAdapter {
    private List<View> views;

    public ViewPagerAdapter(List<View> views) {
        this.views = views;
    }

    /**
     * Removes the view found by position, not the object passed in, so the list must keep its
     * order while the pager shows it.
     */
    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position));
    }

    @Override
    public int getCount() {
        return views.size();
    }

    /**
     * The PagerAdapter default reports pages as unchanged, so notifyDataSetChanged does not
     * rebuild pages already shown.
     */
    @Override
    public int getItemPosition(Object object) {
        return super.getItemPosition(object);
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager)container).addView(views.get(position));
        return views.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object arg1) {
        return view == arg1;
    }

}
