// Stand-in for the maker's library (com.ai.bss.infrastructure), which is not served anywhere.
package com.ai.bss.infrastructure.util;

import com.alibaba.fastjson.JSON;

import java.util.Map;

public class CommonUtils {
    /** The bean's properties, as fastjson gives them. */
    @SuppressWarnings("unchecked")
    public static Map<String, Object> beanToMap(Object bean) {
        return (Map<String, Object>) JSON.toJSON(bean);
    }
}
