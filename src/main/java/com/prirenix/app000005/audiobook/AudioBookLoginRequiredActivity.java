/*
 * Popup that asks for login before an audiobook chapter can play. The dismiss button returns
 * RESULT_CANCELED, and a LoginSuccessEvent returns RESULT_OK, which AudioBookActivity handles
 * under REQUEST_LOGIN_REQUIRED by restarting the current chapter.
 */
package com.prirenix.app000005.audiobook;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.prirenix.app000005.R;
import com.prirenix.app000005.account.bean.LoginSuccessEvent;
import com.prirenix.app000005.active.PopupBaseActivity;

/**
 * 听书 登录提示界面
 */
public class AudioBookLoginRequiredActivity extends PopupBaseActivity implements View.OnClickListener {

    private TextView loginButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.dismiss_button:
                // Cancelling tells the caller not to restart playback.
                setResult(RESULT_CANCELED);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.audio_book_login_required);
        findViewById(R.id.dismiss_button).setOnClickListener(this);
        loginButton = findViewById(R.id.login_button);
        // The listener is given this activity and handles the login step itself.
        loginButton.setOnClickListener(new LoginButtonClickListener(this));
    }


    /**
     * A successful login closes the popup with RESULT_OK, whichever screen performed the login.
     */
    public void onEventMainThread(LoginSuccessEvent event) {
        setResult(RESULT_OK);
        finish();
    }
}
