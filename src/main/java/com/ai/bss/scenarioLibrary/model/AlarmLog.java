/*
 * JPA entity for t_demo_alarm_log, one row per recorded alarm, copying the alarm's, device's and
 * scenario's ids and names as plain strings rather than linking to those entities.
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
@Table(name = "t_demo_alarm_log")
public class AlarmLog {
    @Id
    @GeneratedValue(strategy = GenerationType.IDENTITY)
    private Long logId;
    private String alarmId;
    private String alarmName;
    private String alarmLevel;
    private String alarmValue;
    /**
     * Stored as a String, so AlarmLogServiceImpl's newest-first sort on it compares text.
     */
    private String alarmTime;
    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String deviceTypeDisplay;
    private String scenarioId;
    private String scenarioName;
}
