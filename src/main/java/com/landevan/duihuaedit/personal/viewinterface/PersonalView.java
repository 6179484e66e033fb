/*
 * Declares the single callback through which a personal home page receives its loaded profile
 * data.
 */
package com.landevan.duihuaedit.personal.viewinterface;

import com.landevan.duihuaedit.personal.bean.PersonalObject;

/**
 * 个人主页
 */
public interface PersonalView {

    void showPersonal(PersonalObject personalObject);
}
