/*
 * Lays out a whole diagram in two passes. First it wraps the diagram in a LayoutGraphAdapter, runs
 * PathwayLayouter on that adapter and commits the result. Then it hands the same diagram to the
 * labeling algorithm. Any selection is ignored, and the options carry only an empty "Basic"
 * section.
 */
package talbeMex.autolayout.beckerrojas;

import y.base.YCursor;
import y.option.OptionHandler;
import y.util.D;

import talbeMex.autolayout.AbstractLayoutAlgorithm;
import talbeMex.autolayout.LayoutGraphAdapter;
import talbeMex.autolayout.beckerrojas.pathwayLayout.PathwayLayouter;
import talbeMex.autolayout.labeling.LabelingAlgorithm;

public class BeckerRojasLayouter extends AbstractLayoutAlgorithm
{
	protected LabelingAlgorithm labeling = null;
	public BeckerRojasLayouter()
	{
		labeling = new LabelingAlgorithm();
		name = "Becker-Rojas";
		System.out.println(name);
	}

	public void doLayout()
	{
	    D.bug(this, "--> Becker-Rojas layout");    
	    LayoutGraphAdapter g = new LayoutGraphAdapter( diagram );
		PathwayLayouter pathwayLayoutMode = new PathwayLayouter();
		pathwayLayoutMode.doLayout(g);
		g.commitLayout();
		labeling.setReactionNetDiagram( diagram );
		labeling.doLayout();
	}

    public void setOptions(OptionHandler options)
    {
        // do nothing
    }

    public OptionHandler getOptions()
    {
        // A new handler is built on each call and setOptions discards whatever it is given, so no
        // option value is kept between calls.
        OptionHandler options = new OptionHandler("BeckerRojas Layout");
        options.useSection("Basic");
        return options;
    }

	@Override
	public void doLayout(YCursor selection) 
	{
		// ignore the selection, just layout the whole graph
		doLayout();
	}
}
