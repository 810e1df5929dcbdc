/*
 * Declares no members, so all behavior comes from the inherited WeChat payment callback activity.
 */
package uni.UNI7D57679.wxapi;

import io.dcloud.feature.payment.weixin.AbsWXPayCallbackActivity;

public class WXPayEntryActivity extends AbsWXPayCallbackActivity {
}
