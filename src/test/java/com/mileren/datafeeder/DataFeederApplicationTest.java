/*
 * Boots the whole application against an embedded single-partition broker and reads what lands on
 * default-topic. It checks that keys count up from 0 and that each JSON value carries the columns
 * of the matching data.csv row. One record past the end of the file is also checked, to see that
 * sending starts again at the first row.
 */
package com.mileren.datafeeder;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.LongDeserializer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.context.EmbeddedKafka;
import org.springframework.kafka.test.utils.KafkaTestUtils;

/**
 * Points Spring Kafka at the embedded broker's address instead of the configured one.
 */
@SpringBootTest(properties = {"spring.kafka.bootstrap-servers=${spring.embedded.kafka.brokers}", "feeder.lines=5"})
@EmbeddedKafka(topics = "default-topic", partitions = 1)
class DataFeederApplicationTest {

    @Autowired
    private EmbeddedKafkaBroker broker;

    @Test
    void sendsCsvRowsWithCountingKeysAndStartsAgain() throws Exception {
        List<String> lines = Files.readAllLines(Paths.get("data.csv"));
        // Excludes the header line.
        int rows = lines.size() - 1;
        List<ConsumerRecord<Long, String>> records = new ArrayList<>();
        try (var consumer = new KafkaConsumer<>(KafkaTestUtils.consumerProps("test", "false", broker),
                new LongDeserializer(), new StringDeserializer())) {
            consumer.subscribe(List.of("default-topic"));
            // Stops after 30 polls of up to one second each, or as soon as more than rows records
            // have arrived, so at least rows + 1 are wanted.
            for (int polls = 0; polls < 30 && records.size() <= rows; polls++) {
                consumer.poll(Duration.ofSeconds(1)).forEach(records::add);
            }
        }
        for (int key = 0; key <= rows; key++) {
            assertEquals(key, records.get(key).key());
            Map<?, ?> json = new ObjectMapper().readValue(records.get(key).value(), Map.class);
            String[] header = lines.get(0).split(","), row = lines.get(1 + key % rows).split(",");
            for (int i = 0; i < header.length; i++) {
                // Compares text forms, so a JSON number 100 matches the CSV text "100". The JSON
                // field names must equal the header names exactly.
                assertEquals(row[i], String.valueOf(json.get(header[i])));
            }
        }
    }
}
