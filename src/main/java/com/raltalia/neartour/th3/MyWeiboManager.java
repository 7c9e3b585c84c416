package com.raltalia.neartour.th3;

/**
 * 新浪微博管理器（WeiboUtils 持有其引用；微博授权见 activitys.SinaLoginActivity）。
 */
public class MyWeiboManager {
}
