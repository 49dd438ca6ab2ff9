/*
 * Event carrying one int filter value; the no-argument constructor leaves it at 0 until
 * setCurrentFiltr is called.
 */
package pl.ralririo.smokorder.event;

public class ChangeFiltrEvent {
    int currentFiltr;

    public ChangeFiltrEvent() {
    }

    public ChangeFiltrEvent(int currentFiltr) {
        this.currentFiltr = currentFiltr;
    }

    public int getCurrentFiltr() {
        return currentFiltr;
    }

    public void setCurrentFiltr(int currentFiltr) {
        this.currentFiltr = currentFiltr;
    }

}
