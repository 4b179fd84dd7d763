/*
 * Exposes device operations as POST endpoints under /device, each handing the request body to
 * DeviceService and wrapping the outcome in a ResponseResult. Paged endpoints first turn the
 * client's 1-based page number and optional size into a PageInfo through toPageInfo and pass it to
 * the service. They then read the total count back from that same PageInfo, so the service must
 * fill it in before returning. Endpoints with nothing to return answer with a success wrapper
 * around null.
 */
package com.ai.bss.scenarioLibrary.controller;

import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.RequestParams;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.scenarioLibrary.model.Device;
import com.ai.bss.scenarioLibrary.model.DeviceData;
import com.ai.bss.scenarioLibrary.service.DeviceService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/device")
public class DeviceController {
    /**
     * Page size used when a request gives none.
     */
    private static final int DEFAULT_PAGE_SIZE = 10;
    @Autowired
    DeviceService deviceService;

    @ResponseBody
    @RequestMapping(value = "/saveDevice", method = RequestMethod.POST)
    public ResponseResult saveDevice(@RequestBody Device device) {
        return ResponseResult.sucess(deviceService.saveDevice(device));
    }

    @ResponseBody
    @RequestMapping(value = "/updateDevice", method = RequestMethod.POST)
    public ResponseResult updateDevice(@RequestBody Device device) {
        return ResponseResult.sucess(deviceService.updateDevice(device));
    }

    @ResponseBody
    @RequestMapping(value = "/deleteDevice", method = RequestMethod.POST)
    public ResponseResult deleteDevice(@RequestBody Device device) {
        // An exception from the service propagates before the success reply is built, so a
        // null-data success means the delete returned normally.
        deviceService.deleteDevice(device);
        return ResponseResult.sucess(null);
    }

    @ResponseBody
    @RequestMapping(value = "/onLineDevice", method = RequestMethod.POST)
    public ResponseResult onLineDevice(@RequestBody Device device) {
        deviceService.onLineDevice(device);
        return ResponseResult.sucess(null);
    }

    @ResponseBody
    @RequestMapping(value = "/offLineDevice", method = RequestMethod.POST)
    public ResponseResult offLineDevice(@RequestBody Device device) {
        deviceService.offLineDevice(device);
        return ResponseResult.sucess(null);
    }

    @ResponseBody
    @RequestMapping(value = "/findDevice", method = RequestMethod.POST)
    public ResponseResult findDevice(@RequestBody Device device) {
        // Only the id of the posted device is used; its other fields are ignored.
        return ResponseResult.sucess(deviceService.findDevice(device.getDeviceId()));
    }

    @ResponseBody
    @RequestMapping(value = "/findDevices", method = RequestMethod.POST)
    public ResponseResult findDevices(@RequestBody(required = false) Device device) {
        return ResponseResult.sucess(deviceService.findDevices(device));
    }

    @ResponseBody
    @RequestMapping(value = "/findOnlineDevices", method = RequestMethod.POST)
    public ResponseResult findOnlineDevices() {
        return ResponseResult.sucess(deviceService.findOnlineDevices());
    }

    @ResponseBody
    @RequestMapping(value = "/findDeviceList", method = RequestMethod.POST)
    public ResponseResult findDeviceList(@RequestBody RequestParams<Device> deviceRequestParams) {
        // The PageInfo is created here, but its total is filled by the service during the query
        // and read on the line after the call.
        PageInfo page = toPageInfo(deviceRequestParams);
        List<Device> deviceList = deviceService.findDeviceListForPage(deviceRequestParams.getBusinessParams(), page);
        return ResponseResult.sucess(page.getTotalNumber(), deviceList);
    }

    @ResponseBody
    @RequestMapping(value = "/findDeviceListByScenarioId", method = RequestMethod.POST)
    public ResponseResult findDeviceListByScenarioId(@RequestBody RequestParams<Device> deviceRequestParams) {
        PageInfo page = toPageInfo(deviceRequestParams);
        List<Device> deviceList = deviceService.findDeviceListByScenarioIdForPage(deviceRequestParams.getBusinessParams(), page);
        return ResponseResult.sucess(page.getTotalNumber(), deviceList);
    }

    @ResponseBody
    @RequestMapping(value = "/findDeviceDataList", method = RequestMethod.POST)
    public ResponseResult findDeviceDataList(@RequestBody RequestParams<DeviceData> deviceDataRequestParams) {
        // Unlike the other endpoints, the service builds the whole ResponseResult itself and it is
        // returned unchanged.
        return deviceService.findDeviceDataForEs(deviceDataRequestParams.getBusinessParams(), toPageInfo(deviceDataRequestParams));
    }

    @ResponseBody
    @RequestMapping(value = "/startAutoSendDeviceData", method = RequestMethod.POST)
    public ResponseResult startAutoSendDeviceData() {
        // The start and stop endpoints take no body and return success once the service call
        // completes.
        deviceService.startAutoSendDeviceData();
        return ResponseResult.sucess(null);
    }

    @ResponseBody
    @RequestMapping(value = "/stopAutoSendDeviceData", method = RequestMethod.POST)
    public ResponseResult stopAutoSendDeviceData() {
        deviceService.stopAutoSendDeviceData();
        return ResponseResult.sucess(null);
    }

    private PageInfo toPageInfo(RequestParams<?> requestParams) {
        // Converts the client's 1-based page number to the 0-based index the services pass to
        // PageRequest: page 3 becomes 2, and a missing number becomes 0, the first page.
        int pageNumber = requestParams.getPageNumber() == null ? 0 : requestParams.getPageNumber() - 1;
        // A missing size falls back to DEFAULT_PAGE_SIZE, so page 1 then holds rows 1 to 10.
        int pageSize = requestParams.getPageSize() == null ? DEFAULT_PAGE_SIZE : requestParams.getPageSize();
        return new PageInfo(pageNumber, pageSize);
    }
}
