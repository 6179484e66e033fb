/*
 * A callback that receives the parsed personal payload, which may be null.
 */
package com.landevan.duihuaedit.personal.callbacklistener;

import com.landevan.duihuaedit.personal.bean.PersonalObject;

public interface OnGetPersonalListener{
    void onSUccess(PersonalObject personalObject);
}
