/*
 * A mutable span of time, in milliseconds stored as a double, with unit conversions, addition and
 * an hh:mm:ss rendering; ExperimentCommand uses it for starting times and durations.
 */
package be.zalbera.ilabt.jfed.rspec.model.controller;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Timestamp {
    private double ms;

    public Timestamp(double d){
        this.ms = d;
    }
    public Timestamp(){
        this(0.0);
    }

    public double getTime() {
        return ms;
    }
    @XmlElement
    public void setTime(double ms) {
        this.ms = ms;
    }

    /**
     * Returns a new instance and leaves both operands unchanged.
     */
    public Timestamp add(Timestamp t){
        return new Timestamp(t.toMillis() + this.toMillis());
    }
    public double toMillis(){
        return ms;
    }

    public double toHours(){
        return ms/1000.0/60.0/60.0;
    }

    public double toMinutes(){
        return ms/1000.0/60.0;
    }

    public double toSeconds(){
        return ms/1000.0;
    }

    @Override
    public String toString(){
        String t = "";
        // Example: 3,725,000 ms gives 1.03 h, 62.08 % 60 = 2.08 min and 3725 % 60 = 5 s, so the
        // result is "01:02:05". Hours wrap at 99, so 100 h shows as "01".
        double hours = this.toHours() % 99.0;
        double minutes = this.toMinutes() % 60.0;
        double seconds = this.toSeconds() % 60.0;

        t += hours<10.0 ? "0"+(int)hours:(int)hours;
        t += ":";
        t += minutes<10.0 ? "0"+(int)minutes:(int)minutes;
        t += ":";
        t += seconds<10.0 ? "0"+(int)seconds:(int)seconds;

        return t;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Timestamp timestamp = (Timestamp) o;

        // Double.compare treats NaN as equal to itself and 0.0 as different from -0.0.
        if (Double.compare(timestamp.ms, ms) != 0) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // The same mix as Double.hashCode, so values that are equal here get equal hashes.
        long temp = Double.doubleToLongBits(ms);
        return (int) (temp ^ (temp >>> 32));
    }
}
