/*
 * Holds a list of Position objects and hands it back as is; toString embeds the list's own string
 * form.
 */
package pl.ralririo.smokorder.event;

import java.util.List;

import pl.ralririo.smokorder.model.Position;

public class PositionsSendFailedEvent {

    List<Position> positions;

    /**
     * The list is kept by reference, not copied, so later changes by the caller show through
     * getPositions.
     */
    public PositionsSendFailedEvent(List<Position> positions) {
        this.positions = positions;
    }

    public List<Position> getPositions() {
        return positions;
    }

    @Override
    public String toString() {
        return "PositionsSendFailedEvent{" +
                "positions=" + positions +
                '}';
    }
}
