/*
 * Reads flight-delay rows from a CSV file in fixed-size batches and publishes each one to a Kafka
 * topic, keyed by a growing record counter. Each send call reopens the file, skips the lines
 * already sent using fileOffset, parses the next batch and advances the offset; since the offset
 * starts at 1, the file's first line is never sent. When a call finds no rows left and repeating
 * is enabled, the offset is reset so the next call starts from the top again. Both counters live
 * in this instance and persist between calls.
 */
package com.mileren.datafeeder.service.impl;

import com.mileren.datafeeder.DataFeederApplication;
import com.mileren.datafeeder.model.FlightDelay;
import com.mileren.datafeeder.service.FlightDelaysSender;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Service;

/**
 * Flight delays sender implementation using Kafka.
 */
@Service("kafkasender")
public class FlightDelaysSenderKafkaImpl implements FlightDelaysSender {

    private static final Logger log = LoggerFactory.getLogger(FlightDelaysSenderKafkaImpl.class);

    private final Integer DEFAULT_FILE_OFFSET = 1;

    @Autowired
    private KafkaTemplate<Long, FlightDelay> kafkaTemplate;
    @Value("${feeder.kafka.producer.topic:default-topic}")
    private String kafkaTopic;
    @Value("${feeder.lines:10}")
    private Integer linesToSend;
    @Value("${feeder.flights.path:/data.csv}")
    private String flightsFilePath;
    @Value("${feeder.repeatable:true}")
    private Boolean isRepeatable;

    private Integer fileOffset = DEFAULT_FILE_OFFSET;
    private Long recordId = 0L;

    @PostConstruct
    public void init(){
        log.info("Data feeder is started with the following parameters:\nKafka server: {}\nKafka topic: {}\nLines to send per one iteration: {}\nPath to credits data: {}\nData feeder is repeatable: {}",
                DataFeederApplication.bootstrapServer, kafkaTopic, linesToSend, flightsFilePath, isRepeatable);
        try {
            log.info("Data feeder about to go to sleep\n");
            // The two one-minute sleeps hold up this bean's initialization; an interrupt only logs
            // a message and ends the wait early.
            Thread.sleep(60*1000);
            log.info("Data feeder waited one minute\n");
            Thread.sleep(60*1000);
            log.info("Data feeder waited another minute\n");
        } catch (InterruptedException ie) {
            log.info("Data feeder sleep interrupted\n");
        }
    }

    /**
     * See {@link FlightDelaysSender#send()}
     */
    @Override
    public void send(){
        try (Stream<String> lines = Files.lines(Paths.get(flightsFilePath))) {
            List<FlightDelay> recordsToSend = lines
                    .skip(fileOffset)
                    .limit(linesToSend)
                    .map(FlightDelay::fromCsvStr)
                    .collect(Collectors.toList());
            if(recordsToSend.size()>0){
                fileOffset+=linesToSend;
                recordsToSend.stream().map(FlightDelay::toString).forEach(log::debug);
                // recordId is not reset along with the offset, so keys keep rising across repeated
                // passes over the file.
                recordsToSend.forEach(flightDelay->
                        kafkaTemplate.send(kafkaTopic,recordId++,flightDelay));
            } else if(isRepeatable) {
                log.info("Application walked over all available records. Let's do it again.");
                fileOffset = DEFAULT_FILE_OFFSET;
            }
        } catch (IOException | RuntimeException e){
            log.error("Error during read file: "+flightsFilePath, e);
        }
    }
}
