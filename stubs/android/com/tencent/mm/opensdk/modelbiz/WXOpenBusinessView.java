/* Stand-in for the WeChat open SDK's business view (merchant transfer) request. */
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;

public final class WXOpenBusinessView {
    private WXOpenBusinessView() {
    }

    public static class Req extends BaseReq {
        public String businessType;
        public String query;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_OPEN_BUSINESS_VIEW;
        }
    }
}
