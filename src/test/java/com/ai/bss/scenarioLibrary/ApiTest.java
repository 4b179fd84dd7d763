/*
 * Base for the HTTP-level tests. It drives the controllers through MockMvc and offers helpers that
 * post JSON, pull a value out of the reply by JsonPath, and catch a refused call. It also creates
 * devices, scenarios and scenario-device links. post asserts HTTP 200, and read and saveDevice
 * build on it. linkedDevice saves the device over HTTP before saving its link directly through the
 * repository.
 */
package com.ai.bss.scenarioLibrary;

import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.ai.bss.scenarioLibrary.model.Scenario;
import com.ai.bss.scenarioLibrary.model.ScenarioDeviceRel;
import com.ai.bss.scenarioLibrary.repository.ScenarioDeviceRelRepository;
import com.ai.bss.scenarioLibrary.repository.ScenarioRepository;
import com.jayway.jsonpath.JsonPath;

import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.context.junit4.SpringRunner;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;
import org.springframework.test.web.servlet.request.MockMvcRequestBuilders;
import org.springframework.transaction.annotation.Transactional;

/** Calls the service over HTTP on the real context and MariaDB; each test's rows are rolled back. */
@RunWith(SpringRunner.class)
@SpringBootTest
@AutoConfigureMockMvc
@Transactional
public abstract class ApiTest {
    @Autowired
    MockMvc mockMvc;
    @Autowired
    ScenarioRepository scenarioRepository;
    @Autowired
    ScenarioDeviceRelRepository scenarioDeviceRelRepository;

    /** A device type of this test's own. */
    protected final String type = "t" + System.nanoTime();

    /**
     * An exception the controller throws does not become a status here: it comes out of perform as
     * an exception, which refusal relies on.
     */
    protected ResultActions post(String url, String body) throws Exception {
        return mockMvc.perform(MockMvcRequestBuilders.post(url).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(status().isOk());
    }

    protected <T> T read(String url, String body, String path) throws Exception {
        return JsonPath.read(post(url, body).andReturn().getResponse().getContentAsString(), path);
    }

    /** The exception that the call ended with. */
    protected Throwable refusal(String url, String body) {
        try {
            post(url, body);
        } catch (Exception e) {
            // MockMvc wraps an exception thrown by the handler in a servlet exception; the cause
            // is the application's own exception, whose message or type the tests check.
            return e.getCause();
        }
        throw new AssertionError(url + " " + body + " was not refused");
    }

    /**
     * The parser gives small numbers as Integer and large ones as Long, so the value goes through
     * Number.
     */
    protected Long saveDevice(String json) throws Exception {
        return ((Number) read("/device/saveDevice", json, "$.data.deviceId")).longValue();
    }

    /** A device's JSON, open for more fields. */
    protected String device(String name) {
        // The closing brace is left off: callers must append "}" or further fields and "}" before
        // posting. minValue 10 and maxValue 30 come back as the range "10-30".
        return "{\"deviceName\":\"" + name + "\",\"deviceType\":\"" + type + "\",\"minValue\":\"10\",\"maxValue\":\"30\",\"unit\":\"℃\"";
    }

    /**
     * Saved straight through the repository, not over HTTP; the id comes from the database's
     * IDENTITY column.
     */
    protected Long scenario() {
        Scenario scenario = new Scenario();
        scenario.setScenarioName("Greenhouse");
        return scenarioRepository.save(scenario).getScenarioId();
    }

    /**
     * Takes device JSON still open and closes it. The device is saved over HTTP, then the link row
     * directly, and the device id is returned.
     */
    protected Long linkedDevice(Long scenarioId, String json) throws Exception {
        ScenarioDeviceRel rel = new ScenarioDeviceRel();
        rel.setScenarioId(scenarioId);
        rel.setDeviceId(saveDevice(json + "}"));
        return scenarioDeviceRelRepository.save(rel).getDeviceId();
    }
}
