package com.torbebex.basic.bean;

import java.io.Serializable;

/**
 * 登录用户（表 user）
 */
public class User implements Serializable {
    public long id;
    public String uid = "";
    public String nickname = "";
    public String avatar = "";
    /** 服务端要求展示新手引导 */
    public boolean showNewUserGuideV177;

    /** 有用户 id 才是有效的登录用户 */
    public boolean checkParamsAvailable() {
        return uid != null && !uid.isEmpty();
    }
}
