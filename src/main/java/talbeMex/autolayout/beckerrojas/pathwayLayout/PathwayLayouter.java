/*
 * Lays out a graph around its longest cycle. The cycle goes on a circle, and the remaining pieces
 * are arranged around it. doLayout clears edge bends and passes either the whole graph or, above
 * 20 nodes, each connected component to doComplexLayout. doComplexLayout handles three cases: a
 * piece without a cycle is laid out hierarchically, and a piece that is one whole cycle is laid
 * out circularly. Otherwise it lays out the cycle and recursively lays out each attached
 * component, shrinking each one into a temporary super node. It then places super nodes and small
 * collapsed components with a force-directed pass, expands the super nodes again, and finally sets
 * ports and adds bends. The superMap field ties each super node to its subgraph, so makeSuperNode
 * must run before getCenterOfMass, doForceDirectedLayout and replaceSuperNodes use it.
 */
package talbeMex.autolayout.beckerrojas.pathwayLayout;

import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.Vector;

import y.base.Edge;
import y.base.EdgeCursor;
import y.base.Node;
import y.base.NodeCursor;
import y.base.NodeMap;
import y.geom.YPoint;
import y.layout.CanonicMultiStageLayouter;
import y.layout.EdgeLayout;
import y.layout.LayoutGraph;
import y.layout.LayoutStage;
import y.layout.LayoutTool;
import y.layout.OrientationLayouter;
import y.layout.circular.SingleCycleLayouter;
import y.layout.hierarchic.HierarchicLayouter;

import talbeMex.autolayout.beckerrojas.pathwayLayout.util.Geometry;
import talbeMex.autolayout.beckerrojas.pathwayLayout.util.NodeCursorImplementation;

/**
 * Does all of its work in the overridden doLayout; the core methods at the end report no core
 * layout and do nothing.
 */
public class PathwayLayouter extends CanonicMultiStageLayouter {
   /**
    * Shared by every doCircularLayout call, including recursive ones; it picks its own radius.
    */
   SingleCycleLayouter          circLayouter     = new SingleCycleLayouter ();
   /**
    * Reconfigured from scratch on each doHierarchicLayout call, so settings from earlier calls do
    * not carry over.
    */
   HierarchicLayouter           hierLayouter     = new HierarchicLayouter ();
   /**
    * Maps each super node made by makeSuperNode to the Subgraph it stands for; replaceSuperNodes
    * removes the entry together with the node.
    */
   Hashtable                    superMap         = new Hashtable ();
   NodeMap[]                    nodemaps;

   static int                   counter          = 1;

   /**
    * Accepts any graph, so doLayout must cope with empty graphs, graphs without cycles and graphs
    * with several components.
    */
   public boolean canLayout ( final LayoutGraph graph ) {
      return true;
   }

   public void doLayout ( final LayoutGraph graph ) {
      // Ports are reset first so offsets from an earlier layout do not survive; setPorts later
      // assigns new relative ports only for edges next to a cycle.
      LayoutTool.resetPorts ( graph );
      nodemaps = graph.getRegisteredNodeMaps ();
      final Subgraph complete = new Subgraph ( graph );
      // At 20 nodes or fewer, the whole graph is one subgraph even if it has several components,
      // so the longest-cycle search spans all of them.
      if (complete.nodes().size() > 20) {
          final NodeCursor[] ccs = complete.getConnectedComponents ();
          for(int i = 0; i < ccs.length; i++) {
              final Subgraph subgraph = new Subgraph(graph, ccs[i]);
              final EdgeCursor ec = subgraph.edges();
              // Old bends are cleared because addBends appends points and rotate and mirror
              // transform whatever points already exist.
              for (ec.toFirst(); ec.ok(); ec.next() ) {
                  EdgeLayout el = graph.getEdgeLayout(ec.edge());
                  el.clearPoints();
              }
              // Each component is laid out in place; nothing here arranges the components relative
              // to one another.
              doComplexLayout ( graph, subgraph );
          }
      } else {
          final Subgraph subgraph = new Subgraph(graph);
          final EdgeCursor ec = subgraph.edges();
          for (ec.toFirst(); ec.ok(); ec.next() ) {
              EdgeLayout el = graph.getEdgeLayout(ec.edge());
              el.clearPoints();
          }
          doComplexLayout( graph, subgraph );
      }

   }

   /**
    * Converts a NodeCursor to a Vector. For a NodeCursorImplementation the
    * backing vector is returned directly.
    */
   Vector nodeCursor2Vector ( final NodeCursor nc ) {
      if (nc instanceof NodeCursorImplementation) {
         return ((NodeCursorImplementation)nc).getVector ();
      } else {
         final Vector result = new Vector ();
         // A cursor that is not a NodeCursorImplementation is rewound with toFirst, so its earlier
         // position is lost.
         for (nc.toFirst (); nc.ok (); nc.next ()) {
            result.add ( nc.node () );
         }

         return result;
      }
   }

   /**
    * Calculates the angle of a ring node. The angle is the mean of the angles,
    * seen from the cycle center, of all neighbours of the node that lie in the cycle.
    * 
    * @param super_g
    *           Cycle
    * @param geom
    *           Cycle geometry
    * @param n
    *           Ring node to be calculated
    */
   double calcAngle ( final LayoutGraph graph, final Subgraph super_g, final Geometry geom, final Node n ) {
      // Neighbour angles are split into those in [0, pi] and those in (-pi, 0), so the mean can be
      // taken across either the 0 or the pi boundary.
      int posCount = 0;
      int negCount = 0;
      double posTotal = 0, negTotal = 0;
      final EdgeCursor ring = n.edges ();
      for (ring.toFirst (); ring.ok (); ring.next ()) {
         Edge e = ring.edge ();
         Node snb = e.opposite ( n );
         if (super_g.contains ( snb )) {
            final double angle = Math.atan2 ( graph.getCenterY ( snb ) - geom.y, graph.getCenterX ( snb ) - geom.x );
            if (angle >= 0) {
               posCount++;
               posTotal += angle;
            } else {
               negCount++;
               negTotal += angle;
            }
         }
      }

      double posAvg = 0;
      double negAvg = 0;
      double result = 0;
      if (posCount > 0) {
         posAvg = posTotal / posCount;
      }
      if (negCount > 0) {
         negAvg = -negTotal / negCount;
      }

      if (posCount > 0 && negCount > 0) {
         // When the positive mean plus the size of the negative mean is at most pi, the neighbours
         // lie around angle 0 and a plain mean works: 0.5 and -0.3 give 0.1.
         if (posAvg + negAvg <= Math.PI) {
            result = (posTotal + negTotal) / (posCount + negCount);
         } else {
            // Otherwise they lie around pi, so each negative angle is shifted up by 2*pi before
            // averaging: 2.9 and -3.0 give 2.9 + (2*pi - 3.0 - 2.9)/2, about 3.09.
            result = (negCount * (Math.PI * 2 - negAvg - posAvg) / (negCount + posCount)) + posAvg;
            // Wraps the shifted mean back into (-pi, pi].
            if (result > Math.PI) {
               result -= Math.PI * 2;
            }
         }
      } else {
         // With neighbours on one side only, that side's mean is used; with no neighbour in the
         // cycle, both counts are 0 and the result is 0.
         if (posCount > 0) {
            result = posAvg;
         } else {
            result = -negAvg;
         }
      }

      return result;
   }

   /**
    * Calculates center of mass of node.
    * 
    * @param sub
    *           Ring cycle
    * @param n
    *           Node to be calculated
    */
   Point2D.Double getCenterOfMass ( final LayoutGraph graph, final Subgraph sub, final Node n ) {
      // n must be a key of superMap, that is a super node from makeSuperNode; the position is
      // measured relative to the centre of its subgraph's geometry.
      final Subgraph nVertex = (Subgraph)superMap.get ( n );
      final Geometry g = nVertex.getGeometry ();
      double x = 0;
      double y = 0;
      // Sums the source ends of the edges from outgoingEdges(sub) and the target ends of those
      // from incomingEdges(sub), then averages them over all these edges.
      final EdgeCursor outCursor = nVertex.outgoingEdges ( sub );
      for (outCursor.toFirst (); outCursor.ok (); outCursor.next ()) {
         Node other = outCursor.edge ().source ();
         x += graph.getCenterX ( other );
         y += graph.getCenterY ( other );
      }
      final EdgeCursor inCursor = nVertex.incomingEdges ( sub );
      for (inCursor.toFirst (); inCursor.ok (); inCursor.next ()) {
         Node other = inCursor.edge ().target ();
         x += graph.getCenterX ( other );
         y += graph.getCenterY ( other );
      }

      // Mean over the connecting edges; with none, there is no offset from the group center.
      if (outCursor.size () + inCursor.size () == 0) {
         return new Point2D.Double ( 0, 0 );
      }
      // Example: ends at (10, 0) and (30, 0) with the group centre at (0, 0) give the offset (20,
      // 0).
      x /= outCursor.size () + inCursor.size ();
      y /= outCursor.size () + inCursor.size ();
      x -= g.x;
      y -= g.y;

      return new Point2D.Double ( x, y );
   }

   /**
    * Finds the node in the node vector with the biggest area.
    */
   Node findLargestNode ( final LayoutGraph graph, final Vector nodes ) {

      // An empty vector yields null; doForceDirectedLayout only calls this when ringNodes is
      // non-empty.
      if (nodes.size () == 0) {
         return null;
      }

      Node largest = (Node)nodes.get ( 0 );
      double largestArea = graph.getWidth ( largest ) * graph.getHeight ( largest );
      for (int i = 1; i < nodes.size (); i++) {
         Node n = (Node)nodes.get ( i );
         double area = graph.getWidth ( n ) * graph.getHeight ( n );
         // Strict comparison, so among equal areas the earliest node in the vector wins.
         if (area > largestArea) {
            largest = n;
            largestArea = area;
         }
      }

      return largest;
   }

   /**
    * Turns the node centres and edge bends of g by angle radians about the geometry centre; ports
    * are relative to node centres, so they are left as they are.
    */
   void rotate ( final LayoutGraph graph, final Subgraph g, final Geometry geom, final double angle ) {
      final AffineTransform transform = new AffineTransform ();
      // Rotating about (geom.x, geom.y) keeps the cycle centre fixed; a point at angle a, measured
      // as atan2(dy, dx), moves to angle a + angle.
      transform.rotate ( angle, geom.x, geom.y );

      final NodeCursor ncursor = g.nodes ();
      for (ncursor.toFirst (); ncursor.ok (); ncursor.next ()) {
         final Node n = ncursor.node ();
         final Point2D.Double center = new Point2D.Double ( graph.getCenterX ( n ), graph.getCenterY ( n ) );
         transform.transform ( center, center );
         graph.setCenter ( n, center.x, center.y );
      }

      final EdgeCursor ccursor = g.edges ();
      for (ccursor.toFirst (); ccursor.ok (); ccursor.next ()) {
         EdgeLayout el = graph.getEdgeLayout ( ccursor.edge () );
         for (int j = 0; j < el.pointCount (); j++) {
            final Point2D.Double bend = new Point2D.Double ( el.getPoint ( j ).getX (), el.getPoint ( j ).getY () );
            transform.transform ( bend, bend );
            el.setPoint ( j, bend.x, bend.y );
         }

      }
   }

   /**
    * Negates x and/or y of every node centre and bend point of g.
    */
   void mirror ( final LayoutGraph graph, final Subgraph g, final boolean x, final boolean y ) {
      //flips horizontally if x is true, vertically if y is true

      AffineTransform transform = new AffineTransform ();
      int ix = 1, iy = 1;
      if (x) {
         ix = -1;
      }
      if (y) {
         iy = -1;
      }

      // The four-value constructor fills m00, m10, m01 and m11, giving the diagonal matrix (ix,
      // iy) with no translation, so the reflection is through the axes at (0, 0).
      transform.concatenate ( new AffineTransform ( new double[] { (double)ix, 0.0, 0.0, (double)iy } ) );

      final NodeCursor ncursor = g.nodes ();
      for (ncursor.toFirst (); ncursor.ok (); ncursor.next ()) {
         final Point2D.Double n = new Point2D.Double ( graph.getCenterX ( ncursor.node () ), graph.getCenterY ( ncursor.node () ) );
         transform.transform ( n, n );
         graph.setCenter ( ncursor.node (), n.x, n.y );
      }

      final EdgeCursor ccursor = g.edges ();
      for (ccursor.toFirst (); ccursor.ok (); ccursor.next ()) {
         EdgeLayout el = graph.getEdgeLayout ( ccursor.edge () );
         for (int j = 0; j < el.pointCount (); j++) {
            final Point2D.Double bend = new Point2D.Double ( el.getPoint ( j ).getX (), el.getPoint ( j ).getY () );
            transform.transform ( bend, bend );
            el.setPoint ( j, bend.x, bend.y );
         }

      }
   }

   /**
    * Layout with force directed layouter. First moves ring nodes to correct relative angle.
    * 
    * @param super_g
    *           Subgraph
    * @param centerNodes
    *           Nodes in the center
    * @param ringNodes
    *           Nodes on the ring
    */
   protected void doForceDirectedLayout ( final LayoutGraph graph, final Subgraph super_g, final Vector centerNodes, final Vector ringNodes ) {
      final Geometry geom = super_g.getGeometry ();
      final Vector centersOfMass = new Vector ();
      // Turns the whole cycle first so that the largest ring node, the one with the biggest area,
      // lands on a side that suits where its group attaches.
      if (ringNodes.size () > 0) {

         Node largest = findLargestNode ( graph, ringNodes );
         Point2D.Double com = getCenterOfMass ( graph, super_g, largest );
         double angle = calcAngle ( graph, super_g, geom, largest );
         double sweep = 0;
         // The attachment offset is scaled by the node's size, so 0.5 means the attachments sit at
         // the node's edge.
         double comRatX = com.x / graph.getWidth ( largest );
         double comRatY = com.y / graph.getHeight ( largest );
         // If the vertical offset dominates and reaches past the node's half-height, the cycle is
         // turned so that node's neighbours lie at +pi/2 or -pi/2; otherwise they lie at 0 or pi.
         if (Math.abs ( comRatY ) > Math.abs ( comRatX ) && Math.abs ( comRatY ) > 0.5) {
            if (comRatY < 0) {
               sweep = (Math.PI / 2) - angle;
            } else {
               sweep = -(Math.PI / 2) - angle;
            }
         } else {
            if (comRatX <= 0) {
               // Example: neighbours at angle 1.0 with comRatX -0.3 give sweep -1.0, which moves
               // those neighbours to angle 0 after rotate.
               sweep = -angle;
            } else {
               sweep = Math.PI - angle;
            }
         }

         rotate ( graph, super_g, geom, sweep );

      }

      for (int i = 0; i < ringNodes.size (); i++) {
         final Node nRing = (Node)ringNodes.get ( i );
         // Angles are recomputed after the rotation above, so each ring node follows the turned
         // cycle.
         double angle = calcAngle ( graph, super_g, geom, nRing );
         // The offset is kept in centersOfMass at the same index as the ring node, for the force
         // layout and the mirroring loop below.
         final Point2D.Double com = getCenterOfMass ( graph, super_g, (Node)ringNodes.get ( i ) );
         centersOfMass.add ( com );
         // move ring nodes to adequate positions
         double radius = geom.width / 2.0 + graph.getWidth ( nRing ) + graph.getHeight ( nRing ) + 100;
         double dist = Double.POSITIVE_INFINITY;
         while (dist > 300) {
            radius -= 20;
            // Subtracting com places the node's attachment point, not its centre, on the ray at
            // the computed angle.
            double x = geom.x + radius * Math.cos ( angle ) - com.x;
            double y = geom.y + radius * Math.sin ( angle ) - com.y;
            graph.setCenter ( nRing, x, y );
            dist = distance ( graph, nRing, geom.x, geom.y );
         }
      }
      for (int i = 0; i < centerNodes.size (); i++) {
         final Node nInside = (Node)centerNodes.get ( i );
         // All collapsed nodes start on the cycle centre; only the force layout pulls them apart.
         graph.setCenter ( nInside, geom.x, geom.y );
      }

      // The force layout covers the cycle nodes plus both node lists; each element of the subgraph
      // is added once, because the lists hold nodes outside the cycle.
      final Vector allNodes = new Vector ();
      allNodes.addAll ( nodeCursor2Vector ( super_g.nodes () ) );
      allNodes.addAll ( centerNodes );
      allNodes.addAll ( ringNodes );
      final Subgraph cSub = new Subgraph ( graph, new NodeCursorImplementation ( allNodes ) );
      final ForceDirectedLayout fdl = new ForceDirectedLayout ( graph, cSub );
      for (int i = 0; i < ringNodes.size (); i++) {
         final Point2D.Double com = (Point2D.Double)centersOfMass.get ( i );
         final Node ringNode = (Node)ringNodes.get ( i );
         fdl.setCenterOfMass ( ringNode, com.x, com.y );

         // Each edge from a ring node to a cycle node gets as its preferred length its current
         // length, measured from the ring node's attachment point (centre plus com).
         EdgeCursor nEdges = ringNode.edges ();
         double xRing = graph.getCenterX ( ringNode ) + com.x;
         double yRing = graph.getCenterY ( ringNode ) + com.y;
         for (nEdges.toFirst (); nEdges.ok (); nEdges.next ()) {
            if (super_g.contains ( nEdges.edge ().opposite ( ringNode ) )) {
               Node other = nEdges.edge ().opposite ( ringNode );
               double xOther = graph.getCenterX ( other );
               double yOther = graph.getCenterY ( other );
               double dist = Math.sqrt ( (xRing - xOther) * (xRing - xOther) + (yRing - yOther) * (yRing - yOther) );
               fdl.setPreferredEdgeLength ( nEdges.edge (), dist );
            }
         }
      }
      // These settings are made on fdl before its doLayout runs: infinite inertia for cycle nodes,
      // length 30 for cycle edges, 60 for other edges, 1500 iterations.
      final NodeCursor notRingNodes = super_g.nodes ();
      for (notRingNodes.toFirst (); notRingNodes.ok (); notRingNodes.next ()) {
         fdl.setInertia ( notRingNodes.node (), Double.POSITIVE_INFINITY );
      }

      final EdgeCursor cycleEdges = super_g.edges ();
      for (cycleEdges.toFirst (); cycleEdges.ok (); cycleEdges.next ()) {
         fdl.setPreferredEdgeLength ( cycleEdges.edge (), 30 );
      }

      fdl.setIterations ( 1500 );
      fdl.setDefaultPreferredEdgeLength ( 60 );
      fdl.doLayout ( graph );

      // After the force layout, each ring node's group is checked and flipped if its attachment
      // side faces away from the cycle.
      for (int i = 0; i < ringNodes.size (); i++) {
         final Point2D.Double com = (Point2D.Double)centersOfMass.get ( i );

         final double xRing = graph.getCenterX ( (Node)ringNodes.get ( i ) );
         final double yRing = graph.getCenterY ( (Node)ringNodes.get ( i ) );

         // Negating the y difference makes the angle count counter-clockwise with y growing
         // downward; the four 90-degree sectors are right, top, left and bottom of the cycle.
         double angleC = Math.atan2 ( -(yRing + com.y - geom.y), xRing + com.x - geom.x );
         double pi4 = Math.PI / 4;
         if (-pi4 < angleC && angleC <= pi4) {
            // On the right of the cycle, a positive com.x means the group attaches on its far
            // side, so it is flipped horizontally.
            if (com.x > 0) {
               Subgraph nRepr = (Subgraph)superMap.get ( ringNodes.get ( i ) );
               // The flip acts on the subgraph stored for the ring node, not on the super node,
               // which is removed later anyway.
               mirror ( graph, nRepr, true, false );
            }
         } else if (pi4 < angleC && angleC <= 3 * pi4) {
            if (com.y < 0) {
               Subgraph nRepr = (Subgraph)superMap.get ( ringNodes.get ( i ) );
               mirror ( graph, nRepr, false, true );
            }
         } else if ((3 * pi4 < angleC || angleC <= -3 * pi4)) {
            if (com.x < 0) {
               Subgraph nRepr = (Subgraph)superMap.get ( ringNodes.get ( i ) );
               mirror ( graph, nRepr, true, false );
            }
         } else {
            if (com.y > 0) {
               Subgraph nRepr = (Subgraph)superMap.get ( ringNodes.get ( i ) );
               mirror ( graph, nRepr, false, true );
            }
         }
      }
   }

   /**
    * Lays out the subgraph as a single cycle on a twin graph and returns the
    * applied radius. The radius argument is not used.
    */
   protected double doCircularLayout ( final LayoutGraph graph, final Subgraph super_g, final double radius ) {
      // The circular layouter runs on the graph from createTwin, and synchronizeWithTwin is then
      // called with it; the returned value is the radius the layouter chose.
      final LayoutGraph layoutGraph = super_g.createTwin ();
      circLayouter.setAutomaticRadius ( true );

      circLayouter.doLayout ( layoutGraph );
      super_g.synchronizeWithTwin ( layoutGraph );
      return circLayouter.getLastAppliedRadius ();
   }

   protected void doHierarchicLayout ( final LayoutGraph graph, final Subgraph g ) {
      // The orientation stage of hierLayouter gets a fresh OrientationLayouter as its core
      // layouter, set to orientation constant 0.
      final LayoutStage hStage = hierLayouter.getOrientationLayouter ();
      final OrientationLayouter defaultStage = new OrientationLayouter ();
      defaultStage.setOrientation ( (byte) 0 );
      hStage.setCoreLayouter ( defaultStage );
      // setLayoutStyle is called twice, so the style constant in effect is 1.
      hierLayouter.setLayoutStyle ( (byte) 0 );
      hierLayouter.setMinimalLayerDistance ( 40 );
      hierLayouter.setMinimalNodeDistance ( 40 );
      hierLayouter.setBendReductionThreshold ( 2 );
      hierLayouter.setMaximalDuration ( 10000 );
      hierLayouter.setLayoutStyle ( (byte) 1 );
      // As in doCircularLayout, the layout runs on a twin of g and synchronizeWithTwin is called
      // with it afterwards.
      final LayoutGraph twin = g.createTwin ();
      hierLayouter.doLayout ( twin );
      g.synchronizeWithTwin ( twin );
   }

   protected void doComplexLayout ( final LayoutGraph graph, final Subgraph super_g ) {
      // The longest cycle decides the case: with one node or none, the subgraph is laid out
      // hierarchically as a whole.
      final NodeCursor nc = super_g.getLongestCycle ();
      final Subgraph nodeCursorSubgraph = new Subgraph ( graph, nc );
      if (nc.size () <= 1) {
         doHierarchicLayout ( graph, super_g );
      } else {
         // When the cycle contains every node of the subgraph, the circular layout alone is
         // enough.
         if (nc.size () == super_g.getSubgraph ().size ()) {
             doCircularLayout(graph, nodeCursorSubgraph, 30);
         } else {
             // The nodes outside the cycle are split into connected components, each handled as
             // one group.
             final NodeCursor nonCycleNodes = super_g.invertNodeCursor ( nc );
             final Subgraph nonCycle = new Subgraph ( graph, nonCycleNodes );
             final NodeCursor nonCycleComponents[] = nonCycle.getConnectedComponents ();
             final Vector collapsed = new Vector ();
             final Vector notCollapsed = new Vector ();
             for (int i = 0; i < nonCycleComponents.length; i++) {
                 final Subgraph nodeCursorSub = new Subgraph ( graph, nonCycleComponents[i] );
                 // Nur noch Edges, die aus Knoten der Kreises kommen, werden berücksichtigt:
                 final int outEdges = nodeCursorSub.incomingEdges ( nodeCursorSubgraph ).size () + nodeCursorSub.outgoingEdges ( nodeCursorSubgraph ).size ();
    
                 // A component joined to the cycle by at least two edges and with at most one node
                 // wider than 10 is collapsed into the cycle centre; e.g. a single wide node
                 // linked to two cycle nodes.
                 if (outEdges >= 2) {
                     //Count the nodes of the component that are not dummy nodes
                     final NodeCursor nIter = nodeCursorSub.nodes ();
                     int extNeighb = 0;
                     for (nIter.toFirst (); nIter.ok (); nIter.next ()) {
                         if (!isDummyNode ( graph, nIter.node () )) {
                             extNeighb++;
                         }
                     }
                     // The node count uses isDummyNode, so narrow nodes do not count toward the
                     // limit of one.
                     if (extNeighb <= 1) {
                         for (nIter.toFirst (); nIter.ok (); nIter.next ()) {
                             collapsed.add ( nIter.node () );
                         }
                     } else {
                         // Any other component becomes a ring node: it is laid out on its own and
                         // shrunk to a super node.
                         notCollapsed.add ( nodeCursorSub );
                     }
                 } else {
                     notCollapsed.add ( nodeCursorSub );
                 }
             }
             double radius = 70 * Math.sqrt ( collapsed.size () );
             doCircularLayout ( graph, nodeCursorSubgraph, radius );
    
             final Vector superNodes = new Vector ();
             for (int i = 0; i < notCollapsed.size (); i++) {
                 // Recursion comes before makeSuperNode so the super node takes the size of the
                 // finished sub-layout; each component is smaller than super_g because it excludes
                 // the cycle's two or more nodes, so recursion ends.
                 doComplexLayout ( graph, (Subgraph)notCollapsed.get ( i ) );
                 final Node superNode = makeSuperNode ( graph, (Subgraph)notCollapsed.get ( i ) );
                 superNodes.add ( superNode );
             }
             // Collapsed nodes are passed as centre nodes and super nodes as ring nodes.
             doForceDirectedLayout ( graph, nodeCursorSubgraph, collapsed, superNodes );
             // Moves each group to where its super node ended up and deletes the super nodes with
             // their temporary edges.
             replaceSuperNodes ( graph, superNodes );
    
             final Geometry nCycle = nodeCursorSubgraph.getGeometry ();
             // Ports are set only after all positions are final, because they depend on which side
             // of the cycle each node lies.
             setPorts ( graph, nodeCursorSubgraph, nCycle );
    
             // Adds bends only to edges between ring components and the cycle; edges to collapsed
             // nodes get none.
             for (int j = 0; j < notCollapsed.size (); j++) {
                 final Subgraph nodeCursorSub = (Subgraph)notCollapsed.get ( j );
                 final EdgeCursor outEdges = nodeCursorSub.outgoingEdges ( nodeCursorSubgraph );
                 final EdgeCursor inEdges = nodeCursorSub.incomingEdges ( nodeCursorSubgraph );
    
                 for (outEdges.toFirst (); outEdges.ok (); outEdges.next ()) {
                     final Node dest = outEdges.edge ().target ();
                     final Node src = outEdges.edge ().source ();
    
                     addBends ( graph, outEdges.edge (), src, dest, nCycle );
                 }
                 for (inEdges.toFirst (); inEdges.ok (); inEdges.next ()) {
    
                     final Node src = inEdges.edge ().source ();
                     final Node dest = inEdges.edge ().target ();
    
                     // The two loops swap the argument order, so addBends receives the target of
                     // outgoing edges and the source of incoming edges as its dest, where the
                     // bends start.
                     addBends ( graph, inEdges.edge (), dest, src, nCycle );
                 }
             }
         }
      }
   }

   /**
    * True when a reverse edge from target to source exists; for a self-loop the edge itself
    * counts.
    */
   boolean isBidirectional ( final Edge e ) {
      final Node src = e.source ();
      final Node tar = e.target ();

      return (tar.getEdgeTo ( src ) != null);
   }

   /**
    * Spreads the ports of edges leaving or entering g evenly along one side of each wider-than-10
    * node in g, in the order of their outer end nodes.
    */
   void setPorts ( final LayoutGraph graph, final Subgraph g, final Geometry g_c ) {
      final Hashtable edgeMap = new Hashtable ();
      final Hashtable edgeBiMap = new Hashtable ();

      // Outgoing edges are grouped under their source and counted as bidirectional when a reverse
      // edge exists.
      final EdgeCursor oEdges = g.outgoingEdges ();
      for (oEdges.toFirst (); oEdges.ok (); oEdges.next ()) {
         if (!edgeMap.containsKey ( oEdges.edge ().source () )) {
            edgeMap.put ( oEdges.edge ().source (), new Vector () );
         }
         
         if (!edgeBiMap.containsKey ( oEdges.edge ().source () )) {
            edgeBiMap.put ( oEdges.edge ().source (), new Integer( 0 ) );
         }
         ((Vector)edgeMap.get ( oEdges.edge ().source () )).add ( oEdges.edge () );
         if (isBidirectional ( oEdges.edge () )) {
            edgeBiMap.put ( oEdges.edge ().source (), new Integer( ((Integer)edgeBiMap.get ( oEdges.edge ().source () )).intValue() + 1) );
         }
      }
      // Incoming edges are grouped under their target; their bidirectional count stays 0, but
      // creating the entry keeps the lookup of bis below from failing.
      final EdgeCursor iEdges = g.incomingEdges ();
      for (iEdges.toFirst (); iEdges.ok (); iEdges.next ()) {
         if (!edgeMap.containsKey ( iEdges.edge ().target () )) {
            edgeMap.put ( iEdges.edge ().target (), new Vector () );
         }
         ((Vector)edgeMap.get ( iEdges.edge ().target () )).add ( iEdges.edge () );

         if (!edgeBiMap.containsKey ( iEdges.edge ().target () )) {
            edgeBiMap.put ( iEdges.edge ().target (), new Integer( 0 ) );
         }
      }
      final NodeCursor nc = g.nodes ();
      final EdgeComparator xComp = new EdgeComparator ( graph, g, true );
      final EdgeComparator yComp = new EdgeComparator ( graph, g, false );

      for (nc.toFirst (); nc.ok (); nc.next ()) {
         if (!isDummyNode ( graph, nc.node () )) {
            final Vector currentEdges = (Vector)edgeMap.get ( nc.node () );
            if (currentEdges != null) {
               final double x_c = graph.getCenterX ( nc.node () );
               final double y_c = graph.getCenterY ( nc.node () );
               double fourth = Math.PI / 4;
               // Nodes left or right of the cycle centre get their ports spread along y, nodes
               // above or below along x.
               double angle = Math.atan2 ( -(y_c - g_c.y), x_c - g_c.x );
               double delta;
               final int count = currentEdges.size ();
               final int bis = ((Integer)edgeBiMap.get ( nc.node () )).intValue ();
               // mons is the number of slots: each counted bidirectional edge shares a slot with
               // its reverse edge, so count - bis slots are needed.
               final int mons = count - bis;
               // assign y; (left and right side)
               if (-fourth < angle && angle <= fourth || (3 * fourth < angle || angle <= -3 * fourth)) {
                  // Sorting by the y of the outer ends keeps the ports in the same top-to-bottom
                  // order as the nodes they lead to.
                  Collections.sort ( currentEdges, yComp );
                  boolean pair = false;
                  delta = 0;
                  for (int i = 0; i < count; i++) {
                     Edge e = (Edge)currentEdges.get ( i );
                     EdgeLayout el = graph.getEdgeLayout ( e );
                     // The first edge of a bidirectional pair opens a slot and the second reuses
                     // it, so both get the same offset.
                     if (isBidirectional ( e )) {
                        if (pair) {
                           pair = false;
                        } else {
                           pair = true;
                           delta++;
                        }
                     } else {
                        delta++;
                     }

                     final Node n = nc.node ();
                     if (n == e.source ()) {
                        YPoint pSRel = graph.getSourcePointRel ( e );
                        // The offset runs from -0.5 to 0.5 times the height; e.g. three plain
                        // edges give delta 1, 2, 3 and offsets -0.25, 0 and 0.25 times the height;
                        // only y changes, x is kept.
                        final YPoint pSrc = new YPoint ( pSRel.getX (), (delta / (mons + 1) - 0.5) * graph.getHeight ( e.source () ) );

                        graph.setSourcePointRel ( e, pSrc );
                     } else {
                        final YPoint pTRel = graph.getTargetPointRel ( e );
                        final YPoint pTar = new YPoint ( pTRel.getX (), (delta / (mons + 1) - 0.5) * graph.getHeight ( e.target () ) );
                        graph.setTargetPointRel ( e, pTar );
                     }

                  }
               } else {
                  Collections.sort ( currentEdges, xComp );
                  boolean pair = false;
                  delta = 0;
                  for (int i = 0; i < count; i++) {
                     Edge e = (Edge)currentEdges.get ( i );
                     final EdgeLayout el = graph.getEdgeLayout ( e );
                     if (isBidirectional ( e )) {
                        if (pair) {
                           pair = false;
                        } else {
                           pair = true;
                           delta++;
                        }
                     } else {
                        delta++;
                     }

                     final Node n = nc.node ();
                     if (nc.node () == e.source ()) {
                        final YPoint pSRel = graph.getSourcePointRel ( e );
                        // Same spreading along the width for nodes above or below the cycle
                        // centre; only x changes.
                        final YPoint pSrc = new YPoint ( (delta / (mons + 1) - 0.5) * graph.getWidth ( e.source () ), pSRel.getY () );
                        graph.setSourcePointRel ( e, pSrc );
                     } else {
                        final YPoint pTRel = graph.getTargetPointRel ( e );
                        final YPoint pTar = new YPoint ( (delta / (mons + 1) - 0.5) * graph.getWidth ( e.target () ), pTRel.getY () );
                        graph.setTargetPointRel ( e, pTar );
                     }

                  }
               }

            }
         }
      }
   }

   /**
    * Adds one or two bends near dest so the edge leaves dest's port outward, away from the cycle
    * centre, before turning toward src; edges to nodes 10 wide or less get none.
    */
   void addBends ( final LayoutGraph graph, final Edge e, final Node src, final Node dest, final Geometry g ) {
     if (isDummyNode ( graph, dest )) {
         return;
      }
      final double srcX = graph.getCenterX ( src );
      final double srcY = graph.getCenterY ( src );
      double destX = graph.getCenterX ( dest );
      double destY = graph.getCenterY ( dest );

      // The sector is chosen from dest's centre relative to the cycle centre, before shifting to
      // the port position below.
      final double angle = Math.atan2 ( -(destY - g.y), destX - g.x );
      final EdgeLayout el = graph.getEdgeLayout ( e );
      if (dest == e.source ()) {
         destX += graph.getSourcePointRel ( e ).getX ();
         destY += graph.getSourcePointRel ( e ).getY ();
      } else {
         destX += graph.getTargetPointRel ( e ).getX ();
         destY += graph.getTargetPointRel ( e ).getY ();
      }
      double fourth = Math.PI / 4;
      double step = 45;
      double min = 40;
      if (-fourth < angle && angle <= fourth) {
         double t = 0;
         // The outward step is the gap to src, capped at 45; gaps under 40 use 45 instead: a gap
         // of 100 gives 45, 42 gives 42 and 10 gives 45.
         t = Math.min ( srcX - destX, step );
         if (t < min) {
            t = step;
         }
         el.addPoint ( destX + t, destY );
         // If the step overshoots src, a second bend moves 45 toward src's side; sign treats a
         // zero difference as -1.
         if (destX + t > srcX) {
            // When dest is the edge's source, the bends follow edge order and are simply appended.
            if (e.source () == dest) {
               el.addPoint ( destX + t, destY + sign ( srcY - destY ) * step );
            } else {
               // Otherwise dest is the target, so the new bend is put before the one just added,
               // keeping the port-side bend last along the edge.
               YPoint last = el.getPoint ( el.pointCount () - 1 );
               el.setPoint ( el.pointCount () - 1, destX + t, destY + sign ( srcY - destY ) * step );
               el.addPoint ( last.getX (), last.getY () );
            }
         }
      } else if (fourth < angle && angle <= 3 * fourth) {
         // Above the centre: the same steps upward, with y taking the role of x.
         double t = 0;
         t = Math.min ( destY - srcY, step );
         if (t < min) {
            t = step;
         }
         el.addPoint ( destX, destY - t );
         if (destY - t < srcY) {
            if (e.source () == dest) {
               el.addPoint ( destX + sign ( srcX - destX ) * step, destY - t );
            } else {
               YPoint last = el.getPoint ( el.pointCount () - 1 );
               el.setPoint ( el.pointCount () - 1, destX + sign ( srcX - destX ) * step, destY - t );
               el.addPoint ( last.getX (), last.getY () );
            }
         }
      } else if (3 * fourth < angle || angle <= -3 * fourth) {
         // Left of the centre: the steps mirrored toward negative x.
         double t = 0;
         t = Math.min ( destX - srcX, step );
         if (t < min) {
            t = step;
         }
         el.addPoint ( destX - t, destY );
         if (destX - t < srcX) {
            if (e.source () == dest) {
               el.addPoint ( destX - t, destY + sign ( srcY - destY ) * step );
            } else {
               YPoint last = el.getPoint ( el.pointCount () - 1 );
               el.setPoint ( el.pointCount () - 1, destX - t, destY + sign ( srcY - destY ) * step );
               el.addPoint ( last.getX (), last.getY () );
            }
         }
      } else {
         // downwards
         double t = 0;
         // Below the centre: the steps toward positive y.
         t = Math.min ( srcY - destY, step );
         if (t < min) {
            t = step;
         }
         el.addPoint ( destX, destY + t );
         if (destY + t > srcY) {
            if (e.source () == dest) {
               el.addPoint ( destX + sign ( srcX - destX ) * step, destY + t );
            } else {
               YPoint last = el.getPoint ( el.pointCount () - 1 );
               el.setPoint ( el.pointCount () - 1, destX + sign ( srcX - destX ) * step, destY + t );
               el.addPoint ( last.getX (), last.getY () );
            }
         }

      }
   }

   /**
    * Zero counts as negative, so this never returns 0.
    */
   int sign ( final double d ) {
      return d <= 0 ? -1 : 1;
   }

   /**
    * Moves each super node's subgraph to the super node's centre, then removes the super node,
    * which also removes the edges made by makeSuperNode.
    */
   void replaceSuperNodes ( final LayoutGraph graph, final Vector superNodes ) {
      for (int i = 0; i < superNodes.size (); i++) {
         final Node n = (Node)superNodes.get ( i );
         // Nodes that are not super nodes are skipped, which also ends the recursion below.
         if (superMap.containsKey ( n )) {
            final Subgraph existentNode = (Subgraph)superMap.get ( n );
            final double x = graph.getCenterX ( n );
            final double y = graph.getCenterY ( n );
            existentNode.moveTo ( x, y );

            // Handles any node of the moved subgraph that is itself still a key of superMap.
            replaceSuperNodes ( graph, nodeCursor2Vector ( existentNode.nodes () ) );
            superMap.remove ( n );
            graph.removeNode ( n );
         }
      }
   }

   public Node makeSuperNode ( final LayoutGraph graph, final Subgraph nodeCursorSub ) {

      //retrieve connecting edges
      final EdgeCursor outEdges = nodeCursorSub.outgoingEdges ();
      final EdgeCursor inEdges = nodeCursorSub.incomingEdges ();
      final Node mNode = graph.createNode ();

      //connect the super node to the outside neighbours
      for (outEdges.toFirst (); outEdges.ok (); outEdges.next ()) {
         final Node target = outEdges.edge ().target ();
         // The new edges keep the original directions, so the force layout and getCenterOfMass see
         // the same neighbours as the subgraph did.
         graph.createEdge ( mNode, target );
      }
      for (inEdges.toFirst (); inEdges.ok (); inEdges.next ()) {
         final Node source = inEdges.edge ().source ();
         graph.createEdge ( source, mNode );
      }
      final Geometry geo = nodeCursorSub.getGeometry ();
      graph.setSize ( mNode, geo.width, geo.height );
      graph.setCenter ( mNode, geo.x, geo.y );

      superMap.put ( mNode, nodeCursorSub );

      return mNode;

   }

   /**
    * Gap between the ranges [x1, x2] and [gx1, gx2], or 0 when they overlap; e.g. [0, 10] and [15,
    * 20] give 5.
    */
   double deltaX ( final double x1, final double x2, final double gx1, final double gx2 ) {
      if (gx1 > x2) {
         return gx1 - x2;
      } else if (x1 > gx2) {
         return x1 - gx2;
      } else {
         return 0;
      }
   }

   double deltaY ( final double y1, final double y2, final double gy1, final double gy2 ) {
      if (gy1 > y2) {
         return gy1 - y2;
      } else if (y1 > gy2) {
         return y1 - gy2;
      } else {
         return 0;
      }
   }

   //distance from the given point to the bounding box of the node
   double distance ( final LayoutGraph graph, final Node n, final double x, final double y ) {
      // The full width and height are halved below to get the box edges.
      final double x_c = graph.getCenterX ( n );
      final double y_c = graph.getCenterY ( n );
      final double w_h = graph.getWidth ( n );
      final double h_h = graph.getHeight ( n );

      // Passing the point twice turns it into a zero-width range; e.g. a 20x10 node at (0, 0) and
      // the point (30, 0) give 20 on x and 0 on y, so the distance is 20.
      final double delta_x = deltaX ( x_c - w_h / 2, x_c + w_h / 2, x, x );
      final double delta_y = deltaY ( y_c - h_h / 2, y_c + h_h / 2, y, y );

      return Math.sqrt ( delta_x * delta_x + delta_y * delta_y );
   }

   /**
    * Only the width decides: any node 10 wide or less counts as a dummy, whatever its height.
    */
   boolean isDummyNode ( final LayoutGraph graph, final Node n ) {
        if (graph.getWidth ( n ) <= 10) {
            return true;
         }
         return false;
   }

   /**
    * Orders edges by the position of their end outside the subgraph, on x or y depending on
    * compareX.
    */
   class EdgeComparator implements Comparator {
      boolean   compareX;
      Subgraph  subgraph;
      LayoutGraph graph;

      /**
       * Compares two edges by the x or y center of their end node that lies outside the subgraph.
       */
      public int compare ( final Object e1o, final Object e2o ) {
         Edge e1 = (Edge)e1o;
         Edge e2 = (Edge)e2o;

         Node t1, t2;
         // When both ends lie in the subgraph, the target is used.
         if (!subgraph.contains ( e1.source () )) {
            t1 = e1.source ();
         } else {
            t1 = e1.target ();
         }
         if (!subgraph.contains ( e2.source () )) {
            t2 = e2.source ();
         } else {
            t2 = e2.target ();
         }

         // Equal coordinates compare as -1 because sign never returns 0.
         if (compareX) {
            return sign ( graph.getCenterX ( t1 ) - graph.getCenterX ( t2 ) );
         } else {
            return sign ( graph.getCenterY ( t1 ) - graph.getCenterY ( t2 ) );
         }
      }

      /**
       * c_X true sorts by x centres, false by y centres.
       */
      EdgeComparator ( final LayoutGraph g, final Subgraph s, final boolean c_X ) {
         graph = g;
         compareX = c_X;
         subgraph = s;
      }
   }

   /**
    * With no core layout reported and an empty doLayoutCore, all layout happens in doLayout.
    */
   public boolean canLayoutCore ( final LayoutGraph graph ) {
      return false;
   }

   public void doLayoutCore ( final LayoutGraph graph ) {
      // do nothing.
   }

}
