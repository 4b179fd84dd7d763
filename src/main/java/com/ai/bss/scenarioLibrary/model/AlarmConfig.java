/*
 * JPA entity mapped to t_demo_alarm_config, describing an alarm for a device type within a
 * scenario as a named level with a minimum and a maximum value.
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
@Table(name = "t_demo_alarm_config")
public class AlarmConfig {
    /**
     * Primary key assigned by the database identity column on insert.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long alarmId;
    private String alarmName;
    private String alarmLevel;
    private String deviceType;
    private String scenarioId;
    private Double alarmMinValue;
    private Double alarmMaxValue;
}
