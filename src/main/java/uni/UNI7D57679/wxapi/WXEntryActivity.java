/*
 * Declares no members, so all behavior comes from the inherited WeChat callback activity.
 */
package uni.UNI7D57679.wxapi;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public class WXEntryActivity extends AbsWXCallbackActivity {
}
