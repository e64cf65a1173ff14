/*
 * Pairs an Alarm with a Station in plain mutable fields, with no persistence or checks. The
 * no-argument constructor leaves both fields null.
 */
package app.crypto;

import com.zenravan.studio.radio.model.station.Station;

public class AlarmWithStation {
    Alarm alarm;
    Station station;


    public AlarmWithStation() {
    }

    public AlarmWithStation(Alarm alarm, Station station) {
        this.alarm = alarm;
        this.station = station;
    }

    public Alarm getAlarm() {
        return alarm;
    }

    public void setAlarm(Alarm alarm) {
        this.alarm = alarm;
    }

    public Station getStation() {
        return station;
    }

    public void setStation(Station station) {
        this.station = station;
    }
}
