/*
 * Handles the personal-page response. On success it may store the returned user in SessionManager,
 * and it always passes the data on to the listener. On failure it runs the base handling and then
 * calls onEnd.
 */
package com.prirenix.app000005.personalcenter.model;

import android.text.TextUtils;

import com.prirenix.app000005.account.SessionManager;
import com.prirenix.app000005.personalcenter.bean.PersonalInfoObject;
import com.prirenix.app000005.personalcenter.callbacklistener.OnGetPersonalListener;

import org.jetbrains.annotations.Nullable;

import platform.http.responsehandler.AmbJsonResponseHandler;
import platform.http.result.FailedResult;

final class PersonalDataCallback extends AmbJsonResponseHandler<PersonalInfoObject> {
    final String personId;
    final OnGetPersonalListener onGetPersonalListener;

    PersonalDataCallback(String personId, OnGetPersonalListener onGetPersonalListener) {
        super();
        this.personId = personId;
        this.onGetPersonalListener = onGetPersonalListener;
    }

    @Override
    public void success(@Nullable PersonalInfoObject data) {
        if (data != null) {
            // Cache the profile only when it is the signed-in user's own (or no id was given)
            if (!TextUtils.isEmpty(this.personId)) {
                // For example, personId "42" with session uid "42" saves data.user, while uid "7"
                // saves nothing but still hands the data to the listener; a null or empty personId
                // takes the else branch.
                if (this.personId.equals(SessionManager.getInstance().getUid())) {
                    SessionManager.getInstance().saveUserData(data.user);
                }
            } else {
                SessionManager.getInstance().saveUserData(data.user);
            }
        }

        // This call runs even when data is null, so onSuccess can receive a null profile.
        this.onGetPersonalListener.onSuccess(data);
    }

    @Override
    protected void failed(@Nullable FailedResult r) {
        super.failed(r);
        // Failure is reported only through onEnd, and the FailedResult is not passed to the
        // listener.
        this.onGetPersonalListener.onEnd();
    }
}
