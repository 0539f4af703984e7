/*
 * Signs order text with an RSA private key given as Base64 PKCS8 text and returns the signature in
 * Base64, or "" after logging any failure.
 */
package com.galnovio.wonderfie.payment.channel.alipay;

import com.galnovio.wonderfie.log.Logger;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;

/**
 * RSA signature of the order info.
 */
public final class SignUtils {

    /**
     * Signs the content with SHA1withRSA.
     * @param content text to sign (UTF-8)
     * @param privateKey PKCS8 private key as Base64 text
     * @return the signature as Base64 text, or "" if the key can't sign (the order then goes unsigned and the pay service refuses it)
     */
    public static String sign(String content, String privateKey) {
        try {
            PrivateKey key = KeyFactory.getInstance("RSA")
                    .generatePrivate(new PKCS8EncodedKeySpec(Base64.decode(privateKey)));
            // initSign() must come before update(). The key is rebuilt from its text on every
            // call.
            Signature signature = Signature.getInstance("SHA1withRSA");
            signature.initSign(key);
            // The signature covers the UTF-8 bytes, so the verifier must hash the same encoding of
            // content.
            signature.update(content.getBytes("UTF-8"));
            return Base64.encode(signature.sign());
        } catch (Exception e) {
            Logger.error(SignUtils.class, "sign failed: " + e);
            return "";
        }
    }
}
