package com.prirenix.app000005.audiobook;

import android.view.View;

import com.prirenix.app000005.account.SessionManager;

/**
 * Opens the login page; the prompt closes itself on the login event.
 */
class LoginButtonClickListener implements View.OnClickListener {
    private final AudioBookLoginRequiredActivity activity;

    LoginButtonClickListener(AudioBookLoginRequiredActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        SessionManager.getInstance().openLoginPage(activity);
    }
}
