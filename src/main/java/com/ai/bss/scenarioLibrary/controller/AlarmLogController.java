/*
 * Exposes alarm log lookup, paged listing and saving as POST endpoints under /alarmLog, each
 * reading a JSON body and wrapping the AlarmLogService result in a ResponseResult. The list
 * endpoint turns the request's paging fields into a PageInfo, passes it with the filter entity to
 * the service, then reads the total back from that same PageInfo.
 */
package com.ai.bss.scenarioLibrary.controller;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.scenarioLibrary.model.AlarmLog;
import com.ai.bss.scenarioLibrary.service.AlarmLogService;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/alarmLog")
public class AlarmLogController {
    private final static Logger log = LoggerFactory.getLogger(AlarmLogController.class);
    /**
     * Page size used when the request omits one.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    @Autowired
    AlarmLogService alarmLogService;

    @ResponseBody
    @RequestMapping(value = "/findAlarmLogList", method = RequestMethod.POST)
    public ResponseResult findAlarmLogList(@RequestBody RequestParams<AlarmLog> alarmLogRequestParams) {
        AlarmLog alarmLog = alarmLogRequestParams.getBusinessParams();
        // Request pages count from 1, while the PageInfo built here takes a zero-based index: page
        // 3 becomes 2, and a missing number selects the first page, 0.
        int pageNumber = alarmLogRequestParams.getPageNumber() == null ? 0 : alarmLogRequestParams.getPageNumber() - 1;
        int pageSize = alarmLogRequestParams.getPageSize() == null ? DEFAULT_PAGE_SIZE : alarmLogRequestParams.getPageSize();
        PageInfo page = new PageInfo(pageNumber, pageSize);

        List<AlarmLog> alarmLogList = alarmLogService.findAlarmLogListForPage(alarmLog, page);
        // The total is read only after the service call, so any count the service stores on the
        // PageInfo is what goes back with the list.
        return ResponseResult.sucess(page.getTotalNumber(), alarmLogList);
    }

   
    @ResponseBody
    @RequestMapping(value = "/findAlarmLog", method = RequestMethod.POST)
    public ResponseResult findAlarmLog(@RequestBody(required = false) AlarmLog alarmLog) {
        // Looks up a single log by the logId carried in the body.
        return ResponseResult.sucess(alarmLogService.findAlarmLog(alarmLog.getLogId()));
    }

    @ResponseBody
    @RequestMapping(value = "/saveAlarmLog", method = RequestMethod.POST)
    public ResponseResult saveAlarmLog(@RequestBody(required = false) AlarmLog alarmLog) {
        return ResponseResult.sucess(alarmLogService.saveAlarmLog(alarmLog));
    }
}
