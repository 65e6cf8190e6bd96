// Stand-in for the Tencent GDT (YLH) ad SDK class of the same name (plain replacement, not the vendor's code): only the members the ad layer calls.
package com.qq.e.ads.cfg;

public enum DownAPPConfirmPolicy { Default, NOConfirm }
