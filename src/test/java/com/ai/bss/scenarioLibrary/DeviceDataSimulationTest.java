/*
 * Checks the simulated device readings, and the alarms raised from them, through the readings and
 * alarm-log list endpoints. One test runs the real scheduler outside a transaction and polls until
 * readings appear. Another calls DeviceServiceImpl's send step by hand, so each online device gets
 * exactly four readings. The last writes readings straight into the data store through EsService
 * to check filtering by device and time range, paging and newest-first order.
 */
package com.ai.bss.scenarioLibrary;

import static org.hamcrest.Matchers.contains;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ai.bss.es.esmanage.service.EsService;
import com.ai.bss.es.esmanage.utils.RequestEntity;
import com.ai.bss.scenarioLibrary.model.AlarmConfig;
import com.ai.bss.scenarioLibrary.repository.AlarmConfigRepository;
import com.ai.bss.scenarioLibrary.service.impl.DeviceServiceImpl;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public class DeviceDataSimulationTest extends ApiTest {
    private static final String READINGS = "/device/findDeviceDataList";
    private static final String ALARMS = "/alarmLog/findAlarmLogList";
    @Autowired
    DeviceServiceImpl deviceService;
    @Autowired
    AlarmConfigRepository alarmConfigRepository;
    @Autowired
    EsService esService;

    /** The device's readings or alarm logs, their values at the path, sorted. */
    private List<String> values(String url, Long deviceId, String path) throws Exception {
        // deviceId is sent as a string. Values are sorted so they compare independent of stored
        // order; the sort is by text, which holds for these equal-length numbers.
        List<String> values = read(url, "{\"businessParams\":{\"deviceId\":\"" + deviceId + "\"}}", path);
        Collections.sort(values);
        return values;
    }

    /**
     * NOT_SUPPORTED turns off the rollback transaction for this test, so the device and its online
     * state are committed and visible to the scheduler's own thread. The finally block deletes the
     * device because nothing rolls it back.
     */
    @Test
    @Transactional(propagation = Propagation.NOT_SUPPORTED)
    public void schedulerSendsReadingsOnlyWhileStarted() throws Exception {
        Long deviceId = saveDevice(device("S") + "}");
        try {
            post("/device/onLineDevice", "{\"deviceIds\":\"" + deviceId + "\"}");
            post("/device/startAutoSendDeviceData", "");
            // Polls up to 60 times every 500 ms, about 30 seconds, until the first reading
            // appears.
            for (int i = 0; i < 60 && values(READINGS, deviceId, "$.data[*].value").isEmpty(); i++) {
                Thread.sleep(500);
            }
            post("/device/stopAutoSendDeviceData", "");
            // Gives a send that was already running time to finish before the count is taken.
            Thread.sleep(500);
            int sent = values(READINGS, deviceId, "$.data[*].value").size();
            assertTrue(sent > 0);
            // Six quiet seconds show sending stopped; the check only means something if sends come
            // more often than that.
            Thread.sleep(6000);
            assertEquals(sent, values(READINGS, deviceId, "$.data[*].value").size());
        } finally {
            post("/device/deleteDevice", "{\"deviceIds\":\"" + deviceId + "\"}");
        }
    }

    @Test
    public void readingsAndAlarmsFollowTheDeviceAndTheAlarmRange() throws Exception {
        Long scenarioId = scenario();
        // Alarm range 11 to 13 for this device type in this scenario only; scenarioId is stored as
        // a string.
        AlarmConfig alarmConfig = new AlarmConfig();
        alarmConfig.setAlarmName("Too hot");
        alarmConfig.setDeviceType(type);
        alarmConfig.setScenarioId(scenarioId + "");
        alarmConfig.setAlarmMinValue(11.0);
        alarmConfig.setAlarmMaxValue(13.0);
        alarmConfigRepository.save(alarmConfig);
        // Online, with a second, empty minValue in its JSON. Nothing reads its readings; the other
        // devices must still get all four each.
        Long broken = saveDevice(device("E") + ",\"minValue\":\"\"}");
        // valueType 1 counts up: from minValue 10, the four sends give 11.0, 12.0, 13.0 and 14.0.
        Long counting = linkedDevice(scenarioId, device("A") + ",\"valueType\":\"1\"");
        Long random = linkedDevice(scenarioId, device("B"));
        Long unlinked = saveDevice(device("C") + ",\"valueType\":\"1\"}");
        // Saved but never put online, so it must get no readings.
        Long offline = saveDevice(device("D") + "}");
        post("/device/onLineDevice", "{\"deviceIds\":\"" + broken + "," + counting + "," + random + "," + unlinked + "\"}");
        // Start, four direct sends, then stop: the readings come from these calls rather than from
        // the scheduler, so their count is exact.
        deviceService.startAutoSendDeviceData();
        for (int i = 0; i < 4; i++) {
            deviceService.autoSendDeviceData();
        }
        deviceService.stopAutoSendDeviceData();

        assertEquals(Arrays.asList("11.0", "12.0", "13.0", "14.0"), values(READINGS, counting, "$.data[*].value"));
        // With the range 11 to 13, alarms are expected for 11.0 and 14.0 only, not for 12.0 or
        // 13.0.
        assertEquals(Arrays.asList("11.0", "14.0"), values(ALARMS, counting, "$.data[*].alarmValue"));
        // The alarm log carries the config's name, its alarmId as a string, and the scenario's
        // name.
        post(ALARMS, "{\"businessParams\":{\"deviceId\":\"" + counting + "\"}}")
                .andExpect(jsonPath("$.data[0].alarmName").value("Too hot"))
                .andExpect(jsonPath("$.data[0].alarmId").value(alarmConfig.getAlarmId() + ""))
                .andExpect(jsonPath("$.data[0].scenarioName").value("Greenhouse"));
        List<String> randomValues = values(READINGS, random, "$.data[*].value");
        assertEquals(4, randomValues.size());
        // Random values have two decimals and lie within 20 ± 11, that is 9 to 31, a band around
        // the device range 10 to 30.
        randomValues.forEach(value -> assertTrue(value.matches("\\d+\\.\\d\\d") && Math.abs(Double.parseDouble(value) - 20) <= 11));
        assertEquals(4, values(READINGS, unlinked, "$.data[*].value").size());
        // A device in no scenario gets readings without a scenarioId, and no alarms, since the
        // alarm config is tied to a scenario.
        assertTrue(values(READINGS, unlinked, "$.data[*].scenarioId").isEmpty());
        assertTrue(values(ALARMS, unlinked, "$.data[*].alarmValue").isEmpty());
        assertTrue(values(READINGS, offline, "$.data[*].value").isEmpty());
    }

    private void saveReading(long deviceId, String time) {
        RequestEntity requestEntity = new RequestEntity();
        requestEntity.setTableName("scenario_device_data");
        // Writes straight into the readings table on a fixed day, so no device row is needed; the
        // deviceId only has to be unique.
        requestEntity.setEntity("{\"value\":\"1\",\"deviceId\":" + deviceId + ",\"dataTime\":\"2026-12-01 " + time + "\"}");
        esService.saveEsEntity(requestEntity);
    }

    @Test
    public void findDeviceDataListFiltersOnDeviceAndTimeNewestFirst() throws Exception {
        // The clock value serves as a deviceId that no other reading uses.
        long deviceId = System.nanoTime();
        // 09:59:59 and 11:00:01 fall just outside 10:00:00 to 11:00:00. The three inside show both
        // ends are inclusive.
        for (String time : new String[] {"09:59:59", "10:00:00", "11:00:00", "10:30:00", "11:00:01"}) {
            saveReading(deviceId, time);
        }
        // Same time but the next deviceId, so the device filter alone excludes it.
        saveReading(deviceId + 1, "10:30:00");
        String query = "{\"businessParams\":{\"deviceId\":" + deviceId
                + ",\"startTime\":\"2026-12-01 10:00:00\",\"endTime\":\"2026-12-01 11:00:00\"},\"pageSize\":2,\"pageNumber\":";
        // Page 1 of size 2 holds the two newest, while total still counts all three in range.
        post(READINGS, query + "1}").andExpect(jsonPath("$.total").value(3))
                .andExpect(jsonPath("$.data[*].dataTime", contains("2026-12-01 11:00:00", "2026-12-01 10:30:00")));
        // A body with no filter or paging still answers success.
        post(READINGS, "{}").andExpect(jsonPath("$.success").value(true));
        // Page 2 holds the remaining, oldest reading.
        post(READINGS, query + "2}").andExpect(jsonPath("$.data[*].dataTime", contains("2026-12-01 10:00:00")));
    }
}
