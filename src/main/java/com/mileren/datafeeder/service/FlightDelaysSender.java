package com.mileren.datafeeder.service;

/**
 * Invoked periodically from a single scheduler thread, so calls never overlap.
 */
public interface FlightDelaysSender {
    /**
     * Reads the next batch of flight delay records and sends them.
     */
    void send();
}
