/*
 * Holds label, hint and schema strings and an int position that starts at -1; no field has a JSON
 * key annotation.
 */
package com.landevan.duihuaedit.novel.dialog;

public class DialogExtra {

    public String label = "";

    public String hint = "";

    public int position = -1;

    public String schema = "";
}
