/*
 * Manages simulated devices: saving, merging, deleting and switching device rows online or
 * offline, plus paged lookups that fill display labels. Deletion removes a device's scenario links
 * in the same transaction. A scheduled simulator, once started, produces a value every 5 seconds
 * for each online device and hands it to EsService under the scenario_device_data table name. It
 * then writes an alarm log for each alarm config whose band the value falls outside. The running
 * counters in deviceMap and the AUTO_SEND_DEVICE_DATA flag are instance state shared between the
 * scheduled runs and the start and stop calls.
 */
package com.ai.bss.scenarioLibrary.service.impl;

import com.ai.abc.exception.BaseException;
import com.ai.abc.util.datatype.TimestampUtils;
import com.ai.bss.characteristic.spec.service.CharacteristicSpecValueService;
import com.ai.bss.es.esmanage.service.EsService;
import com.ai.bss.es.esmanage.utils.RequestEntity;
import com.ai.bss.infrastructure.protocol.PageInfo;
import com.ai.bss.infrastructure.protocol.ResponseResult;
import com.ai.bss.infrastructure.util.CheckSqlInjection;
import com.ai.bss.infrastructure.util.CommonUtils;
import com.ai.bss.infrastructure.util.DateUtils;
import com.ai.bss.scenarioLibrary.model.AlarmConfig;
import com.ai.bss.scenarioLibrary.model.AlarmLog;
import com.ai.bss.scenarioLibrary.model.Device;
import com.ai.bss.scenarioLibrary.model.DeviceData;
import com.ai.bss.scenarioLibrary.model.Scenario;
import com.ai.bss.scenarioLibrary.model.ScenarioDeviceRel;
import com.ai.bss.scenarioLibrary.repository.DeviceRepository;
import com.ai.bss.scenarioLibrary.repository.ScenarioDeviceRelRepository;
import com.ai.bss.scenarioLibrary.service.AlarmConfigService;
import com.ai.bss.scenarioLibrary.service.AlarmLogService;
import com.ai.bss.scenarioLibrary.service.DeviceService;
import com.ai.bss.scenarioLibrary.service.ScenarioService;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.annotation.Nullable;
import javax.persistence.EntityManager;
import javax.persistence.Query;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import org.apache.commons.lang.StringUtils;
import org.hibernate.SQLQuery;
import org.hibernate.transform.Transformers;
import org.hibernate.type.StandardBasicTypes;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.scheduling.annotation.Scheduled;
import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Spring singleton bean, so its fields (the counter map, the cached list and the send flag) live
 * as long as the application context and are kept only in memory.
 */
@Service
public class DeviceServiceImpl implements DeviceService {
    private static final Logger log = LoggerFactory.getLogger(DeviceServiceImpl.class);

    /**
     * Same table name for writing simulated readings and for querying them back, so both sides
     * must agree on it.
     */
    private static final String SCENARIO_DEVICE_DATA = "scenario_device_data";
	
    @Autowired
    DeviceRepository deviceRepository;

    @Autowired
    ScenarioDeviceRelRepository scenarioDeviceRelRepository;
    
	@Autowired
	ScenarioService scenarioService;
	
    @Autowired
    EntityManager entityManager;

    @Autowired
	CharacteristicSpecValueService characteristicSpecValueService;
    
	@Autowired
	AlarmConfigService alarmConfigService;
	
	@Autowired
	AlarmLogService alarmLogService;
	
	@Autowired
	EsService esService;
	
    @Override
    @Transactional
    public Device saveDevice(Device device) {
    	// Value type "0" selects random generation in the simulator; any other value selects the
    	// counting mode.
    	if(StringUtils.isEmpty(device.getValueType())){
    		device.setValueType("0");
    	}
    	// New devices always start in state "0" whatever the caller sent, so the simulator ignores
    	// them until onLineDevice sets state "1".
    	device.setDeviceState("0");
        return deviceRepository.save(device);
    }

    @Override
    @Transactional
    public Device updateDevice(Device device) {
        if (device == null || device.getDeviceId() == null) {
            throw new BaseException("参数 DeviceId 不能为空！");
        }
        // findDevice returns null for an unknown id; the request's fields are then merged into a
        // fresh Device instead of a stored one.
        Device deviceOld = findDevice(device.getDeviceId());
        if (deviceOld==null){
    		deviceOld = new Device();
    	}
    	// Each field is copied only when the request's value is non-null, so a field can never be
    	// cleared to null through this method.
    	deviceOld.setValueType(device.getValueType()==null?deviceOld.getValueType():device.getValueType());
    	deviceOld.setDeviceType(device.getDeviceType()==null?deviceOld.getDeviceType():device.getDeviceType());
    	deviceOld.setDeviceDescription(device.getDeviceDescription()==null?deviceOld.getDeviceDescription():device.getDeviceDescription());
    	deviceOld.setDeviceImage(device.getDeviceImage()==null?deviceOld.getDeviceImage():device.getDeviceImage());
    	deviceOld.setDeviceState(device.getDeviceState()==null?deviceOld.getDeviceState():device.getDeviceState());
    	deviceOld.setDeviceName(device.getDeviceName()==null?deviceOld.getDeviceName():device.getDeviceName());
    	deviceOld.setMinValue(device.getMinValue()==null?deviceOld.getMinValue():device.getMinValue());
    	deviceOld.setMaxValue(device.getMaxValue()==null?deviceOld.getMaxValue():device.getMaxValue());
    	deviceOld.setUnit(device.getUnit()==null?deviceOld.getUnit():device.getUnit());
    	deviceOld.setReportFrequency(device.getReportFrequency()==null?deviceOld.getReportFrequency():device.getReportFrequency());
    	
        return deviceRepository.save(deviceOld);
    }

    @Override
    @Transactional
    public void deleteDevice(Device device) {
        if (device==null || device.getDeviceIds() == null) {
            throw new BaseException("请选择要删除的设备");
        }
        String deviceIds = device.getDeviceIds();
        // Ids arrive as one comma-separated string; empty segments such as in "3,,5" are skipped,
        // while a non-numeric segment makes Long.parseLong throw, and the transaction then rolls
        // back.
        String[] deviceIdArray = deviceIds.split(",");
        List<Device> deviceList = new ArrayList<>();
        List<ScenarioDeviceRel> scenarioDeviceRelList = null;
        for (int i = 0; i < deviceIdArray.length; i++) {
        	if(StringUtils.isEmpty(deviceIdArray[i])) continue;
            device = findDevice(Long.parseLong(deviceIdArray[i]));
            if (device != null) {
            	deviceList.add(device);
            	
            	// Scenario links are removed before the device rows, inside the same transaction,
            	// so no link is left pointing at a deleted device.
            	scenarioDeviceRelList = scenarioDeviceRelRepository.findByDeviceId(device.getDeviceId());
            	if(scenarioDeviceRelList!=null){
            		scenarioDeviceRelRepository.deleteAll(scenarioDeviceRelList);
            	}
            }
        }
        // Ids that match no device are simply left out of the batch delete.
        deviceRepository.deleteAll(deviceList);
    }

    @Override
    @Transactional
    public void onLineDevice(Device device) {
        if (device == null || device.getDeviceIds() == null) {
            throw new BaseException("参数 deviceIds 不能为空");
        }
        String deviceIds = device.getDeviceIds();
        String[] deviceIdArray = deviceIds.split(",");
        List<Device> deviceList = new ArrayList<>();
		// An empty requested state defaults to "1" (online); offLineDevice relies on a non-empty
		// state to reuse this method for going offline.
		if(StringUtils.isEmpty(device.getDeviceState())){
        	device.setDeviceState("1");
        }
        Device device1 = null;
        for (int i = 0; i < deviceIdArray.length; i++) {
        	if(StringUtils.isEmpty(deviceIdArray[i])) continue;
            device1 = findDevice(Long.parseLong(deviceIdArray[i]));
            if (device1 != null) {
            	// Every found device gets the same state from the request object, and all of them
            	// are saved in one batch.
            	device1.setDeviceState(device.getDeviceState());
            	deviceList.add(device1);
            }
        }
        deviceRepository.saveAll(deviceList);
    }

    @Override
    @Transactional
    public void offLineDevice(Device device) {
        if (device == null || device.getDeviceIds() == null) {
            throw new BaseException("参数 deviceIds 不能为空");
        }
    	// Setting "0" on the caller's object before delegating means the default "1" branch in
    	// onLineDevice is skipped.
    	device.setDeviceState("0");
        onLineDevice(device);
    }

    @Override
    public Device findDevice(Long deviceId) {
    	Device device  = null;
    	try{
    		if(deviceId==null){
    			return device;
    		}
    		device = deviceRepository.findByDeviceId(deviceId);
    		if(device!=null){
    			// These equals calls run on the stored values, so a null state or value type
    			// throws, and the catch below turns that into a BaseException.
    			device.setDeviceStateDisplay(device.getDeviceState().equals("0")?"离线":"在线");
    			device.setValueTypeDisplay(device.getValueType().equals("0")?"随机":"初始值");
    		
    			device.setDeviceTypeDisplay(characteristicSpecValueService.getCharacteristicSpecValueDisplay(device.getDeviceType()));
    			// For example min "10" and max "50" give "10-50"; null bounds are printed as
    			// "null".
    			device.setValueRange(device.getMinValue()+"-"+device.getMaxValue());
    		}else{
    			return null;
    		}
    		return device;
    	}catch(Exception e){
    		throw new BaseException(e.getMessage());
    	}
    }

    @Override
    public List<Device> findDevices(Device device) {
        // The filter argument is not used; every device row is returned.
        return deviceRepository.findAll();
    }

    @Override
    public List<Device> findOnlineDevices(){
    	return deviceRepository.findOnlineDevices();
    }
    
    @Override
    public List<Device> findDeviceListForPage(final Device device, PageInfo page) {

        // Each non-empty filter adds one predicate; with none set, and() of an empty array places
        // no restriction, so every row matches.
        Specification<Device> specification = new Specification<Device>() {
            @Override
            public Predicate toPredicate(Root<Device> root, CriteriaQuery<?> criteriaQuery, CriteriaBuilder criteriaBuilder) {
                List<Predicate> list = new ArrayList<>();
                if (device!=null && !StringUtils.isEmpty(device.getDeviceName())) {
                    // Substring match: a name filter "pump" matches "water pump 2".
                    list.add(criteriaBuilder.like(root.get("deviceName"), "%" + device.getDeviceName() + "%"));
                }
                
                if (device!=null && !StringUtils.isEmpty(device.getDeviceType())) {
                    list.add(criteriaBuilder.equal(root.get("deviceType"), device.getDeviceType()));
                }
                
                if (device!=null && !StringUtils.isEmpty(device.getDeviceState())) {
                    list.add(criteriaBuilder.equal(root.get("deviceState"), device.getDeviceState()));
                }
                Predicate[] p = new Predicate[list.size()];
                return criteriaBuilder.and(list.toArray(p));
            }

        };

        // The page number is passed straight to PageRequest, which counts pages from zero.
        Pageable pageable = new PageRequest(page.getPageNumber(),page.getPageSize());
        Page<Device> devicePage = deviceRepository.findAll(specification,pageable);
        if (devicePage.getContent() != null) {
			for (Device device1 : devicePage.getContent()) {
				// Unlike findDevice, this loop treats a null state or value type as "0" and a null
				// type as an empty label instead of throwing.
				device1.setDeviceStateDisplay(device1.getDeviceState()==null || device1.getDeviceState().equals("0")?"离线":"在线");
				device1.setValueTypeDisplay(device1.getValueType() == null || device1.getValueType().equals("0")?"随机":"初始值");
    			device1.setDeviceTypeDisplay(device1.getDeviceType()==null?"":characteristicSpecValueService.getCharacteristicSpecValueDisplay(device1.getDeviceType()));
    			device1.setValueRange(device1.getMinValue()+"-"+device1.getMaxValue());
			}
		}
		// The total across all pages is written into the caller's PageInfo; only the current
		// page's rows are returned.
		page.setTotalNumber(devicePage.getTotalElements());
		return devicePage.getContent();
	
    }

    @Override
    public List<Device> findDeviceListByScenarioIdForPage(Device device, PageInfo page){
    	CheckSqlInjection.checkObject(device);
    	// scenarioId is required, so the scenario condition below is always part of the query.
    	if(device.getScenarioId()==null){
    		throw new BaseException("参数 scenarioId 不能为空");
    	}
    	// Each column alias must equal both an addScalar name below and a Device property, because
    	// aliasToBean sets properties by alias.
    	StringBuilder sqlValue = new StringBuilder(
				"SELECT scr.device_id deviceId,scr.device_name deviceName,scr.device_image deviceImage,scr.device_description deviceDescription,scr.device_type deviceType,scr.device_state deviceState,"
						+ "scr.max_value 'maxValue',scr.min_value 'minValue',scr.value_type valueType,scr.unit unit,"
						+ "CASE scr.device_state WHEN '1' THEN '已发布'   ELSE '未发布' END deviceStateDisplay,scr.CREATE_DATE createDate,sc.scenario_id scenarioId,sc.scenario_name scenarioName ");
		// Rows come from the relation table, so a device linked to a scenario twice appears twice,
		// and a link whose device row is gone yields null device columns.
		StringBuilder sqlFrom = new StringBuilder(
				"FROM t_demo_scenario_device_rel rel left join t_demo_scenario sc  on rel.scenario_id  = sc.scenario_id "
				+ "left join t_demo_device scr  on scr.device_id = rel.device_id ");
		// "1=1" lets every optional filter below be appended uniformly with "and".
		StringBuilder sqlParam = new StringBuilder(" where 1=1 ");
		Map<String, Object> params = new HashMap<>();
		
		if (device.getScenarioId() != null ) {
			sqlParam.append("and sc.scenario_id  = :scenarioId ");
			params.put("scenarioId", device.getScenarioId());
		}
		
		if (!org.springframework.util.StringUtils.isEmpty(device.getDeviceName())) {
			sqlParam.append("and scr.device_name  like :deviceName ");
			params.put("deviceName", "%" + device.getDeviceName() + "%");
		}
		
		if (!org.springframework.util.StringUtils.isEmpty(device.getDeviceState())) {
			sqlParam.append("and scr.device_state  = :deviceState ");
			params.put("deviceState", device.getDeviceState());
		}
		
		if (!org.springframework.util.StringUtils.isEmpty(device.getDeviceType())) {
			sqlParam.append("and scr.device_type  = :deviceType ");
			params.put("deviceType", device.getDeviceType());
		}
		
		sqlParam.append("order by  scr.CREATE_DATE  desc ");
		String sqlStr = sqlValue.append(sqlFrom).append(sqlParam).toString() ;

		Query query = entityManager.createNativeQuery(sqlStr);
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			query.setParameter(entry.getKey(), entry.getValue());
		}

		// Declares the Java type of each aliased column; a column not declared here is not set on
		// the Device bean.
		query.unwrap(SQLQuery.class).addScalar("deviceId",StandardBasicTypes.LONG).addScalar("deviceName",StandardBasicTypes.STRING).addScalar("deviceImage",StandardBasicTypes.STRING)
					.addScalar("deviceDescription",StandardBasicTypes.STRING).addScalar("deviceType",StandardBasicTypes.STRING)
					.addScalar("createDate",StandardBasicTypes.TIMESTAMP).addScalar("deviceState",StandardBasicTypes.STRING).addScalar("deviceStateDisplay",StandardBasicTypes.STRING)
					.addScalar("scenarioId",StandardBasicTypes.LONG).addScalar("scenarioName",StandardBasicTypes.STRING)
					.addScalar("minValue",StandardBasicTypes.STRING).addScalar("maxValue",StandardBasicTypes.STRING)
					.addScalar("valueType",StandardBasicTypes.STRING).addScalar("unit",StandardBasicTypes.STRING)
					.setResultTransformer(Transformers.aliasToBean(Device.class));
			
		if (page != null) {
			// Zero-based offset: page size 10 and page number 2 skip 20 rows and return rows 21 to
			// 30.
			query.setFirstResult(page.getPageSize() * page.getPageNumber());
			query.setMaxResults(page.getPageSize());
			// The count reruns the same SQL and parameters as a subquery, so it covers all filters
			// but ignores paging.
			page.setTotalNumber(countRecords(sqlStr, params));
		}
		List<Device> list = query.getResultList();
		// An empty result yields null rather than an empty list, so callers must check for null.
		if(list==null || list.size()==0){
			return null;
		}
		
		if (list != null) {
			for (Device device1 : list) {
				// Overwrites the label computed by the SQL CASE, and throws if a joined row has a
				// null state or value type.
				device1.setDeviceStateDisplay(device1.getDeviceState().equals("0")?"离线":"在线");
				device1.setValueTypeDisplay(device1.getValueType().equals("0")?"随机":"初始值");
				device1.setDeviceTypeDisplay(characteristicSpecValueService.getCharacteristicSpecValueDisplay(device1.getDeviceType()));
    			device1.setValueRange(device1.getMinValue()+"-"+device1.getMaxValue());
				
			}
		}
		return list;
    }
    
    /**
	 * 获取总记录数
	 * 
	 * @param sqlStr
	 *            查询条件
	 * @return Long 总记录数
	 */
	private Long countRecords(String sqlStr) {
		// Counts a query that has no named parameters.
		return countRecords(sqlStr, new HashMap<String, Object>());
	}

	private Long countRecords(String sqlStr, Map<String, Object> params) {
		// Wraps the whole query, including its ORDER BY, as derived table t1 and counts its rows.
		StringBuilder sql = new StringBuilder(
				"select count(1) num from (" + sqlStr + ") t1");
		Query query = entityManager.createNativeQuery(sql.toString());
		for (Map.Entry<String, Object> entry : params.entrySet()) {
			query.setParameter(entry.getKey(), entry.getValue());
		}
		query.unwrap(SQLQuery.class).addScalar("num",
				StandardBasicTypes.LONG);
		return (Long) query.getSingleResult();
	}
    
	/**
	 * Last value produced per device id in counting mode; nothing in this class removes entries,
	 * so counts continue across start and stop.
	 */
	private Map<Long,Double> deviceMap = new HashMap<>();
	/**
	 * Overwritten at the start of every scheduled run with the current online devices.
	 */
	private List<Device> deviceList = null;
	
	int i = 1;
    /**
     * Fires every 5000 ms, but each run returns at once while the send flag is false.
     */
    @Scheduled(fixedRate = 5000)
    @Nullable
	public void autoSendDeviceData() throws Exception{
		if(!AUTO_SEND_DEVICE_DATA){
			return;
		}
		deviceList = findOnlineDevices();
		DeviceData deviceData = new DeviceData();
		String newValue = "";
		List<ScenarioDeviceRel> scenarioDeviceRelList = null;
		Long scenarioId = null;
		// The try sits inside the loop, so a failing device (for example a non-numeric min value)
		// is logged and the others still get data.
		for(Device device : deviceList) {
			try{
			if(device.getDeviceState().equals("1")){
				scenarioId = null;
				scenarioDeviceRelList = scenarioDeviceRelRepository.findByDeviceId(device.getDeviceId());
				if(scenarioDeviceRelList!=null && scenarioDeviceRelList.size()!=0){
					// Only the first scenario link is used; a device with no link is sent with a
					// null scenarioId.
					scenarioId = scenarioDeviceRelList.get(0).getScenarioId();
				}
				// Counting mode starts from minValue and adds 1 per run: min "10" gives "11.0",
				// then "12.0", with no upper limit from maxValue.
				if(!device.getValueType().equals("0")){
					if(deviceMap.get(device.getDeviceId())==null){
						deviceMap.put(device.getDeviceId(),Double.parseDouble(device.getMinValue()));
					}
					// Double plus int is evaluated before the concatenation, so 10.0 + 1 + ""
					// gives "11.0", not "10.01".
					newValue = deviceMap.get(device.getDeviceId()) + 1 + "";
					deviceMap.put(device.getDeviceId(),Double.parseDouble(newValue));
					deviceData = new DeviceData();
					deviceData.setDeviceId(device.getDeviceId());
					deviceData.setValue(newValue);
					deviceData.setDataTime(DateUtils.getCurFullDateString2());
					deviceData.setScenarioId(scenarioId);
					// The reading is stored before the alarm check; both helpers catch and log
					// their own failures.
					saveDeviceDataForEs(deviceData);
					saveAlarmLog(device.getDeviceId(),scenarioId,deviceData);
				}else{
					// Random mode widens the range by 1 on each side: min 10 and max 50 call
					// nextDouble(9, 51), so a value such as "50.63" can land just outside the
					// configured range.
					double min = Double.parseDouble(device.getMinValue());
					double max = Double.parseDouble(device.getMaxValue());
					newValue = String.format("%.2f",nextDouble(min-1,max+1));
					deviceData = new DeviceData();
					deviceData.setDeviceId(device.getDeviceId());
					deviceData.setValue(newValue);
					deviceData.setDataTime(DateUtils.getCurFullDateString2());
					deviceData.setScenarioId(scenarioId);
					saveDeviceDataForEs(deviceData);
					saveAlarmLog(device.getDeviceId(),scenarioId,deviceData);
				}
				
			}
			}catch(Exception e){
				log.error("autoSendDeviceData失败"+e.getMessage());
			}
		}
	}

	/**
	 * Reloads the device through findDevice so its type display label is filled for the alarm
	 * record, and stops quietly when the device or scenario is not found.
	 */
	private void saveAlarmLog(Long deviceId,Long scenarioId,DeviceData deviceData) {
    	try{
    		Device device1 = findDevice(deviceId);
    		Scenario scenario = scenarioService.findScenario(scenarioId);
    		if(device1==null || scenario==null){
    			return;
    		}
    		
			// Alarm configs are looked up by the device's type and the scenario id as a string, so
			// all devices of one type in a scenario share the same bands.
			AlarmConfig alarmConfig = new AlarmConfig();
			alarmConfig.setDeviceType(device1.getDeviceType());
			alarmConfig.setScenarioId(scenario.getScenarioId()+"");
			
			List<AlarmConfig> alarmConfigList = alarmConfigService.findAlarmConfigs(alarmConfig);
			double minValue = 0;
			double maxValue = 0;
			AlarmLog alarmLog = null;
			if(alarmConfigList!=null && alarmConfigList.size()!=0){
				// Every matching config is tested on its own, so one value can produce several
				// alarm logs, one per config it breaches.
				for(AlarmConfig alarmConfig1 : alarmConfigList){
					minValue = alarmConfig1.getAlarmMinValue();
					maxValue = alarmConfig1.getAlarmMaxValue();
					// values inside (min, max] raise no alarm
					if(Double.compare(Double.parseDouble(deviceData.getValue()), minValue)==1
							&& Double.compare(Double.parseDouble(deviceData.getValue()), maxValue)!=1){
						continue;
					}
					// With band min 20 and max 40, a value of 20.0 or 40.01 raises an alarm, while
					// 20.01 or 40.0 does not.
					alarmLog = new AlarmLog();
					alarmLog.setAlarmLevel(alarmConfig1.getAlarmLevel());
					alarmLog.setAlarmName(alarmConfig1.getAlarmName());
					alarmLog.setAlarmValue(deviceData.getValue());
					alarmLog.setDeviceId(device1.getDeviceId()+"");
					alarmLog.setDeviceName(device1.getDeviceName());
					alarmLog.setDeviceType(device1.getDeviceType());
					alarmLog.setDeviceTypeDisplay(device1.getDeviceTypeDisplay());
					alarmLog.setScenarioId(scenario.getScenarioId()+"");
					alarmLog.setScenarioName(scenario.getScenarioName());
					// Alarm time is the reading's own timestamp string, so the alarm and the
					// stored reading share the same time.
					alarmLog.setAlarmTime(deviceData.getDataTime());
					alarmLog.setAlarmId(alarmConfig1.getAlarmId()+"");
					alarmLogService.saveAlarmLog(alarmLog);
								
				}
			}
    	}catch(Exception e){
    		log.error("保存告警记录失败"+e.getMessage());
    	}
    	
	}

	/**
	 * Serializes the reading to JSON with fastjson and hands it to EsService; failures are only
	 * logged, so the simulator keeps running.
	 */
	private void saveDeviceDataForEs(DeviceData deviceData){
		try{
			RequestEntity requestEntity = new RequestEntity();
			requestEntity.setTableName(SCENARIO_DEVICE_DATA);
			requestEntity.setType("");
			requestEntity.setEntity(JSONObject.toJSONString(deviceData));
			esService.saveEsEntity(requestEntity);
		}catch(Exception e){
			log.error("saveDeviceDataForEs失败"+e.getMessage());
		}
	}
	
	@Override
    public ResponseResult findDeviceDataForEs(DeviceData deviceData,PageInfo pageInfo){
    	Map<String, Object> deviceDataMap = null;
    	if(deviceData!=null){
    		// Non-null fields of the query bean become a map whose JSON is sent below as the match
    		// entity.
    		deviceDataMap = CommonUtils.beanToMap(deviceData);
    	}
    	Map<String, String> esfiledsMap = new HashMap<>(2);
    	esfiledsMap.put("tableName", SCENARIO_DEVICE_DATA);
    	esfiledsMap.put("type", "");
    	esfiledsMap.put("methods", "");
    	esfiledsMap.put("entity", deviceDataMap == null ? null : JSONObject.toJSONString(deviceDataMap));
		Timestamp ts = null;
		Timestamp te = null;
		if (deviceData!=null && !org.apache.commons.lang3.StringUtils.isEmpty(deviceData.getStartTime())) {
			ts = TimestampUtils.dateTimeStringToTimestamp(deviceData.getStartTime());
			esfiledsMap.put("startTime", ts.getTime() + "");
		}
		if (deviceData!=null && !org.apache.commons.lang3.StringUtils.isEmpty(deviceData.getEndTime())) {
			te = TimestampUtils.dateTimeStringToTimestamp(deviceData.getEndTime());
			esfiledsMap.put("endTime", te.getTime() + "");
		}
		if(ts!=null || te!=null){
			esfiledsMap.put("timeFieldName", "dataTime");
		}
		// pageInfo is dereferenced outside the try, so a null PageInfo fails before the EsService
		// call.
		esfiledsMap.put("startNumber", pageInfo.getPageNumber() + "");
		esfiledsMap.put("pageSize", pageInfo.getPageSize() + "");

    	try {
			RequestEntity requestEntity = new RequestEntity();
			requestEntity.setTableName(SCENARIO_DEVICE_DATA);
			requestEntity.setType("");
			requestEntity.setMethods("");
			requestEntity.setEntity(JSONObject.toJSONString(deviceDataMap));
			
			if (deviceData!=null && !org.apache.commons.lang3.StringUtils.isEmpty(deviceData.getStartTime())) {
				// Start and end strings become epoch-millisecond strings for the range filter on
				// the dataTime field.
				ts = TimestampUtils.dateTimeStringToTimestamp(deviceData.getStartTime());
				requestEntity.setStartTime(ts.getTime() + "");
			}
			if (deviceData!=null && !org.apache.commons.lang3.StringUtils.isEmpty(deviceData.getEndTime())) {
				te = TimestampUtils.dateTimeStringToTimestamp(deviceData.getEndTime());
				requestEntity.setEndTime(te.getTime() + "");
			}
			// The time field name is sent only when at least one bound is given, so a query
			// without bounds has no time filter.
			if(ts!=null || te!=null){
				requestEntity.setTimeFieldName("dataTime");
			}
			requestEntity.setStartNumber(pageInfo.getPageNumber());
			requestEntity.setPageSize(pageInfo.getPageSize());
			// Results come back newest first by dataTime.
			requestEntity.setSortFieldName("dataTime");
			requestEntity.setSortType("desc");
			log.debug("requestEntity:\n"+JSONObject.toJSONString(requestEntity));
			return esService.findEsEntityList(requestEntity);
			
		} catch (Exception e) {
			// Any failure in building or running the query is rethrown as BaseException with code
			// "10010".
			throw new BaseException("10010", e.getMessage());
		}
    	
    }
	
	/**
	 * Returns a uniform value in [min, max), because Random.nextDouble lies in [0, 1); when the
	 * bounds are equal it returns min, and when min exceeds max it throws a checked Exception.
	 */
	private double nextDouble(final double min, final double max) throws Exception {
		 
		if (BigDecimal.valueOf(min).compareTo(BigDecimal.valueOf(max))>0) {
	            throw new Exception("min < max");
	        }
	        if(BigDecimal.valueOf(min).compareTo(BigDecimal.valueOf(max))==0){
	        	return min;
	        }
		return min + ((max - min) * new Random().nextDouble());
	    }
	
	/**
	 * Starts false, so no data is produced until startAutoSendDeviceData is called; the flag is
	 * reset to false on every restart.
	 */
	private boolean AUTO_SEND_DEVICE_DATA = false;
	//开始上送数据
	@Override
	public void startAutoSendDeviceData(){
		AUTO_SEND_DEVICE_DATA = true;
	}
	
	//停止数据上送
	@Override
	public void stopAutoSendDeviceData(){
		// Takes effect at the next scheduled tick; a run already inside its loop still finishes
		// all devices.
		AUTO_SEND_DEVICE_DATA = false;
	}
}
