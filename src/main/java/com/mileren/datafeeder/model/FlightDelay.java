/*
 * Holds one flight delay record built from a comma-separated line, with read-only access through
 * getters and a readable toString.
 */
package com.mileren.datafeeder.model;

public class FlightDelay {

    private String date;
    private String airline;
    private int flightNumber;
    private String origin;
    private String destination;
    private int departureDelay;
    private int arrivalDelay;

    /**
     * Fields are taken by fixed position with no quote handling, so "D,A,100,O,X,5,-3" gives
     * flightNumber 100, departureDelay 5 and arrivalDelay -3. Fewer than seven fields throws
     * ArrayIndexOutOfBoundsException. This includes an empty last column, because split drops
     * trailing empty strings. A non-integer in columns 2, 5 or 6 throws NumberFormatException.
     */
    public static FlightDelay fromCsvStr(String line) {
        String[] fields = line.split(",");
        FlightDelay flightDelay = new FlightDelay();
        flightDelay.date = fields[0];
        flightDelay.airline = fields[1];
        flightDelay.flightNumber = Integer.parseInt(fields[2]);
        flightDelay.origin = fields[3];
        flightDelay.destination = fields[4];
        flightDelay.departureDelay = Integer.parseInt(fields[5]);
        flightDelay.arrivalDelay = Integer.parseInt(fields[6]);
        return flightDelay;
    }

    public String getDate() {
        return date;
    }

    public String getAirline() {
        return airline;
    }

    public int getFlightNumber() {
        return flightNumber;
    }

    public String getOrigin() {
        return origin;
    }

    public String getDestination() {
        return destination;
    }

    public int getDepartureDelay() {
        return departureDelay;
    }

    public int getArrivalDelay() {
        return arrivalDelay;
    }

    @Override
    public String toString() {
        return "FlightDelay{date=" + date + ", airline=" + airline + ", flightNumber=" + flightNumber
                + ", origin=" + origin + ", destination=" + destination + ", departureDelay=" + departureDelay
                + ", arrivalDelay=" + arrivalDelay + "}";
    }
}
