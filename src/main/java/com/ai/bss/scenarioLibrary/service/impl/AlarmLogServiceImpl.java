/*
 * Serves alarm log rows from the JPA repository: a newest-first paged search by example, a lookup
 * by id, and a transactional save. The paged search writes the total match count into the caller's
 * PageInfo, which the caller reads after the call.
 */
package com.ai.bss.scenarioLibrary.service.impl;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.scenarioLibrary.model.AlarmLog;
import com.ai.bss.scenarioLibrary.repository.AlarmLogRepository;
import com.ai.bss.scenarioLibrary.service.AlarmLogService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

@Service
public class AlarmLogServiceImpl implements AlarmLogService {
    @Autowired
    AlarmLogRepository alarmLogRepository;

    @Override
    public List<AlarmLog> findAlarmLogListForPage(AlarmLog alarmLog, PageInfo page) {
        // Sorts by alarmTime descending; because alarmTime is a String the order is textual.
        Pageable pageable = PageRequest.of(page.getPageNumber(), page.getPageSize(), Sort.Direction.DESC, "alarmTime");
        // A null filter lists every row; otherwise each non-null field of alarmLog must match
        // exactly.
        Page<AlarmLog> alarmLogPage = alarmLog == null ? alarmLogRepository.findAll(pageable)
                : alarmLogRepository.findAll(Example.of(alarmLog), pageable);
        // For example, 23 matching rows with size 10 set the total to 23, and page index 2 returns
        // the last three rows.
        page.setTotalNumber(alarmLogPage.getTotalElements());
        return alarmLogPage.getContent();
    }

    @Override
    public AlarmLog findAlarmLog(Long logId) {
        // A null id skips the repository, which would reject it, and a missing row also gives
        // null.
        return logId == null ? null : alarmLogRepository.findById(logId).orElse(null);
    }

    @Override
    @Transactional
    public AlarmLog saveAlarmLog(AlarmLog alarmLog) {
        return alarmLogRepository.save(alarmLog);
    }
}
