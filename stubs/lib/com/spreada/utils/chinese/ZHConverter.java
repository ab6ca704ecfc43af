/*
 * Stand-in for the ZHConverter library, which no registry here serves: just the members the app
 * calls, handing the conversion on to opencc4j.
 */
package com.spreada.utils.chinese;

import com.github.houbb.opencc4j.util.ZhConverterUtil;

public final class ZHConverter {
    public static final int TRADITIONAL = 0;
    public static final int SIMPLIFIED = 1;

    private static final ZHConverter[] CONVERTERS = {new ZHConverter(TRADITIONAL), new ZHConverter(SIMPLIFIED)};

    private final int target;

    private ZHConverter(int target) {
        this.target = target;
    }

    public static ZHConverter getInstance(int target) {
        return CONVERTERS[target];
    }

    public String convert(String text) {
        return target == TRADITIONAL ? ZhConverterUtil.toTraditional(text) : ZhConverterUtil.toSimple(text);
    }
}
