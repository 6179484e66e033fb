package com.landevan.duihuaedit.common.utils.jump;

/**
 * Base of the page actions: reports the schema's stat_url, as StatAction does.
 */
public class BaseAction extends StatAction {
}
