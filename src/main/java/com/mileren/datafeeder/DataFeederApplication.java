/*
 * Starts the Spring Boot application and copies the configured Kafka bootstrap servers into a
 * static field for code that has no Spring bean at hand.
 */
package com.mileren.datafeeder;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class DataFeederApplication {

    public static String bootstrapServer;

    public static void main(String[] args) {
        SpringApplication.run(DataFeederApplication.class, args);
    }

    /**
     * Spring calls this setter on the bean instance, so the static field stays null until the
     * application context has been built.
     */
    @Value("${spring.kafka.bootstrap-servers}")
    public void setBootstrapServer(String server) {
        bootstrapServer = server;
    }
}
