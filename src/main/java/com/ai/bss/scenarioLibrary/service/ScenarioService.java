/*
 * Service contract: look up one Scenario by its Long id.
 */
package com.ai.bss.scenarioLibrary.service;

import com.ai.bss.scenarioLibrary.model.Scenario;

public interface ScenarioService {
    Scenario findScenario(Long scenarioId);
}
