/*
 * Spring Data JPA repository for scenario-device links, adding a derived lookup of all link rows
 * for one device id.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.ScenarioDeviceRel;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ScenarioDeviceRelRepository extends JpaRepository<ScenarioDeviceRel, Long> {
    List<ScenarioDeviceRel> findByDeviceId(Long deviceId);
}
