// Stand-in for the Kafka server: a broker on localhost:9092 with the topics named as arguments
// (default-topic when none), printing each record that arrives on them.
import ch.qos.logback.classic.Level;
import ch.qos.logback.classic.Logger;

import java.time.Duration;
import java.util.List;

import org.apache.kafka.clients.consumer.KafkaConsumer;
import org.apache.kafka.common.serialization.LongDeserializer;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.LoggerFactory;
import org.springframework.kafka.test.EmbeddedKafkaBroker;
import org.springframework.kafka.test.utils.KafkaTestUtils;

public class KafkaBroker {

    public static void main(String[] args) {
        ((Logger) LoggerFactory.getLogger(Logger.ROOT_LOGGER_NAME)).setLevel(Level.WARN);
        String[] topics = args.length > 0 ? args : new String[] {"default-topic"};
        EmbeddedKafkaBroker broker = new EmbeddedKafkaBroker(1, false, 1, topics).kafkaPorts(9092);
        broker.afterPropertiesSet();
        // Unlike a real Kafka server, it also reads its own topics as consumer group broker and
        // prints each record's topic, key and value.
        try (var consumer = new KafkaConsumer<>(KafkaTestUtils.consumerProps("broker", "true", broker),
                new LongDeserializer(), new StringDeserializer())) {
            consumer.subscribe(List.of(topics));
            while (true) {
                consumer.poll(Duration.ofSeconds(1)).forEach(record ->
                        System.out.println(record.topic() + " " + record.key() + " " + record.value()));
            }
        }
    }
}
