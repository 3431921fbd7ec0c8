/*
 * Hashes the password's UTF-8 bytes with MD5Util.md5; a null password throws NullPointerException.
 */
package com.beldetix.aisoyo.util;

import com.brinofen.b2c.api.util.MD5Util;

import java.nio.charset.StandardCharsets;

/**
 * 密码摘要：提交给服务器的密码为其 MD5 的十六进制小写串
 */
public final class PasswordEncoder {

    private PasswordEncoder() {
    }

    public static String encode(String password) {
        return MD5Util.md5(password.getBytes(StandardCharsets.UTF_8));
    }
}
