// Stand-in for the Alipay secure-pay client's ResultChecker: the sign checks (2) only when a test
// has set MobileSecurePayer.PAID_FOR_TEST; otherwise it fails (1).
package com.raltalia.neartour.alipay;

public class ResultChecker {
    public ResultChecker(String result) {}

    public int checkSign() { return MobileSecurePayer.PAID_FOR_TEST ? 2 : 1; }
}
