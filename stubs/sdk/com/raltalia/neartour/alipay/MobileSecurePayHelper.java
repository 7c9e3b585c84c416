// Stand-in for the Alipay secure-pay client's MobileSecurePayHelper: the stand-in client counts
// as installed.
package com.raltalia.neartour.alipay;

import android.content.Context;

public class MobileSecurePayHelper {
    public MobileSecurePayHelper(Context context) {}

    public boolean detectMobile_sp() { return true; }
}
