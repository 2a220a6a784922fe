/*
 * Tests two helpers of the util package. The class named Test must run its main, and a fresh
 * instance's g must hold two nodes joined by one edge. NodeCursorImplementation is walked over a
 * Vector it fills. The util class is written out in full because the import of org.junit.Test
 * shadows it.
 */
package talbeMex.autolayout.beckerrojas.pathwayLayout.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.util.Vector;

import org.junit.Test;

import y.base.Graph;
import y.base.Node;

public class UtilTest {

    @Test
    public void testMainBuildsTwoNodesJoinedByAnEdge() {
        talbeMex.autolayout.beckerrojas.pathwayLayout.util.Test.main(new String[0]);
        // g is read from a new instance, not from anything main built.
        Graph g = new talbeMex.autolayout.beckerrojas.pathwayLayout.util.Test().g;
        assertEquals(2, g.nodeCount());
        Node first = g.firstNode();
        assertEquals(1, first.outDegree());
        assertSame(first, g.edges().edge().source());
    }

    @Test
    public void nodeCursorCyclesOverItsVector() {
        Graph g = new Graph();
        Vector v = new Vector();
        NodeCursorImplementation nc = new NodeCursorImplementation(v);
        // Empty means not ok. add appends to v, which is why v.get(1) works.
        assertFalse(nc.ok());
        nc.add(g.createNode());
        nc.add(g.createNode());
        Node second = (Node) v.get(1);
        // From where the adds leave it, cyclicPrev must reach the last node and cyclicNext must
        // wrap back to the first. next past the last makes the cursor not ok.
        nc.cyclicPrev();
        assertSame(second, nc.node());
        nc.cyclicNext();
        assertSame(v.get(0), nc.current());
        nc.toLast();
        nc.next();
        assertFalse(nc.ok());
        assertEquals(2, nc.size());
    }
}
