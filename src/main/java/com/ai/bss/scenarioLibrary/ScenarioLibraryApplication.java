/*
 * Boots the Spring application, scanning components and JPA entities anywhere under com.ai.bss and
 * enabling scheduled tasks.
 */
package com.ai.bss.scenarioLibrary;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.domain.EntityScan;
import org.springframework.scheduling.annotation.EnableScheduling;

/**
 * Both scans cover the whole com.ai.bss tree, so beans and entities from sibling packages also
 * load.
 */
@SpringBootApplication(scanBasePackages = "com.ai.bss")
@EntityScan("com.ai.bss")
@EnableScheduling
public class ScenarioLibraryApplication {
    public static void main(String[] args) {
        SpringApplication.run(ScenarioLibraryApplication.class, args);
    }
}
