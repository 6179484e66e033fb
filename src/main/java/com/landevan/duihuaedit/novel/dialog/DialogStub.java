/*
 * Declares an empty class with no fields or methods.
 */
package com.landevan.duihuaedit.novel.dialog;

public class DialogStub {
}
