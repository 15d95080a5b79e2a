/*
 * Stores a date and time as six boxed fields, so Firebase Database can map it and Java can
 * serialize it. Ordering and equality use different parts of it: isBeforeOrEqualTo and compareTo
 * use all six fields, while equals and hashCode use only the date.
 */
package com.zalvolio.brawlclub.model.date;

import java.io.Serializable;

public class SimpleDate implements Serializable, Comparable<SimpleDate>   {

    /**
     * Boxed fields stay null after the no-argument constructor, and then the comparisons below
     * would fail on unboxing.
     */
    Integer year;
    Integer month;
    Integer day;
    Integer hour;
    Integer minute;
    Integer second;

    public SimpleDate() {}

    public SimpleDate(int year, int month, int day, int hour, int minute, int second) {
        this.year = year;
        this.month = month;
        this.day = day;
        this.hour = hour;
        this.minute = minute;
        this.second = second;
    }

    public Integer getYear() {
        return year;
    }

    public Integer getMonth() {
        return month;
    }

    public Integer getDay() {
        return day;
    }

    public Integer getHour() {
        return hour;
    }

    public Integer getMinute() {
        return minute;
    }

    public Integer getSecond() { return second; }

    /**
     * Compares field by field from year down to second and stops at the first difference. Equal
     * dates down to the second count as before-or-equal, and a null argument gives true.
     */
    public boolean isBeforeOrEqualTo(SimpleDate date) {
        boolean result = true;

        if (date != null) {
            if (getYear() < date.getYear()) {
                result = true;
            } else if (getYear() > date.getYear()) {
                result = false;
            } else {
                if (getMonth() < date.getMonth()) {
                    result = true;
                } else if (getMonth() > date.getMonth()) {
                    result = false;
                } else {
                    if (getDay() < date.getDay()) {
                        result = true;
                    } else if (getDay() > date.getDay()) {
                        result = false;
                    } else {
                        if (getHour() < date.getHour()) {
                            result = true;
                        } else if (getHour() > date.getHour()) {
                            result = false;
                        } else {
                            if (getMinute() < date.getMinute()) {
                                result = true;
                            } else if (getMinute() > date.getMinute()) {
                                result = false;
                            } else {
                                result = getSecond() <= date.getSecond();
                            }
                        }
                    }
                }
            }
        }

        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SimpleDate that = (SimpleDate) o;

        // Only year, month and day take part, so two instances on the same day at different times
        // are equal here.
        if (!year.equals(that.year)) return false;
        if (!month.equals(that.month)) return false;
        return day.equals(that.day);

    }

    @Override
    public int hashCode() {
        int result = year.hashCode();
        result = 31 * result + month.hashCode();
        result = 31 * result + day.hashCode();
        return result;
    }

    @Override
    public int compareTo(SimpleDate simpleDate) {
        // Gives 1 when this is strictly after the argument, -1 when strictly before, and 0 when
        // every field matches. For example, 10:30:15 against 10:30:20 on the same day: the first
        // check passes, the reverse check fails, so the result is -1.
        return !isBeforeOrEqualTo(simpleDate) ? 1 : !simpleDate.isBeforeOrEqualTo(this) ? -1 : 0;
    }
}
