/*
 * Unit-tests the Kafka sender without a Spring context, using a mocked KafkaTemplate. Its private
 * fields are set by reflection, so only calls made on the template are observed.
 */
package com.mileren.datafeeder.service.impl;

import static org.mockito.Mockito.*;

import com.mileren.datafeeder.model.FlightDelay;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.test.util.ReflectionTestUtils;

class FlightDelaysSenderKafkaImplTest {

    @SuppressWarnings("unchecked")
    private final KafkaTemplate<Long, FlightDelay> kafkaTemplate = mock(KafkaTemplate.class);

    /**
     * ReflectionTestUtils looks fields up by name and fails if a name does not exist in the
     * sender.
     */
    private FlightDelaysSenderKafkaImpl sender(String path) {
        FlightDelaysSenderKafkaImpl sender = new FlightDelaysSenderKafkaImpl();
        ReflectionTestUtils.setField(sender, "kafkaTemplate", kafkaTemplate);
        ReflectionTestUtils.setField(sender, "kafkaTopic", "topic");
        ReflectionTestUtils.setField(sender, "linesToSend", 5);
        ReflectionTestUtils.setField(sender, "flightsFilePath", path);
        ReflectionTestUtils.setField(sender, "isRepeatable", false);
        return sender;
    }

    @Test
    void notRepeatableSendsNothingAfterTheEnd() {
        FlightDelaysSenderKafkaImpl sender = sender("data.csv");
        for (int call = 0; call < 6; call++) {
            sender.send();
        }
        // Counts sends across all six calls together, to topic "topic" with any long key and any
        // value. Any total other than six fails.
        verify(kafkaTemplate, times(6)).send(eq("topic"), anyLong(), any());
    }

    @Test
    void missingOrBadFileSendsNothing(@TempDir Path dir) throws Exception {
        // Covers a nonexistent path and a file whose only data row has a single field. Neither may
        // reach the template, and send must not throw, or the test fails.
        sender("missing.csv").send();
        sender(Files.writeString(dir.resolve("bad.csv"), "header\nbad").toString()).send();
        verifyNoInteractions(kafkaTemplate);
    }
}
