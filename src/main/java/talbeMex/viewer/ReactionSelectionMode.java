/*
 * Edge selection mode in which releasing the left button on an edge selects the whole reaction
 * owning it.
 */
package talbeMex.viewer;

import y.base.Edge;

import yext.control.EdgeSelectionMode;

/**
 * This selection mode selects the reaction represtation
 * for a hit edge
 */
public class ReactionSelectionMode extends EdgeSelectionMode
{

    public ReactionSelectionMode()
    {
    }

    /**
     * Clears the selection, selects the hit edge's reaction through PathwayView, then repaints.
     */
    public void mouseReleasedLeft(double x, double y)
    {
        PathwayView pview = (PathwayView) view;
        if (getCoveredType() == EDGE_PRESS)
        {
            getGraph2D().unselectAll();

            Edge hit = getLastHitInfo().getHitEdge();

            pview.setSelected(pview.getReaction(hit), true);
            getGraph2D().updateViews();
        }
    }

    /**
     * Left empty, so shift-release does nothing.
     */
    public void mouseShiftReleasedLeft(double x, double y)
    {
    }
}
