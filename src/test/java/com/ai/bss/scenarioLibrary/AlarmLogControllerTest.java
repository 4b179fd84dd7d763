/*
 * Exercises the alarm-log endpoints through ApiTest's HTTP helpers. A log saved with saveAlarmLog
 * is read back by its logId. The list endpoint is checked for its scenarioId filter, its total
 * count, 1-based paging and newest-first order by alarmTime. Each test tags its logs with a
 * scenarioId taken from the nanosecond clock, so its filters match only the rows it saved.
 */
package com.ai.bss.scenarioLibrary;

import static org.hamcrest.Matchers.greaterThanOrEqualTo;
import static org.hamcrest.Matchers.nullValue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.Test;

public class AlarmLogControllerTest extends ApiTest {
    /**
     * JUnit 4 builds a new instance for each test method, so each test gets its own value here.
     */
    private final String scenarioId = String.valueOf(System.nanoTime());

    /**
     * Returns logId as the JSON parser gives it, a number object that can be pasted straight back
     * into later request bodies.
     */
    private Object saveAlarmLog(String alarmTime) throws Exception {
        return read("/alarmLog/saveAlarmLog", "{\"alarmName\":\"High temperature\",\"alarmLevel\":\"1\",\"scenarioId\":\""
                + scenarioId + "\",\"alarmValue\":\"42\",\"alarmTime\":\"" + alarmTime + "\"}", "$.data.logId");
    }

    @Test
    public void saveAlarmLogThenFindItByLogId() throws Exception {
        Object logId = saveAlarmLog("2026-12-01 10:00:00");
        post("/alarmLog/findAlarmLog", "{\"logId\":" + logId + "}")
                .andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data.logId").value(logId))
                .andExpect(jsonPath("$.data.alarmName").value("High temperature"))
                .andExpect(jsonPath("$.data.scenarioId").value(scenarioId));
        // An unknown id and a body with no logId both still answer success, with null data rather
        // than an error.
        post("/alarmLog/findAlarmLog", "{\"logId\":-1}").andExpect(jsonPath("$.data").value(nullValue()));
        post("/alarmLog/findAlarmLog", "{}").andExpect(jsonPath("$.success").value(true))
                .andExpect(jsonPath("$.data").value(nullValue()));
    }

    @Test
    public void findAlarmLogListFiltersCountsAndPagesNewestFirst() throws Exception {
        // Saved out of time order, so the expected pages (12:00, then 11:00) can only come from
        // sorting by alarmTime descending.
        saveAlarmLog("2026-12-01 10:00:00");
        saveAlarmLog("2026-12-01 12:00:00");
        saveAlarmLog("2026-12-01 11:00:00");
        String filter = "{\"businessParams\":{\"scenarioId\":\"" + scenarioId + "\"},\"pageNumber\":";
        post("/alarmLog/findAlarmLogList", filter + "1,\"pageSize\":1}")
                .andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.data.length()").value(1))
                .andExpect(jsonPath("$.data[0].alarmTime").value("2026-12-01 12:00:00"));
        post("/alarmLog/findAlarmLogList", filter + "2,\"pageSize\":1}")
                .andExpect(jsonPath("$.data[0].alarmTime").value("2026-12-01 11:00:00"));
        // With no filter, other rows in the database count too, so only a lower bound on total can
        // be asserted.
        post("/alarmLog/findAlarmLogList", "{\"pageSize\":2}")
                .andExpect(jsonPath("$.total", greaterThanOrEqualTo(3))).andExpect(jsonPath("$.data.length()").value(2));
    }
}
