package talbeMex.layout;

import y.base.YCursor;
import y.base.YList;

/**
 * Forwards each new diagram to every registered container in the order they were added.
 */
public class ReactionNetDiagramDispatcher implements ReactionNetDiagramContainer {

	private YList   containers;
	private ReactionNetDiagram diagram;
	
	public ReactionNetDiagramDispatcher() {
		containers = new YList();
	}

	/**
	 * The same container can be added twice and is then notified twice.
	 */
	public void add(ReactionNetDiagramContainer container){
		containers.add(container);
	}
	
	public void remove(ReactionNetDiagramContainer container){
		containers.remove(container);
	}
	
	/**
	 * Each container is asked first, so one that keeps its own state, such as the view with the
	 * positions moved in it, writes that state into the diagram before it is handed out.
	 */
	public ReactionNetDiagram getReactionNetDiagram() {
		for (YCursor cu = containers.cursor(); cu.ok(); cu.next()) {
			((ReactionNetDiagramContainer)cu.current()).getReactionNetDiagram();
		}
		return diagram;
	}

	/**
	 * Stored before forwarding, so containers that read back from the dispatcher see the new
	 * diagram.
	 */
	public void setReactionNetDiagram(ReactionNetDiagram _diagram) {
		diagram = _diagram;
		for (YCursor cu = containers.cursor(); cu.ok(); cu.next()) {
			((ReactionNetDiagramContainer)cu.current()).setReactionNetDiagram(diagram);
		}
	}

}
