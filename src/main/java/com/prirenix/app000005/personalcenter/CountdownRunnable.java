/*
 * Each run takes one from UnregisterActivity2's countdownSeconds and lets the activity update its
 * resend button. The runnable does not post itself again.
 */
package com.prirenix.app000005.personalcenter;

/**
 * 重新发送验证码的倒计时，每秒减一
 */
final class CountdownRunnable implements Runnable {
    private final UnregisterActivity2 activity;

    CountdownRunnable(UnregisterActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.countdownSeconds--;
        activity.updateResendButton();
    }
}
