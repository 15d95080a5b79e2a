/*
 * One action by a unit: the unit id, a list of coordinates and a Move kind. Firebase maps the kind
 * as its name, while getMoveType returns the enum.
 */
package com.zalvolio.brawlclub.model.network;

import com.google.firebase.database.Exclude;

import java.util.List;

public class Movement {

    private String unitId;
    private List<Coordinate> coordinates;
    private Move move;

    public Movement() {
    }

    public Movement(String unitId, List<Coordinate> coordinates, Move move) {
        this.unitId = unitId;
        this.coordinates = coordinates;
        this.move = move;
    }

    public String getUnitId() {
        return unitId;
    }

    public List<Coordinate> getCoordinates() {
        return coordinates;
    }

    @Exclude
    public Move getMoveType() {
        return move;
    }

    public String getMove() {
        return move.name();
    }

    public void setMove(String moveString) {
        this.move = Move.valueOf(moveString);
    }

    @Override
    public boolean equals(Object o) {
        // Equality compares the move kind and the coordinates in order but not unitId, so the same
        // path taken by two units compares equal.
        if(o == null || !(o instanceof Movement)) {
            return false;
        } else {
            Movement otherMovement = (Movement) o;
            if(this.move != otherMovement.move) {
                return false;
            } else {
                // Lists of different length are unequal at once; otherwise each index is compared
                // with Coordinate.equals.
                if(coordinates.size() == otherMovement.coordinates.size()) {
                    for (int i=0; i<coordinates.size(); i++) {
                        if(!coordinates.get(i).equals(otherMovement.getCoordinates().get(i)))
                            return false;
                    }
                    return true;
                }
                return false;
            }
        }
    }

    @Override
    public int hashCode() {
        // Combines the move with the list hash; List.hashCode uses element hashes in order, so
        // equal movements get equal hashes. Both move and coordinates must be non-null here.
        int result = move.hashCode();
        result = 31 * result + coordinates.hashCode();
        return result;
    }

    /**
     * Kinds of action a Movement carries, exchanged with Firebase as their names.
     */
    public enum Move {

        MOVE_UNIT(),
        ATTACK(),
        SETUP_TRAP(),
        NO_ATTACK();
    }

}
