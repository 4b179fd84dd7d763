/*
 * JPA entity for t_demo_scenario_device_rel, pairing one scenario id with one device id per row,
 * so a device can appear in several rows.
 */
package com.ai.bss.scenarioLibrary.model;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Data;

@Data
@Entity
@Table(name = "t_demo_scenario_device_rel")
public class ScenarioDeviceRel {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long relId;
    private Long scenarioId;
    private Long deviceId;
}
