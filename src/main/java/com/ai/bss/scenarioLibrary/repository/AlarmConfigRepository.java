/*
 * Spring Data JPA repository giving AlarmConfig rows CRUD and query-by-example.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.AlarmConfig;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AlarmConfigRepository extends JpaRepository<AlarmConfig, Long> {
}
