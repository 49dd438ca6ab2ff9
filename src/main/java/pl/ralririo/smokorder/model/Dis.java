/*
 * Holds a single int id with a getter and setter.
 */
package pl.ralririo.smokorder.model;

public class Dis {

    int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
