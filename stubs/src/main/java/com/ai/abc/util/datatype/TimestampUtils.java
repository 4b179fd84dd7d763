// Stand-in for the maker's library (com.ai.abc), which is not served anywhere: the one method this project calls.
package com.ai.abc.util.datatype;

import java.sql.Timestamp;

public class TimestampUtils {
    /** "yyyy-MM-dd HH:mm:ss" to a Timestamp. */
    public static Timestamp dateTimeStringToTimestamp(String dateTime) {
        return Timestamp.valueOf(dateTime);
    }
}
