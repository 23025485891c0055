/*
 * Holds where an off-page connector leads: the row and column of the target page, the edge side as
 * one of the four direction constants, and an offset.
 */
package com.ibm.bscape.export.util;

public class ReportPageConnectorInfo {
    public static final int EAST = 0;
    public static final int SOUTH = 1;
    public static final int WEST = 2;
    public static final int NORTH = 3;

    protected int targetPageRow;
    protected int targetPageColumn;
    protected int edgeSide = EAST;
    protected int offset;

    /**
     * The direction is stored as given, with no range check, so any int replaces the EAST default.
     */
    public ReportPageConnectorInfo(int row, int column, int direction, int offset) {
        targetPageRow = row;
        targetPageColumn = column;
        edgeSide = direction;
        this.offset = offset;
    }

    public int getTargetPageRow() {
        return targetPageRow;
    }

    public int getTargetPageColumn() {
        return targetPageColumn;
    }

    public int getEdgeDirection() {
        return edgeSide;
    }

    public int getOffset() {
        return offset;
    }
}
