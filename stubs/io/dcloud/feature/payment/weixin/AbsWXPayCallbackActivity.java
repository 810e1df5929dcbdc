// Stand-in for the DCloud host's WeChat payment callback screen: no WeChat here, so like the sign-in one it
// answers RESULT_CANCELED (unpaid) and closes.
package io.dcloud.feature.payment.weixin;

import io.dcloud.feature.oauth.weixin.AbsWXCallbackActivity;

public abstract class AbsWXPayCallbackActivity extends AbsWXCallbackActivity {
}
