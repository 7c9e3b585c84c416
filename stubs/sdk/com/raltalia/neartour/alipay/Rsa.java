// Stand-in for the Alipay secure-pay client's Rsa: SHA1withRSA signature with a base64 PKCS#8
// private key, base64 result; null when the key is unusable (as with the app's empty key).
package com.raltalia.neartour.alipay;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

public class Rsa {
    public static String sign(String content, String privateKey) {
        try {
            Signature s = Signature.getInstance("SHA1WithRSA");
            s.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey, Base64.DEFAULT))));
            s.update(content.getBytes("UTF-8"));
            return Base64.encodeToString(s.sign(), Base64.NO_WRAP);
        } catch (Exception e) {
            return null;
        }
    }
}
