/*
 * Subclasses WBShareCallBackActivity without adding anything, so all behaviour is inherited.
 */
package com.prirenix.app000005;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
