/*
 * Base class for items with a fixed integer width and height that pass themselves to a
 * LayoutVisitor through visit.
 */
package app.scene;

import layout.LayoutVisitor;

public abstract class Cell {
    public final int width;
    public final int height;

    public Cell(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void visit(LayoutVisitor visitor);
}
