/*
 * Looks up alarm configurations by example through the JPA repository.
 */
package com.ai.bss.scenarioLibrary.service.impl;

import com.ai.bss.scenarioLibrary.model.AlarmConfig;
import com.ai.bss.scenarioLibrary.repository.AlarmConfigRepository;
import com.ai.bss.scenarioLibrary.service.AlarmConfigService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Example;
import org.springframework.stereotype.Service;

@Service
public class AlarmConfigServiceImpl implements AlarmConfigService {
    @Autowired
    AlarmConfigRepository alarmConfigRepository;

    /** The configs whose non-null fields equal those of the given one. */
    @Override
    public List<AlarmConfig> findAlarmConfigs(AlarmConfig alarmConfig) {
        // Example.of uses the default matcher, which ignores null properties, so a config with
        // every field null matches and returns all rows.
        return alarmConfigRepository.findAll(Example.of(alarmConfig));
    }
}
