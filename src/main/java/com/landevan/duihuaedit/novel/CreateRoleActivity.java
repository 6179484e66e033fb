/*
 * Edits one role's head image and name and returns them to the caller. The intent may carry
 * role_id, role_head, role_name and role_num, and a head that is present switches the title to
 * editing. Tapping the head opens PhotoPicker cropping; the picked photo is uploaded, and the
 * small image's url becomes roleHead. "完成" returns only once both a head and a trimmed name exist,
 * using result code 200 with role_id, role_name and role_head. The left button finishes without
 * setting a result.
 */
package com.landevan.duihuaedit.novel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jinri.millnovel.R;
import com.landevan.duihuaedit.personal.CreateCover;
import com.prirenix.app000005.common.network.ApiRequest;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ToastUtils;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import platform.http.callback.JsonCallback;
import platform.photo.model.PhotoPicker;

/**
 * 创建或编辑角色：头像和名字。完成时以结果码 200 带回 role_id、role_name、role_head
 */
public class CreateRoleActivity extends BaseActivity {

    /**
     * The caller must match this value, since it differs from Activity.RESULT_OK.
     */
    private static final int RESULT_ROLE = 200;

    private ImageView ivHead;
    private EditText etName;
    /**
     * Empty until a head exists. The title and the done check both test it, and only a successful
     * upload changes it later.
     */
    private String roleHead = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.duihua_activity_create_role);
        // 0 when absent. It is passed back unchanged, so a new role returns 0 as well.
        final long roleId = getIntent().getLongExtra("role_id", 0);
        // A new role arrives with a blank head and name
        String head = getIntent().getStringExtra("role_head");
        roleHead = head == null ? "" : head.trim();
        String name = getIntent().getStringExtra("role_name");
        // Used only for the name hint: role_num 2 gives the hint "角色3".
        int roleNum = getIntent().getIntExtra("role_num", 0);

        ivHead = findViewById(R.id.iv_head);
        etName = findViewById(R.id.et_role_name);
        etName.setText(name == null ? "" : name.trim());
        etName.setHint("角色" + (roleNum + 1));
        // Loads the existing head image only when one was passed in.
        if (!TextUtils.isEmpty(roleHead)) {
            ImageLoader.loadImage2(ivHead, roleHead);
        }
        ivHead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhotoPicker.cropSinglePhoto(CreateRoleActivity.this);
            }
        });

        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText(TextUtils.isEmpty(roleHead) ? "创建角色" : "编辑角色");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView rightText = findViewById(R.id.common_title_bar_right_text_view);
        rightText.setText("完成");
        rightText.setVisibility(View.VISIBLE);
        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String roleName = etName.getText().toString().trim();
                // The head is checked before the name, so with both missing only the head prompt
                // shows.
                if (TextUtils.isEmpty(roleHead)) {
                    ToastUtils.show("请上传角色头像");
                } else if (TextUtils.isEmpty(roleName)) {
                    ToastUtils.show("请填写角色名");
                } else {
                    Intent data = new Intent();
                    data.putExtra("role_id", roleId);
                    data.putExtra("role_name", roleName);
                    data.putExtra("role_head", roleHead);
                    // Sends back the trimmed typed text, never the hint.
                    setResult(RESULT_ROLE, data);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null data intent means nothing was picked, so it is ignored.
        if (data != null) {
            PhotoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.OnPhotosListener() {
                @Override
                public void onPhotosSelected(List<String> photos) {
                    // Only the first picked path is uploaded.
                    uploadHead(photos.get(0));
                }
            });
        }
    }

    private void uploadHead(String path) {
        HashMap<String, String> par = new HashMap<>();
        // The form sends "type" as "file" and the image in the "uploadfile" part to
        // /upload/user_pic.
        par.put("type", "file");
        HashMap<String, File> files = new HashMap<>();
        files.put("uploadfile", new File(path));
        showLoading();
        new ApiRequest("/upload/user_pic").upload(par, files, new JsonCallback<CreateCover>() {
            @Override
            public void onSuccess(CreateCover data) {
                // The small image's url becomes the head and is shown at once. Without a success,
                // roleHead keeps its earlier value.
                roleHead = data.smallImage.url;
                ImageLoader.loadImage2(ivHead, roleHead);
            }

            @Override
            public void onFinish() {
                // Hides the loading indicator that uploadHead showed before sending the request.
                super.onFinish();
                hideLoading();
            }
        });
    }
}
