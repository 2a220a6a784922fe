/*
 * Lets a layout run on a diagram in which reactions with equal main compounds appear only once,
 * then draws the dropped ones as offset copies of the reaction that was kept.
 * removeMultipleReactions builds the reduced diagram and stores the dropped reactions in hidden,
 * grouped by the kept reaction. routeMultipleReactions later uses those groups up, giving each
 * dropped reaction the kept one's skeleton and connections shifted sideways. Call setMPDiagram,
 * then removeMultipleReactions, then routeMultipleReactions, because hidden is only created by
 * removeMultipleReactions.
 */
package talbeMex.autolayout.forcedirected;

import java.util.Iterator;
import java.util.Vector;

import y.base.YCursor;
import y.base.YList;
import y.geom.AffineLine;
import y.geom.YPoint;
import y.geom.YPointCursor;
import y.geom.YPointPath;
import y.geom.YVector;

import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionNetImpl;
import talbeMex.base.ReactionTool;
import talbeMex.layout.ReactionLayout;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetLayout;

/* helper class for ForceDirectedLayouter, will remove reactions
 * with equal mainsubstrates and mainproducts and supply 
 * converted mpdia. route lines parallel after layout 
 */
class MultipleReactionsTool {

    /**
     * Holds one YList of HiddenReaction entries for each kept reaction that had duplicates.
     */
    private YList hidden;
    private ReactionNetDiagram dia;
    private double lineDistance = 8;

    public void setMPDiagram(ReactionNetDiagram d) {
        dia = d;
    }

    public ReactionNetDiagram removeMultipleReactions() {
        hidden = new YList();
        ReactionNetImpl mp = new ReactionNetImpl();

        // add all compounds
        Iterator it = dia.getReactionNet().compounds();
        while (it.hasNext()) {
            mp.addCompound((Compound) it.next());
        }

        // copy reactions
        YList reactions = new YList();
        Iterator it1 = dia.getReactionNet().reactions();
        while (it1.hasNext()) {
            reactions.add(it1.next());
        }

        YList newReactions = new YList();
        // Each pass keeps the first remaining reaction and compares it with all the others, so
        // every reaction is either kept or attached to exactly one kept reaction.
        while (!reactions.isEmpty()) {
            Reaction r = (Reaction) reactions.pop();
            newReactions.add(r);
            YList hiddens = new YList();
            Iterator it2 = reactions.iterator();
            while (it2.hasNext()) {
                Reaction r2 = (Reaction) it2.next();
                // A result of 1 records r2 as a duplicate running the same way, and -1 as a
                // reversed one. Any nonzero result removes r2, so it is neither kept nor compared
                // again.
                int check = ReactionTool.equalMainCompounds(r, r2);
                if (check == 1) {
                    hiddens.add(new HiddenReaction(r2, r, false));
                }
                if (check == -1) {
                    hiddens.add(new HiddenReaction(r2, r, true));
                }
                if (check != 0) {
                    reactions.remove(r2);
                }
            }
            if (hiddens.size() > 0) {
                hidden.add(hiddens);
            }
        }

        // create the new mpdiagram and copy styles and locations
        YCursor c = newReactions.cursor();
        while (c.ok()) {
            mp.addReaction((Reaction) c.current());
            c.next();
        }
        // The reduced diagram receives the original style and the original's layout object.
        // Visibility is copied only for the co-compounds and catalysts of the kept reactions.
        ReactionNetDiagram result = new ReactionNetDiagram();
        result.setStyle(dia.getStyle());
        result.setReactionNet(mp);
        result.setReactionNetLayout(dia.getReactionNetLayout());
        Iterator it2 = mp.cocompounds();
        while (it2.hasNext()) {
            Compound c1 = (Compound) it2.next();
            result.setVisible(c1, dia.isVisible(c1));
        }
        Iterator it3 = mp.catalysts();
        while (it3.hasNext()) {
            Compound c1 = (Compound) it3.next();
            result.setVisible(c1, dia.isVisible(c1));
        }
        return result;
    }

    /**
     * The offset restarts for each group. Successive hidden reactions get 8, -8, 16, -16, 24 and
     * so on, alternating sides and moving one spacing further out every second step.
     */
    public void routeMultipleReactions() {
        while (!hidden.isEmpty()) {
            double acDist = lineDistance;
            YList reactions = (YList) hidden.pop();
            YCursor rc = reactions.cursor();
            while (rc.ok()) {
                HiddenReaction hr = (HiddenReaction) rc.current();
                routeEdgesParallel(hr.original, hr.hidden, acDist, hr.reverse);
                // alternate sides, moving one line further out every second step
                if (acDist < 0) {
                    acDist -= lineDistance;
                }
                acDist = -acDist;
                rc.next();
            }
        }
    }

    /** route the edges in one direction in parallel by creating
     *  polygonal lines between the nodes
     */
    public void routeEdgesParallel(Reaction r1, Reaction r2, double lineDistance, boolean reverse) {
        // The kept reaction's full skeleton (source port, bend points, target port) is offset and
        // assigned to the hidden reaction. When reverse is set, the points are reversed and the
        // source and target ports swapped.
        ReactionNetLayout layout = dia.getReactionNetLayout();
        YPointPath opath = layout.getReactionLayout(r1).getSceleton();
        // Two extra slots hold the ports around the bend points, so 3 bends give a 5-point array.
        int length = opath.length() + 2;
        YPoint[] path = new YPoint[length];
        path[0] = layout.getReactionLayout(r1).getSceletonSource();
        int i = 1;
        YPointCursor pc = opath.points();
        while (pc.ok()) {
            path[i++] = pc.point();
            pc.next();
        }
        path[length - 1] = layout.getReactionLayout(r1).getSceletonTarget();
        YPointPath newPath = createParallel(path, lineDistance);
        ReactionLayout rl = layout.getReactionLayout(r2);
        ReactionLayout rlorg = layout.getReactionLayout(r1);
        if (!reverse) {
            rl.setSceletonSource(getSourcePort(newPath));
            rl.setSceleton(getPoints(newPath));
            rl.setSceletonTarget(getTargetPort(newPath));
        } else {
            rl.setSceleton(getPoints(newPath).createReverse());
            rl.setSceletonSource(getTargetPort(newPath));
            rl.setSceletonTarget(getSourcePort(newPath));
        }

        // Substrate connections run from the connection port to the skeleton source, so the first
        // point of the offset path becomes the new port.
        Iterator it = r1.getSubstrates();
        while (it.hasNext()) {
            Compound c = (Compound) it.next();
            opath = rlorg.getConnection(c);
            path = new YPoint[opath.length() + 2];
            path[0] = rlorg.getConnectionPort(c);
            i = 1;
            YPointCursor pc1 = opath.points();
            while (pc1.ok()) {
                path[i++] = pc1.point();
                pc1.next();
            }
            path[opath.length() + 1] = rlorg.getSceletonSource();
            newPath = createParallel(path, lineDistance);
            if (newPath != null) {
                rl.setConnection(c, reverse ? getPoints(newPath).createReverse() : getPoints(newPath));
                rl.setConnectionPort(c, getSourcePort(newPath));
            } else {
                rl.setConnection(c, new YPointPath());
                rl.setConnectionPort(c, reverse ? rl.getSceletonTarget() : rl.getSceletonSource());
            }
        }
        
        // Product connections run from the skeleton target to the connection port, so the new port
        // is the last point of the offset path.
        Iterator it1 = r1.getProducts();
        while (it1.hasNext()) {
            Compound c = (Compound) it1.next();
            opath = rlorg.getConnection(c);
            path = new YPoint[opath.length() + 2];
            path[0] = rlorg.getSceletonTarget();
            i = 1;
            YPointCursor pc1 = opath.points();
            while (pc1.ok()) {
                path[i++] = pc1.point();
                pc1.next();
            }
            path[opath.length() + 1] = rlorg.getConnectionPort(c);
            newPath = createParallel(path, lineDistance);
            if (newPath != null) {
                rl.setConnection(c, reverse ? getPoints(newPath).createReverse() : getPoints(newPath));
                rl.setConnectionPort(c, getTargetPort(newPath));
            } else {
                rl.setConnection(c, new YPointPath());
                rl.setConnectionPort(c, reverse ? rl.getSceletonSource() : rl.getSceletonTarget());
            }
        }
    }
   

    YPoint getSourcePort(YPointPath path) {
        return path.points().point();
    }

    YPoint getTargetPort(YPointPath path) {
        YPointCursor c = path.points();
        c.toLast();
        return c.point();
    }

    /**
     * Returns only the interior points, because callers store the ends separately as ports; a
     * 4-point path yields its 2 middle points.
     */
    YPointPath getPoints(YPointPath path) {
        Vector v = new Vector();
        YPointCursor c = path.points();
        c.next();
        for (int i = 1; i < path.length() - 1; i++) {
            v.addElement(c.current());
            c.next();
        }
        return new YPointPath(v);
    }

    /**
     * Shifts each segment sideways by lineDistance along its unit normal and joins consecutive
     * shifted segments where their lines cross, so each bend stays the same distance from both
     * neighbours. A negative distance shifts to the other side. For example, the path (0,0) to
     * (10,0) with distance 8 becomes two points, each 8 units off its end.
     */
    YPointPath createParallel(YPoint[] path, double lineDistance) {
        Vector v = new Vector(path.length);
        // A two-point path with equal ends has no direction, so null is returned and callers fall
        // back to an empty connection.
        if (path.length == 2 && path[0].equals(path[1])) {
            return null;
        }
        YVector p1 = new YVector(path[1], path[0]);
        YVector normale = YVector.orthoNormal(p1);
        normale.scale(lineDistance);
        YPoint sourcePort = YVector.add(path[0], normale);
        v.addElement(sourcePort);
        YPoint p11 = YVector.add(path[1], normale);
        AffineLine newLine = new AffineLine(sourcePort, p11);
        for (int j = 1; j < path.length - 1; j++) {
            AffineLine oldLine = newLine;

            YVector dir = YVector.orthoNormal(new YVector(path[j + 1], path[j]));
            dir.scale(lineDistance);
            YPoint p1n = YVector.add(path[j], dir);
            YPoint p2n = YVector.add(path[j + 1], dir);
            newLine = new AffineLine(p1n, p2n);
            YPoint crossing = AffineLine.getCrossing(oldLine, newLine);
            // When the shifted lines yield no crossing, that bend adds no point, so the result can
            // be shorter than the input.
            if (crossing != null) {
                v.addElement(new YPoint(crossing.getX(), crossing.getY()));
            }
        }
        YVector p2 = new YVector(path[path.length - 1], path[path.length - 2]);
        p2 = YVector.orthoNormal(p2);
        p2.scale(lineDistance);
        YPoint targetPort = YVector.add(path[path.length - 1], p2);
        v.addElement(targetPort);
        return new YPointPath(v);
    }

    /**
     * Pairs a dropped reaction with the kept reaction it is drawn beside; reverse makes it run the
     * opposite way.
     */
    class HiddenReaction {

        Reaction hidden;
        Reaction original;
        boolean reverse;

        HiddenReaction(Reaction h, Reaction org, boolean flag) {
            hidden = h;
            original = org;
            reverse = flag;
        }
    }
}
