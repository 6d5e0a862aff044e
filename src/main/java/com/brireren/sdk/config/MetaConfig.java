/*
 * Reads a whole asset file through the context held by XMApplication, so XMApplication.onCreate
 * must have run first. A read failure is logged and returns null.
 */
package com.brireren.sdk.config;

import com.brireren.sdk.XMApplication;
import com.brireren.sdk.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 读取 assets 中的配置文件
 */
public class MetaConfig {

    /**
     * 返回 assets 文件 name 的内容，文件不存在时返回 null
     */
    public static String getConfigContent(String name) {
        InputStream in = null;
        try {
            in = XMApplication.getContext().getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Chunks of 1024 bytes build up the whole file in memory before decoding, so a
            // multi-byte UTF-8 character split across two chunks still decodes correctly.
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            LogUtils.e("读取配置失败：" + name);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }
}
