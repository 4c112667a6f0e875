/*
 * Adds nothing of its own; every behavior comes from the share library's WBShareCallBackActivity
 * base class.
 */
package com.bravelix.app.sport;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
