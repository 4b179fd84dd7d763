/*
 * Drives the device endpoints over HTTP and checks what they store and answer. Covered are the
 * defaults filled in on save; display labels for state, value type and device type; partial
 * updates; switching devices on and off line; filtered and paged lists; listing by scenario newest
 * first; and deletion together with scenario links. Refusals are checked through the message or
 * type of the exception the controller throws. Names and types built from the nanosecond clock
 * keep filters from matching other rows in the database.
 */
package com.ai.bss.scenarioLibrary;

import static org.hamcrest.Matchers.hasItem;
import static org.hamcrest.Matchers.hasItems;
import static org.hamcrest.Matchers.not;
import static org.hamcrest.Matchers.nullValue;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import com.ai.abc.exception.BaseException;
import com.ai.bss.characteristic.spec.model.CharacteristicSpecValue;
import com.ai.bss.scenarioLibrary.repository.ScenarioDeviceRelRepository;

import javax.persistence.EntityManager;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

public class DeviceControllerTest extends ApiTest {
    @Autowired
    EntityManager entityManager;

    @Test
    public void saveDeviceThenFindItWithItsDisplays() throws Exception {
        CharacteristicSpecValue specValue = new CharacteristicSpecValue();
        specValue.setCode(type);
        specValue.setDisplay("温度传感器");
        // Persisted inside the test's transaction. MockMvc runs the request on this same thread,
        // so the device-type lookup sees this row before it is rolled back.
        entityManager.persist(specValue);
        // No valueType or deviceState is sent, so the "0" values and createDate can only come from
        // defaults set on save.
        post("/device/saveDevice", device("T-1") + "}")
                .andExpect(jsonPath("$.data.valueType").value("0"))
                .andExpect(jsonPath("$.data.deviceState").value("0"))
                .andExpect(jsonPath("$.data.createDate").isNotEmpty());
        // valueType 1 is sent so findDevice shows the label for that value, while deviceState
        // keeps its default 0.
        Long initial = saveDevice(device("T-2") + ",\"valueType\":\"1\"}");
        // valueRange joins minValue and maxValue with a hyphen: 10 and 30 from device() give
        // "10-30".
        post("/device/findDevice", "{\"deviceId\":" + initial + "}")
                .andExpect(jsonPath("$.data.deviceStateDisplay").value("离线"))
                .andExpect(jsonPath("$.data.valueTypeDisplay").value("初始值"))
                .andExpect(jsonPath("$.data.deviceTypeDisplay").value("温度传感器"))
                .andExpect(jsonPath("$.data.valueRange").value("10-30"));
    }

    @Test
    public void updateDeviceChangesOnlyTheFieldsGiven() throws Exception {
        Long deviceId = saveDevice(device("T-1") + "}");
        // Sends only deviceName; the checks below show deviceType and unit keep their saved values
        // instead of being cleared.
        post("/device/updateDevice", "{\"deviceId\":" + deviceId + ",\"deviceName\":\"T-1b\"}");
        post("/device/findDevice", "{\"deviceId\":" + deviceId + "}")
                .andExpect(jsonPath("$.data.deviceName").value("T-1b"))
                .andExpect(jsonPath("$.data.deviceType").value(type))
                .andExpect(jsonPath("$.data.unit").value("℃"));
        // Without deviceId the update is refused; the message is compared exactly, so any change
        // to its wording breaks this check.
        assertEquals("参数 DeviceId 不能为空！", refusal("/device/updateDevice", "{\"deviceName\":\"T\"}").getMessage());
    }

    @Test
    public void onLineAndOffLineDevices() throws Exception {
        Long first = saveDevice(device("T-1") + "}");
        Long second = saveDevice(device("T-2") + "}");
        // deviceIds is one comma-separated string, not a JSON array.
        post("/device/onLineDevice", "{\"deviceIds\":\"" + first + "," + second + "\"}");
        // Ids are compared as ints because the parser gives small numbers as Integer, and
        // Hamcrest's equality would never match an Integer with a Long.
        post("/device/findOnlineDevices", "").andExpect(jsonPath("$.data[*].deviceId", hasItems(first.intValue(), second.intValue())));
        post("/device/offLineDevice", "{\"deviceIds\":\"" + first + "\"}");
        post("/device/findOnlineDevices", "").andExpect(jsonPath("$.data[*].deviceId", not(hasItem(first.intValue()))))
                .andExpect(jsonPath("$.data[*].deviceId", hasItem(second.intValue())));
        // Going off line does not drop a device from findDevices.
        post("/device/findDevices", "").andExpect(jsonPath("$.data[*].deviceId", hasItem(first.intValue())));
        assertEquals("参数 deviceIds 不能为空", refusal("/device/onLineDevice", "{}").getMessage());
    }

    @Test
    public void findDeviceListFiltersAndPages() throws Exception {
        // A unique prefix, so the name filter can only match the three devices saved here. Total 3
        // for the prefix shows the filter matches part of a name.
        String name = "P" + System.nanoTime() + "-";
        Long online = saveDevice(device(name + "1") + "}");
        saveDevice(device(name + "2") + "}");
        // Same prefix but deviceType "other", so only the type filter below can drop it.
        Long otherType = saveDevice(device(name + "3").replace(type, "other") + "}");
        post("/device/onLineDevice", "{\"deviceIds\":\"" + online + "," + otherType + "\"}");
        // pageSize 1 limits data to one row while total still counts all three matches.
        post("/device/findDeviceList", "{\"businessParams\":{\"deviceName\":\"" + name + "\"},\"pageNumber\":1,\"pageSize\":1}")
                .andExpect(jsonPath("$.total").value(3)).andExpect(jsonPath("$.data.length()").value(1));
        // Device 1 is the only one that has this type and is online. Device 2 stays at state 0 and
        // device 3 has another type, so total is 1.
        post("/device/findDeviceList", "{\"businessParams\":{\"deviceName\":\"" + name + "\",\"deviceType\":\"" + type
                + "\",\"deviceState\":\"1\"}}")
                .andExpect(jsonPath("$.total").value(1))
                .andExpect(jsonPath("$.data[0].deviceStateDisplay").value("在线"));
    }

    @Test
    public void findDeviceListByScenarioIdNewestFirst() throws Exception {
        Long scenarioId = scenario();
        linkedDevice(scenarioId, device("T-1"));
        // Spaces the two creation times so newest-first order is decided; otherwise both could get
        // the same creation time.
        Thread.sleep(10);
        Long newest = linkedDevice(scenarioId, device("T-2"));
        // A device in another scenario, which must not be counted.
        linkedDevice(scenario(), device("T-3"));
        // data[1] is T-1, saved without valueType, so its label is the one for the default 0. Its
        // scenarioName comes from the scenario row.
        post("/device/findDeviceListByScenarioId", "{\"businessParams\":{\"scenarioId\":" + scenarioId + "},\"pageNumber\":1,\"pageSize\":10}")
                .andExpect(jsonPath("$.total").value(2))
                .andExpect(jsonPath("$.data[0].deviceId").value(newest))
                .andExpect(jsonPath("$.data[1].scenarioName").value("Greenhouse"))
                .andExpect(jsonPath("$.data[1].valueTypeDisplay").value("随机"));
        assertEquals("参数 scenarioId 不能为空",
                refusal("/device/findDeviceListByScenarioId", "{\"businessParams\":{\"deviceName\":\"T\"}}").getMessage());
        // A quote in a filter value gets the call refused with a BaseException; only the type is
        // checked.
        assertTrue(refusal("/device/findDeviceListByScenarioId", "{\"businessParams\":{\"scenarioId\":" + scenarioId
                + ",\"deviceName\":\"' or '1'='1\"}}") instanceof BaseException);
    }

    @Test
    public void deleteDevicesWithTheirScenarioLinks() throws Exception {
        Long scenarioId = scenario();
        Long first = linkedDevice(scenarioId, device("T-1"));
        Long second = linkedDevice(scenarioId, device("T-2"));
        // Both ids at once, comma-separated. The device row and the second device's link must both
        // be gone afterwards.
        post("/device/deleteDevice", "{\"deviceIds\":\"" + first + "," + second + "\"}");
        post("/device/findDevice", "{\"deviceId\":" + first + "}").andExpect(jsonPath("$.data").value(nullValue()));
        assertTrue(scenarioDeviceRelRepository.findByDeviceId(second).isEmpty());
        // An empty body, with no deviceIds at all, is refused with this exact message.
        assertEquals("请选择要删除的设备", refusal("/device/deleteDevice", "{}").getMessage());
    }
}
