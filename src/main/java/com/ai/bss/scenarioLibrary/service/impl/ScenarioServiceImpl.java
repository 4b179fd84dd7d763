/*
 * Fetches a scenario by its id through the JPA repository.
 */
package com.ai.bss.scenarioLibrary.service.impl;

import com.ai.bss.scenarioLibrary.model.Scenario;
import com.ai.bss.scenarioLibrary.repository.ScenarioRepository;
import com.ai.bss.scenarioLibrary.service.ScenarioService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ScenarioServiceImpl implements ScenarioService {
    @Autowired
    ScenarioRepository scenarioRepository;

    @Override
    public Scenario findScenario(Long scenarioId) {
        // Returns null both for a null id, which findById would reject, and for an id with no
        // matching row.
        return scenarioId == null ? null : scenarioRepository.findById(scenarioId).orElse(null);
    }
}
