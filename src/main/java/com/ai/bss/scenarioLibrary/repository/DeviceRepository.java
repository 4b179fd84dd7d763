/*
 * Spring Data JPA repository for Device that also accepts JPA Specifications for dynamic filters.
 */
package com.ai.bss.scenarioLibrary.repository;

import com.ai.bss.scenarioLibrary.model.Device;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;

public interface DeviceRepository extends JpaRepository<Device, Long>, JpaSpecificationExecutor<Device> {
    /**
     * Derived query on the key; it returns null when no row matches.
     */
    Device findByDeviceId(Long deviceId);

    /**
     * A device counts as online only when deviceState holds the text '1'.
     */
    @Query("select d from Device d where d.deviceState = '1'")
    List<Device> findOnlineDevices();
}
