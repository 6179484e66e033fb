/*
 * Profile editor: onCreate fills the form from the session's cached user data, and the page acts
 * as its presenter's PersonalSettingView, exposing the form through the getters and receiving
 * results through finishPage, showSaveError and showPhoto. Picking an avatar runs PhotoPicker's
 * crop flow and starts the upload at once. showPhoto later swaps the uploaded address into
 * photoPath and sets hasNewPhoto. The birthday travels between the date picker and birth as whole
 * seconds.
 */
package com.prirenix.app000005.personalcenter;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.account.bean.UserInfo;
import com.prirenix.app000005.common.uibase.BaseActivity;
import com.prirenix.app000005.common.utils.ImageLoader;
import com.prirenix.app000005.common.utils.ToastUtils;
import com.prirenix.app000005.personalcenter.api.ImgBean;
import com.prirenix.app000005.personalcenter.impl.PersonalSettingPresenter;
import com.prirenix.app000005.personalcenter.viewinterface.PersonalSettingView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import platform.photo.model.PhotoPicker;

/**
 * 个人资料：头像、昵称、性别、生日、地区和简介
 */
public class PersonalSettingActivity extends BaseActivity implements PersonalSettingView, View.OnClickListener {
    private PersonalSettingPresenter presenter;
    private ImageView ivAvatar;
    private EditText etNickname;
    private RadioGroup rgSex;
    private TextView tvBirthday;
    private EditText etProvince;
    private EditText etCity;
    private EditText etIntro;

    /**
     * The picked file until its upload returns, then the uploaded address.
     */
    private String photoPath = "";
    /**
     * Becomes true only in showPhoto, so it stays false while an upload is pending or if the
     * upload answered with null.
     */
    private boolean hasNewPhoto = false;
    /**
     * Seconds since the epoch, as the server keeps it.
     */
    private long birth;
    /**
     * Formats both the stored birthday and the picked one in the device's default time zone.
     * Second values are multiplied by 1000 before formatting.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_setting);
        ((TextView) findViewById(R.id.common_title_bar_title_text_view)).setText("个人资料");
        findViewById(R.id.common_title_bar_left_button).setOnClickListener(this);
        TextView tvSave = findViewById(R.id.common_title_bar_right_text_view);
        tvSave.setText("保存");
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setOnClickListener(this);
        ivAvatar = findViewById(R.id.iv_avatar);
        ivAvatar.setOnClickListener(this);
        etNickname = findViewById(R.id.et_nickname);
        rgSex = findViewById(R.id.rg_sex);
        tvBirthday = findViewById(R.id.tv_birthday);
        tvBirthday.setOnClickListener(this);
        etProvince = findViewById(R.id.et_province);
        etCity = findViewById(R.id.et_city);
        etIntro = findViewById(R.id.et_intro);
        // Created before showUserInfo and before any click can reach onClick, which calls into it
        // for saving and uploading.
        presenter = new PersonalSettingPresenter(this);
        showUserInfo();
    }

    private void showUserInfo() {
        UserInfo user = SessionManager.getInstance().getUserData();
        if (user == null) {
            return;
        }
        ImageLoader.loadImage2(ivAvatar, user.headImgUrl, R.drawable.default_user_head_view);
        etNickname.setText(user.nickname);
        // sex: 1 male, 2 female
        rgSex.check(user.sex == 2 ? R.id.rb_female : R.id.rb_male);
        // A value of 0 or less counts as unset and shows an empty field. Otherwise, for example,
        // 86400 seconds becomes 86400000 ms for Date.
        birth = user.birthday;
        tvBirthday.setText(birth > 0 ? dateFormat.format(new Date(birth * 1000)) : "");
        etProvince.setText(user.province);
        etCity.setText(user.city);
        etIntro.setText(user.authorIntroduce);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_title_bar_left_button:
                finish();
                break;
            case R.id.common_title_bar_right_text_view:
                // Saving is handed to the presenter; this page only supplies the values through
                // its PersonalSettingView getters.
                presenter.saveUserInfo();
                break;
            case R.id.iv_avatar:
                PhotoPicker.cropSinglePhoto(this);
                break;
            case R.id.tv_birthday:
                pickBirthday();
                break;
        }
    }

    private void pickBirthday() {
        Calendar calendar = Calendar.getInstance();
        // With no stored birthday, the dialog opens on today's date.
        if (birth > 0) {
            calendar.setTimeInMillis(birth * 1000);
        }
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // clear() zeroes the time-of-day fields, so birth becomes local midnight of the
                // picked day instead of carrying the current time. The month is zero-based, as the
                // dialog passes it.
                picked.clear();
                picked.set(year, month, dayOfMonth);
                birth = picked.getTimeInMillis() / 1000;
                tvBirthday.setText(dateFormat.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PhotoPicker.handleResult(requestCode, resultCode, data, new PhotoPicker.OnPhotosListener() {
            @Override
            public void onPhotosSelected(List<String> result) {
                // Only the first path is used. A null or empty result leaves photoPath and the
                // current avatar unchanged.
                if (result != null && result.size() > 0) {
                    photoPath = result.get(0);
                    // The upload starts here, not at save time, and hasNewPhoto stays false until
                    // showPhoto answers.
                    presenter.updatePhoto();
                }
            }
        });
    }

    @Override
    public boolean hasNewPhoto() {
        return hasNewPhoto;
    }

    @Override
    public String getProvince() {
        return etProvince.getText().toString();
    }

    @Override
    public String getCity() {
        return etCity.getText().toString();
    }

    @Override
    public String getPhotoPath() {
        return photoPath;
    }

    @Override
    public String getUserName() {
        // Only the nickname is trimmed; province, city and intro are returned exactly as typed.
        return etNickname.getText().toString().trim();
    }

    @Override
    public String getSex() {
        // Mirrors showUserInfo, which checks female only for sex 2. Female sends "2" and anything
        // else sends "1", so a stored value other than 1 or 2 is saved as "1".
        return rgSex.getCheckedRadioButtonId() == R.id.rb_female ? "2" : "1";
    }

    @Override
    public long getBirth() {
        return birth;
    }

    @Override
    public String getIntro() {
        return etIntro.getText().toString();
    }

    @Override
    public void finishPage() {
        ToastUtils.show("保存成功");
        // The session's cached user is refreshed before closing, since showUserInfo fills the form
        // from that cache.
        SessionManager.getInstance().refreshUserInfo();
        finish();
    }

    @Override
    public void showPhoto(ImgBean bean) {
        // A null upload result is ignored, so photoPath keeps the local file path picked last.
        if (bean == null) {
            return;
        }
        photoPath = bean.url;
        hasNewPhoto = true;
        ImageLoader.loadImage2(ivAvatar, bean.url, R.drawable.default_user_head_view);
    }

    @Override
    public void showSaveError() {
        ToastUtils.show("保存失败");
    }
}
