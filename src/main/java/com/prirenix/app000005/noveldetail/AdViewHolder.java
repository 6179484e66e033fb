/*
 * Shows the first advertised book of a novel's details as a clickable banner image. bind loads the
 * image with a default placeholder and, when both ad dimensions are known, sizes it to the screen
 * width less 16 dp on each side while keeping the ad's aspect ratio. A tap opens the ad's schema.
 */
package com.prirenix.app000005.noveldetail;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirenix.app000005.Application;
import com.prirenix.app000005.R;
import com.prirenix.app000005.book.BookInfo;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.utils.DisplayUtils;
import com.prirenix.app000005.common.utils.ImageLoader;

public class AdViewHolder{
    ImageView adImage;

    public AdViewHolder(View convertView){
        adImage = convertView.findViewById(R.id.iv_ad);
    }

    public void bind(final BookInfo novel){
        WindowManager wm = (WindowManager) Application.getInstance().getSystemService(Context.WINDOW_SERVICE);
        // Only the first entry of advertisement.books is used, so it must exist or get(0) throws.
        ImageLoader.loadImage2(adImage, novel.advertisement.books.get(0).imageUrl, R.drawable.ad_default);
        // Sizing is skipped when either dimension is zero, which leaves the layout's own params
        // and avoids dividing by zero.
        if (novel.advertisement.books.get(0).height != 0 && novel.advertisement.books.get(0).width != 0) {
            int width = wm.getDefaultDisplay().getWidth();
            RelativeLayout.LayoutParams adImageParams = new RelativeLayout.LayoutParams(adImage.getLayoutParams());
            adImageParams.width = width - DisplayUtils.dpToPx(Application.getInstance(), 16) * 2;
            // Multiplication comes before integer division to keep precision. For example, a 1080
            // px screen at 3x density is 1080 - 96 = 984 px wide, and a 600 x 300 ad becomes 984 *
            // 300 / 600 = 492 px high.
            adImageParams.height = (width - DisplayUtils.dpToPx(Application.getInstance(), 16) * 2) * novel.advertisement.books.get(0).height / novel.advertisement.books.get(0).width;
            adImageParams.setMargins(DisplayUtils.dpToPx(Application.getInstance(), 16), DisplayUtils.dpToPx(Application.getInstance(), 10), DisplayUtils.dpToPx(Application.getInstance(), 16), 0);
            adImage.setLayoutParams(adImageParams);
        }
        adImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PushHelper.openSchema(Application.getInstance(), novel.advertisement.books.get(0).schema);
            }
        });
    }
}
