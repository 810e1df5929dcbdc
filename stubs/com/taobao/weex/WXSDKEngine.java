// Stand-in for the Weex host's engine: only the module base class that the host destroys with its page.
package com.taobao.weex;

import com.taobao.weex.common.WXModule;

public class WXSDKEngine {
    public abstract static class DestroyableModule extends WXModule {
        public abstract void destroy();
    }
}
