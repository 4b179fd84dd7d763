/*
 * JPA entity for t_demo_device holding a device's description, state and value settings, with its
 * creation time stamped by Hibernate on insert. Fields marked @Transient are not stored and only
 * carry filters or display text between the service and the client.
 */
package com.ai.bss.scenarioLibrary.model;

import java.sql.Timestamp;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.Transient;

import lombok.Data;
import org.hibernate.annotations.CreationTimestamp;

@Data
@Entity
@Table(name = "t_demo_device")
public class Device {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long deviceId;
    private String deviceName;
    private String deviceType;
    private String deviceDescription;
    private String deviceImage;
    /** "0" offline, "1" online */
    private String deviceState;
    private String valueType;
    /**
     * Bounds are kept as text, unlike the Double bounds in AlarmConfig.
     */
    private String minValue;
    private String maxValue;
    private String unit;
    private String reportFrequency;
    /**
     * Set by Hibernate when the row is first saved.
     */
    @CreationTimestamp
    private Timestamp createDate;

    @Transient
    private String deviceIds;
    @Transient
    private String deviceStateDisplay;
    @Transient
    private String valueTypeDisplay;
    @Transient
    private String deviceTypeDisplay;
    @Transient
    private String valueRange;
    /**
     * Not a column; scenario membership is held in ScenarioDeviceRel rows, which pair a scenarioId
     * with a deviceId.
     */
    @Transient
    private Long scenarioId;
    @Transient
    private String scenarioName;
}
