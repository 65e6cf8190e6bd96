/*
 * Stand-in for the WeChat open SDK (WeChat itself can't be had): it answers each request as WeChat
 * would, by starting the app's *.wxapi entry activity with the answer. Sign-in answers with an auth
 * code "wxcode-<openid>-<nonce>" that the stand-in server accepts once (the openid stands for this
 * device's WeChat account); pay answers unpaid; a mini-program launch comes back without a message.
 */
package com.tencent.mm.opensdk.openapi;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import java.util.concurrent.atomic.AtomicInteger;

public final class WXAPIFactory {
    private static final String TYPE = "_wxapi_command_type";
    private static final String ERR = "_wxapi_baseresp_errcode";
    private static final String TRANSACTION = "_wxapi_baseresp_transaction";
    private static final String CODE = "_wxapi_sendauth_resp_token";
    private static final String STATE = "_wxapi_sendauth_resp_state";
    private static final AtomicInteger NONCE = new AtomicInteger();

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new StandInApi(context.getApplicationContext());
    }

    private static final class StandInApi implements IWXAPI {
        private final Context context;

        StandInApi(Context context) {
            this.context = context;
        }

        @Override
        public boolean registerApp(String appId) {
            return appId != null && !appId.isEmpty();
        }

        @Override
        public boolean isWXAppInstalled() {
            return true;
        }

        @Override
        public int getWXAppSupportAPI() {
            return 0x28000000;
        }

        @Override
        public boolean sendReq(BaseReq req) {
            Intent answer = new Intent().putExtra(TYPE, req.getType()).putExtra(TRANSACTION, req.transaction);
            String entry = ".WXEntryActivity";
            if (req instanceof SendAuth.Req) {
                answer.putExtra(ERR, BaseResp.ErrCode.ERR_OK).putExtra(STATE, ((SendAuth.Req) req).state)
                        .putExtra(CODE, "wxcode-" + openid() + "-" + Long.toString(System.currentTimeMillis(), 36) + NONCE.incrementAndGet());
            } else if (req.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                answer.putExtra(ERR, BaseResp.ErrCode.ERR_USER_CANCEL);
                entry = ".WXPayEntryActivity";
            } else if (req.getType() == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                answer.putExtra(ERR, BaseResp.ErrCode.ERR_OK);
            } else {
                return true;
            }
            ComponentName target = entryActivity(entry);
            if (target == null) {
                return false;
            }
            // The entry screen that asked is on top: the answer reaches it through onNewIntent.
            context.startActivity(answer.setComponent(target).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            return true;
        }

        @Override
        public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
            if (intent == null || !intent.hasExtra(TYPE)) {
                return false;
            }
            int type = intent.getIntExtra(TYPE, 0);
            BaseResp resp;
            if (type == ConstantsAPI.COMMAND_SENDAUTH) {
                SendAuth.Resp auth = new SendAuth.Resp();
                auth.code = intent.getStringExtra(CODE);
                auth.state = intent.getStringExtra(STATE);
                resp = auth;
            } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
                resp = new PayResp();
            } else if (type == ConstantsAPI.COMMAND_LAUNCH_WX_MINIPROGRAM) {
                resp = new WXLaunchMiniProgram.Resp();
            } else {
                return false;
            }
            resp.errCode = intent.getIntExtra(ERR, BaseResp.ErrCode.ERR_COMM);
            resp.transaction = intent.getStringExtra(TRANSACTION);
            handler.onResp(resp);
            return true;
        }

        /** This device's WeChat account: letters and digits from the Android id. */
        private String openid() {
            String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            String source = id == null || id.isEmpty() ? context.getPackageName() : id;
            return Integer.toHexString(source.hashCode() & 0x7fffffff);
        }

        private ComponentName entryActivity(String suffix) {
            try {
                ActivityInfo[] activities = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES).activities;
                if (activities != null) {
                    for (ActivityInfo activity : activities) {
                        if (activity.name.endsWith(suffix)) {
                            return new ComponentName(context.getPackageName(), activity.name);
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException ignored) {
                // no entry activity: the request is not answered
            }
            return null;
        }
    }
}
