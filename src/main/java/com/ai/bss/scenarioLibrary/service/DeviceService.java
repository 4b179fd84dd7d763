/*
 * Contract behind DeviceController covering device create, update and delete, online and offline
 * switching, lookups, paged listings, a paged device data search, and starting or stopping
 * automatic data sending.
 */
package com.ai.bss.scenarioLibrary.service;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.scenarioLibrary.model.Device;
import com.ai.bss.scenarioLibrary.model.DeviceData;

import java.util.List;

public interface DeviceService {
    Device saveDevice(Device device);

    Device updateDevice(Device device);

    void deleteDevice(Device device);

    void onLineDevice(Device device);

    void offLineDevice(Device device);

    Device findDevice(Long deviceId);

    List<Device> findDevices(Device device);

    List<Device> findOnlineDevices();

    List<Device> findDeviceListForPage(Device device, PageInfo page);

    List<Device> findDeviceListByScenarioIdForPage(Device device, PageInfo page);

    /**
     * Returns a complete ResponseResult rather than a list, so the controller passes it on as is.
     */
    ResponseResult findDeviceDataForEs(DeviceData deviceData, PageInfo pageInfo);

    void startAutoSendDeviceData();

    void stopAutoSendDeviceData();
}
