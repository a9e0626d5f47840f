/*
 * Share callback activity whose behavior comes entirely from WBShareCallBackActivity.
 */
package com.wellebex.flyfish.ui.activity.personalcenter;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {

}
