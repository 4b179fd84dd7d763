// Stand-in for the maker's library (com.ai.bss.infrastructure), which is not served anywhere.
package com.ai.bss.infrastructure.protocol;

import lombok.AllArgsConstructor;
import lombok.Getter;

/** What every endpoint answers: {"success": true, "total": …, "data": …}. */
@Getter
@AllArgsConstructor
public class ResponseResult {
    private final boolean success;
    private final Long total;
    private final Object data;

    public static ResponseResult sucess(Object data) {
        return sucess(null, data);
    }

    public static ResponseResult sucess(Long total, Object data) {
        return new ResponseResult(true, total, data);
    }
}
