/*
 * Spring Data JPA repository giving AlarmLog rows CRUD, paging and query-by-example.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.AlarmLog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface AlarmLogRepository extends JpaRepository<AlarmLog, Long> {
}
