package yext.diagram;

/**
 * A deferred action, queued on a TreeNode and run when that node becomes the displayed root.
 */
public interface Command
{
    /**
     * Takes no arguments, so a command must carry whatever state it needs.
     */
    public void execute();
}
