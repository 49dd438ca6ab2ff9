/*
 * Serializable sound setting with a number and a volume. There are no setters, so values come from
 * same-package code or reflective deserialization.
 */
package pl.ralririo.smokorder.model;

import java.io.Serializable;

public class Sound implements Serializable {
    int number;
    int volume;

    public int getNumber() {
        return number;
    }

    public int getVolume() {
        return volume;
    }

    @Override
    public String toString() {
        return "Sound{" +
                "number=" + number +
                ", volume=" + volume +
                '}';
    }
}
