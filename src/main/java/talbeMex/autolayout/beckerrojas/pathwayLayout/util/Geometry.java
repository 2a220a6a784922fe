package talbeMex.autolayout.beckerrojas.pathwayLayout.util;

/**
 * Bounding box of a group of nodes: x and y are its center, width and height its size.
 */
public class Geometry {
    /**
     * x and y are the center, not a corner; the left edge is x - width / 2.
     */
    public final double x;
    public final double y;
    public final double width;
    public final double height;

    public Geometry(double x, double y, double width, double height) {
        this.x=x;
        this.y=y;
        this.width=width;
        this.height=height;
    }

    public String toString(){
        return "center ("+x+","+y+") size "+width+"x"+height;
    }
}
