/*
 * Service contract: a list of AlarmConfig found from one AlarmConfig argument.
 */
package com.ai.bss.scenarioLibrary.service;

import com.ai.bss.scenarioLibrary.model.AlarmConfig;

import java.util.List;

public interface AlarmConfigService {
    List<AlarmConfig> findAlarmConfigs(AlarmConfig alarmConfig);
}
