/*
 * Runs an organic force-directed layout on a reaction diagram. First, MultipleReactionsTool merges
 * reactions that share their main compounds into one. The reduced diagram is then laid out through
 * a graph adapter and the positions are written back. The tool then draws the merged reactions as
 * parallel lines beside the reaction kept in their place, and labels are placed last. The
 * preferred edge length, 120 by default, is the only setting, taken from an option handler or the
 * setter.
 */
package talbeMex.autolayout.forcedirected;

import y.base.YCursor;
import y.layout.organic.OrganicLayouter;
import y.option.OptionHandler;
import y.util.D;

import talbeMex.autolayout.AbstractLayoutAlgorithm;
import talbeMex.autolayout.LayoutGraphAdapter;
import talbeMex.autolayout.labeling.LabelingAlgorithm;
import talbeMex.layout.ReactionNetDiagram;

public class ForceDirectedLayouter extends AbstractLayoutAlgorithm {

    protected LabelingAlgorithm labeling;
    private int preferredEdgeLenght = 120;

    /** Creates a new instance of ForceDirectedLayouter */
    public ForceDirectedLayouter() {
        labeling = new LabelingAlgorithm();
        name = "Force-Directed";
    }

    public OptionHandler getOptions() {
        OptionHandler options = new OptionHandler("Organic Layout");
        options.useSection("Basic");

        // The current length is offered as the default, and the option dialog limits it to the
        // range 20 to 500.
        options.addInt("Edge Length", preferredEdgeLenght, 20, 500);

        return options;
    }

    public void setOptions(OptionHandler options) {
        preferredEdgeLenght = options.getInt("Edge Length");
    }

    /**
     * Zero is rejected along with negative lengths, both with a RuntimeException.
     */
    public void setPreferredEdgeLength(final int _prefferedEdgeLength) {
        if (_prefferedEdgeLength <= 0) {
            throw new RuntimeException("ForceDirectedLayouter: Tried to set negative preferredEdgeLength");
        }
        this.preferredEdgeLenght = _prefferedEdgeLength;
    }

    public int getPreferredEdgeLength() {
        return preferredEdgeLenght;
    }

    public void doLayout() {
        doLayout(null);
    }

    public void doLayout(YCursor subset) {
        D.bug(this, "--> organic layout");

        // One tool instance must serve the whole method, because routeMultipleReactions replays
        // the groups recorded by removeMultipleReactions.
        MultipleReactionsTool mrt = new MultipleReactionsTool();
        mrt.setMPDiagram(diagram);
        // remove the equal reactions 
        ReactionNetDiagram newDia = mrt.removeMultipleReactions();

        LayoutGraphAdapter adapter = new LayoutGraphAdapter(newDia);

        OrganicLayouter organic = new OrganicLayouter();
        organic.setPreferredEdgeLength(preferredEdgeLenght);
        if (subset != null) {
            adapter.setNodeSelection(subset);
            // only the selected nodes are laid out
            organic.setSphereOfAction((byte) 2);
        } else {
            // the whole graph is laid out
            organic.setSphereOfAction((byte) 0);
        }
        organic.doLayout(adapter);
        // Positions must be written back before the parallel routing reads the reaction layouts.
        adapter.commitLayout();
        // add again multiple reactions to defined line paths
        mrt.routeMultipleReactions();
        labeling.setReactionNetDiagram(newDia);
        labeling.doLayout();
    }
}
