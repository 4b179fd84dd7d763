// Stand-in for the maker's library (com.ai.bss.infrastructure), which is not served anywhere.
package com.ai.bss.infrastructure.protocol;

import lombok.Data;

/** A paged request: pageNumber counts from 1, as clients send it. */
@Data
public class RequestParams<T> {
    private T businessParams;
    private Integer pageNumber;
    private Integer pageSize;
}
