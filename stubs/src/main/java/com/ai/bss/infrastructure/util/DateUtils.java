// Stand-in for the maker's library (com.ai.bss.infrastructure), which is not served anywhere.
package com.ai.bss.infrastructure.util;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateUtils {
    /** Now, as "yyyy-MM-dd HH:mm:ss". */
    public static String getCurFullDateString2() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
