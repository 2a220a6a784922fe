/*
 * Queued command that, when executed, runs the stored layouter over the stored diagram through
 * doUnsafeLayout.
 */
package yext.diagram;

import y.layout.Layouter;

public class LayoutCommand
    implements Command
{
  private Diagram diagram;
  private Layouter layouter;


  public LayoutCommand(Diagram _diagram, Layouter _layouter)
  {
    diagram = _diagram;
    layouter = _layouter;
  }

  public void execute()
  {
    diagram.doUnsafeLayout(layouter);
  }
}
