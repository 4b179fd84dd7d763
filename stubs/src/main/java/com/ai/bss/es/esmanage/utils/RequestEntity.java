// Stand-in for the maker's Elasticsearch client library (com.ai.bss.es), which is not served anywhere.
package com.ai.bss.es.esmanage.utils;

import lombok.Data;

/** A request to the data store: entity is JSON text, startTime and endTime epoch milliseconds, startNumber the 0-based page. */
@Data
public class RequestEntity {
    private String tableName;
    private String type;
    private String methods;
    private String entity;
    private String startTime;
    private String endTime;
    private String timeFieldName;
    private int startNumber;
    private int pageSize;
    private String sortFieldName;
    private String sortType;
}
