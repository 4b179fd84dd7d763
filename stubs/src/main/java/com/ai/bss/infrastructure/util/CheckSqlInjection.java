// Stand-in for the maker's library (com.ai.bss.infrastructure), which is not served anywhere.
package com.ai.bss.infrastructure.util;

import com.ai.abc.exception.BaseException;

import java.util.regex.Pattern;

public class CheckSqlInjection {
    private static final Pattern INJECTION = Pattern.compile(
            "'|;|--|\\b(select|insert|update|delete|drop|union|exec)\\b", Pattern.CASE_INSENSITIVE);

    /** Throws when a String property of the object holds injection text. */
    public static void checkObject(Object object) {
        for (Object value : CommonUtils.beanToMap(object).values()) {
            if (value instanceof String && INJECTION.matcher((String) value).find()) {
                throw new BaseException("参数含有非法字符: " + value);
            }
        }
    }
}
