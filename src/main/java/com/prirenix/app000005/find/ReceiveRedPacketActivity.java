/*
 * Acts as the FindDataView of a ReceiveRedPacketPresenter. onCreate registers the activity and
 * starts the claim. getLabel and getKey supply the packet's id and token from the launching
 * intent. The answer comes back either through setItemData, which fills the screen, or through
 * bind, which closes it.
 */
package com.prirenix.app000005.find;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.common.push.PushHelper;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.find.bean.ReadingPacket;
import com.prirenix.app000005.find.contract.FindDataView;
import com.prirenix.app000005.find.presenter.ReceiveRedPacketPresenter;

/**
 * Claims the red packet named by the extras "redpacket_id" and "redpacket_token" and shows what
 * it held, with the novel and author that gave it.
 */
public class ReceiveRedPacketActivity extends BaseActivity implements FindDataView {
    /**
     * Each activity instance gets its own presenter, created with the field so it exists before
     * onCreate registers the view.
     */
    private final ReceiveRedPacketPresenter presenter = new ReceiveRedPacketPresenter();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receive_red_packet);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The view must be set before the claim starts, because the answer is delivered back to
        // this activity.
        presenter.setReceiveRedPacketView(this);
        presenter.receiveRedPacket();
    }

    @Override
    public void setItemData(final ReadingPacket data) {
        ((TextView) findViewById(R.id.tv_packet_num)).setText(data.packetInfo.num + data.packetInfo.unit);
        ((TextView) findViewById(R.id.tv_packet_info)).setText(data.packetInfo.info);
        ((TextView) findViewById(R.id.tv_packet_desc)).setText(data.packetInfo.desc);
        // The cover gets the book-sized default drawable and the author picture the default user
        // head.
        ImageLoader.loadImage2((ImageView) findViewById(R.id.iv_novel_cover), data.novelInfo.pic, R.drawable.common_image_not_loaded_70_90);
        ((TextView) findViewById(R.id.tv_novel_name)).setText(data.novelInfo.name);
        ImageLoader.loadImage2((ImageView) findViewById(R.id.iv_author_pic), data.authorInfo.pic, R.drawable.default_user_head_view);
        ((TextView) findViewById(R.id.tv_author_name)).setText(data.authorInfo.name);
        ((TextView) findViewById(R.id.tv_author_desc)).setText(data.authorInfo.desc);
        // The packet may lead on, e.g. to the novel; the button shows only with a schema.
        TextView schemaButton = findViewById(R.id.tv_packet_schema);
        // TextUtils.isEmpty treats null and "" alike, so a packet without a schema hides the
        // button. GONE also removes the button's space from the layout.
        if (TextUtils.isEmpty(data.packetInfo.schema)) {
            schemaButton.setVisibility(View.GONE);
        } else {
            schemaButton.setVisibility(View.VISIBLE);
            schemaButton.setText(data.packetInfo.schemaTitle);
            schemaButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opening the schema also closes this screen, so going back from the
                    // destination skips the claimed packet.
                    PushHelper.openSchema(ReceiveRedPacketActivity.this, data.packetInfo.schema);
                    finish();
                }
            });
        }
    }

    /**
     * The red packet's id.
     */
    @Override
    public String getLabel() {
        // This is null when the launching intent carries no such extra.
        return getIntent().getStringExtra("redpacket_id");
    }

    /**
     * The red packet's token.
     */
    @Override
    public String getKey() {
        return getIntent().getStringExtra("redpacket_token");
    }

    /**
     * The claim failed and the http layer has said why, so the screen closes.
     */
    @Override
    public void bind() {
        finish();
    }
}
