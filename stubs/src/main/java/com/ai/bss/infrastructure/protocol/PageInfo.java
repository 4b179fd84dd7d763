// Stand-in for the maker's library (com.ai.bss.infrastructure), which is not served anywhere.
package com.ai.bss.infrastructure.protocol;

import lombok.Getter;
import lombok.RequiredArgsConstructor;
import lombok.Setter;

/** A page to fetch: pageNumber counts from 0; totalNumber is set by the query. */
@Getter
@RequiredArgsConstructor
public class PageInfo {
    private final int pageNumber;
    private final int pageSize;
    @Setter
    private Long totalNumber;
}
