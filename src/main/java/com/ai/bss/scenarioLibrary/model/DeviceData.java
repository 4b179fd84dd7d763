package com.ai.bss.scenarioLibrary.model;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Data;

/** A device reading, kept as a document in the data store. */
@Data
public class DeviceData {
    private Long deviceId;
    private Long scenarioId;
    private String value;
    /**
     * Written as "yyyy-MM-dd HH:mm:ss". The time filter and the newest-first order of readings
     * both go by it.
     */
    private String dataTime;
    /** Query only: neither stored nor matched. */
    @JSONField(serialize = false)
    private String startTime;
    @JSONField(serialize = false)
    private String endTime;
}
