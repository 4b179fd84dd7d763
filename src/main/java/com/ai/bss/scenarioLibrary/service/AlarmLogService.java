/*
 * Contract for paging, fetching and saving alarm log rows; the paged lookup in the shown
 * implementation reports its total count through the PageInfo passed in.
 */
package com.ai.bss.scenarioLibrary.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.scenarioLibrary.model.AlarmLog;

import java.util.List;

public interface AlarmLogService {
    List<AlarmLog> findAlarmLogListForPage(AlarmLog alarmLog, PageInfo page);

    AlarmLog findAlarmLog(Long logId);

    AlarmLog saveAlarmLog(AlarmLog alarmLog);
}
