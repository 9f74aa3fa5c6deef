package com.brataren.moyinbianshengqi.utils;

import java.util.regex.Pattern;

/**
 * Text checks.
 */
public class RegexUtils {
    private static final Pattern CHINESE = Pattern.compile("[\\u4e00-\\u9fa5]");

    /**
     * True when the text holds a Chinese character.
     */
    public static boolean isChinese(String str) {
        return CHINESE.matcher(str).find();
    }
}
