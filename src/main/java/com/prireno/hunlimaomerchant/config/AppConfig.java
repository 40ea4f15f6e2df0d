package com.prireno.hunlimaomerchant.config;

/**
 * 和应用相关的 常量配置
 */
public class AppConfig {
    /**
     * 上传图片的 最大宽度
     */
    public static final int IMAGE_UPLOAD_WIDTH = 1600;
    /**
     * 上传图片的 最大高度
     */
    public static final int IMAGE_UPLOAD_HEIGHT = 1600;
}
