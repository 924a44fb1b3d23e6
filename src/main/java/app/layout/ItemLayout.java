package app.layout;

import app.overflow.OverflowMode;

/** How a row of equally sized items is laid out: read by ParcelWriter.getItemOffset/computeOffset. */
public class ItemLayout {
    public Orientation orientation;
    public OverflowMode overflowMode;
    public int count;
    public int width;
    public int spacing;
    public int itemSize;
    public int startPad;
    public int endPad;
}
