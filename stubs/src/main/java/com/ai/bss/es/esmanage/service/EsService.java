// Stand-in for the maker's Elasticsearch client (com.ai.bss.es), which is not served anywhere:
// it keeps the documents of each table in memory, for as long as the service runs.
package com.ai.bss.es.esmanage.service;

import com.ai.abc.util.datatype.TimestampUtils;
import com.ai.bss.es.esmanage.utils.RequestEntity;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.stereotype.Service;

@Service
public class EsService {
    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<>();

    public void saveEsEntity(RequestEntity requestEntity) {
        tables.computeIfAbsent(requestEntity.getTableName(), name -> new CopyOnWriteArrayList<>())
                .add(JSON.parseObject(requestEntity.getEntity()));
    }

    /** The page of documents whose fields equal the entity's, within the time range, sorted; total counts them all. */
    public ResponseResult findEsEntityList(RequestEntity requestEntity) {
        JSONObject entity = JSON.parseObject(requestEntity.getEntity());
        Stream<JSONObject> documents = tables.getOrDefault(requestEntity.getTableName(), Collections.emptyList()).stream()
                .filter(document -> entity == null || entity.entrySet().stream()
                        .allMatch(field -> String.valueOf(field.getValue()).equals(document.getString(field.getKey()))))
                .filter(document -> inTimeRange(document, requestEntity));
        if (requestEntity.getSortFieldName() != null) {
            Comparator<JSONObject> order = Comparator.comparing(document -> document.getString(requestEntity.getSortFieldName()),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            documents = documents.sorted("desc".equals(requestEntity.getSortType()) ? order.reversed() : order);
        }
        List<JSONObject> found = documents.collect(Collectors.toList());
        int from = Math.min(requestEntity.getStartNumber() * requestEntity.getPageSize(), found.size());
        int to = Math.min(from + requestEntity.getPageSize(), found.size());
        return ResponseResult.sucess((long) found.size(), found.subList(from, to));
    }

    private boolean inTimeRange(JSONObject document, RequestEntity requestEntity) {
        if (requestEntity.getTimeFieldName() == null) {
            return true;
        }
        String time = document.getString(requestEntity.getTimeFieldName());
        if (time == null) {
            return false;
        }
        long millis = TimestampUtils.dateTimeStringToTimestamp(time).getTime();
        return (requestEntity.getStartTime() == null || millis >= Long.parseLong(requestEntity.getStartTime()))
                && (requestEntity.getEndTime() == null || millis <= Long.parseLong(requestEntity.getEndTime()));
    }
}
