/*
 * Calls the injected sender's send on one background thread, first immediately and then at a fixed
 * rate whose period and unit come from configuration (by default every second), and shuts that
 * scheduler down when Spring destroys the bean.
 */
package com.mileren.datafeeder.component;

import com.mileren.datafeeder.service.FlightDelaysSender;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

@Component
public class JobStarter {

    @Value("${feeder.rate.period:1}") private Integer pushRate;
    @Value("${feeder.rate.unit:SECONDS}") private TimeUnit pushRateTimeUnit;

    @Autowired
    private FlightDelaysSender flightDelaysSender;
    private ScheduledExecutorService ses;

    @PostConstruct
    public void startThread(){
        ses = Executors.newScheduledThreadPool(1);
        // With only one thread, a send that takes longer than the period delays the next run
        // rather than overlapping it.
        ses.scheduleAtFixedRate(flightDelaysSender::send,0,pushRate, pushRateTimeUnit);
    }

    @PreDestroy
    public void stopThread(){
        ses.shutdown();
    }
}
