package talbeMex.browser;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.swing.JDialog;

import y.option.OptionHandler;
import y.view.Graph2DView;

import talbeMex.autolayout.AbstractLayoutAlgorithm;
import talbeMex.autolayout.LayoutAlgorithm;
import talbeMex.io.IODispatcher;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.viewer.PathwayView;

import yext.action.ViewAction;

/**
 * Some action classes for the Pathway Browser.
 */
public class BrowserActions {

	/**
	 * Base class for all IO-Actions.
	 */
	public static abstract class IOAction implements ActionListener {
		private IODispatcher dispatcher;
		/**
		 * getIODispatcher is null until setIODispatcher is called, which BrowserControl.init does
		 * for every IOAction created.
		 */
		public abstract void actionPerformed(ActionEvent ae);

		public void setIODispatcher(IODispatcher _dispatcher) {
			dispatcher = _dispatcher;
		}
		public IODispatcher getIODispatcher() {
			return dispatcher;
		}
	}

	/**
	 * action to open a map
	 */
	public static class OpenAction extends IOAction {
		public void actionPerformed(ActionEvent ae) {
			getIODispatcher().showOpenDialog();
		}
	}

	/**
	 * action to save a map as
	 */
	public static class SaveAsAction extends IOAction {
		public void actionPerformed(ActionEvent ae) {
			getIODispatcher().showSaveAsDialog();
		}
	}

	/**
	 * action to export a map
	 */
	public static class ExportAction extends IOAction {
		public void actionPerformed(ActionEvent ae) {
			getIODispatcher().showExportDialog();
		}
	}

	/**
	  * action to print a pathway view
	  */
	public static class PrintAction extends ViewAction implements Printable {
		public void actionPerformed(ActionEvent e) {
			PrinterJob printJob = PrinterJob.getPrinterJob();
			// The page format returned by this dialog is not used; printing relies on the printer
			// job's own settings.
			printJob.pageDialog(printJob.defaultPage());
			printJob.setPrintable(this);
			if (printJob.printDialog()) {
				try {
					printJob.print();
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}

		public int print(Graphics g, PageFormat pf, int pi) throws PrinterException {
			// Returning NO_SUCH_PAGE from the second page on makes this a single-page print.
			if (pi >= 1) {
				return NO_SUCH_PAGE;
			}

			Graph2DView view = getGraph2DView();
			// The view component is painted as it is, without any scaling to the page format.
			view.getComponent().print(g);

			return PAGE_EXISTS;
		}
	}

	/**
	 * action to perform a complete layout on
	 * a pathway view, using the given algorithm
	 */
	public static class GlobalLayoutAction extends ViewAction {
		private LayoutAlgorithm layouter;

		public GlobalLayoutAction(LayoutAlgorithm al) {
			layouter = al;
		}

		public void actionPerformed(ActionEvent ae) {
			// Assumes the view is a PathwayView; any other Graph2DView causes a
			// ClassCastException.
			PathwayView pview = (PathwayView) getGraph2DView();

			ReactionNetDiagram dia = pview.getReactionNetDiagram();
			// The diagram is set on each run so the layout algorithm always works on the view's
			// current diagram.
			layouter.setReactionNetDiagram(dia);
			layouter.doLayout();
			pview.fitContent();
			pview.updateAll();
		}
	}

	/**
	 * action to perform a layout of the selected compounds of
	 * a pathway view, using the given algorithm
	 */
	public static class PartLayoutAction extends ViewAction {
		private AbstractLayoutAlgorithm layouter;

		public PartLayoutAction(AbstractLayoutAlgorithm al) {
			layouter = al;
		}

		public void actionPerformed(ActionEvent ae) {
			PathwayView pview = (PathwayView) getGraph2DView();

			ReactionNetDiagram dia = pview.getReactionNetDiagram();
			layouter.setReactionNetDiagram(dia);
			// Only the selected compounds are laid out; the view is then fitted so the result is
			// visible.
			layouter.doLayout(pview.getSelectedCompounds());
			pview.fitContent();
			pview.updateAll();
		}
	}

	/**
	 * action to perform a complete layout on
	 * a pathway view
	 */
	public static class PathwayViewGlobalLayoutAction extends ViewAction {
		public PathwayViewGlobalLayoutAction() {
		}

		public void actionPerformed(ActionEvent ae) {
			PathwayView pview = (PathwayView) getGraph2DView();

			pview.executeLayout();
			pview.fitContent();
			pview.updateAll();
		}
	}

	/**
	 * action to show the options for the next to be executed layout
	 * of a pathway view
	 */
	public static class PathwayViewLayoutOptionAction extends ViewAction {
		public PathwayViewLayoutOptionAction() {
		}

		public void actionPerformed(ActionEvent ae) {
			PathwayView pview = (PathwayView) getGraph2DView();

			Frame frame = pview.getFrame();

			AbstractLayoutAlgorithm layouter = pview.getLayoutAlgorithm();
			OptionHandler oh = layouter.getOptions();

			// The edited options are written back after the editor is closed.
			oh.showEditor(frame);
			layouter.setOptions(oh);
		}
	}

	/**
	 * action to display the options of the specified layout algorithm
	 */
	public static class LayoutOptionAction extends ViewAction {
		private AbstractLayoutAlgorithm layouter;

		public LayoutOptionAction(AbstractLayoutAlgorithm al) {
			layouter = al;
		}

		public void actionPerformed(ActionEvent ae) {
			Frame frame = getGraph2DView().getFrame();

			OptionHandler oh = layouter.getOptions();
			oh.showEditor(frame);
			layouter.setOptions(oh);
		}
	}

	/**
	 * action to perform the labeling algorithm on a pathway view
	 */
	public static class GlobalLabelingAction extends ViewAction {
		public GlobalLabelingAction() {
		}

		public void actionPerformed(ActionEvent ae) {
			PathwayView pview = (PathwayView) getGraph2DView();

			// false lays out all labels here; PartLabelingAction passes true.
			pview.doLabeling(false);
			pview.updateAll();
		}
	}

	/**
	 * action to perform the labeling algorithm on a pathway view
	 */
	public static class PartLabelingAction extends ViewAction {

		public PartLabelingAction() {
		}
		public void actionPerformed(ActionEvent ae) {
			PathwayView pview = (PathwayView) getGraph2DView();

			pview.doLabeling(true);
			pview.updateAll();
		}
	}

	/**
	 * action to exit browser
	 */
	public static class ExitAction implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			System.exit(0);
		}
	}

	/**
	 * action to change show catalysts property of a PathwayView
	 */
	public static class ShowEnzymsAction extends ViewAction {
		public ShowEnzymsAction() {
		}
		public void actionPerformed(ActionEvent ae) {
			PathwayView pview = (PathwayView) getGraph2DView();

			pview.setShowCatalysts(!pview.getShowCatalysts());
			pview.updateView();
		}
	}

	/**
	 * action to change show cocompounds property of a PathwayView
	 */
	public static class ShowCoCompoundsAction extends ViewAction {
		public ShowCoCompoundsAction() {
		}

		public void actionPerformed(ActionEvent ae) {
			PathwayView pview = (PathwayView) getGraph2DView();

			pview.setShowCoCompounds(!pview.getShowCoCompounds());
			pview.updateView();
		}
	}

	/**
	 * action to change style property of a PathwayView
	 */
	public static class SetStyleAction extends ViewAction {
		private int style;

		public SetStyleAction(int s) {
			style = s;
		}

		public void actionPerformed(ActionEvent ae) {
			PathwayView pview = (PathwayView) getGraph2DView();
			pview.setStyle(style);
			// Labels are computed again after a style change, since node shapes and sizes may have
			// changed.
			pview.doLabeling();
			pview.updateView();
		}
	}

	/**
	 * action to change edge Type property of a PathwayView
	 */
	public static class SetEdgeTypeAction extends ViewAction {
		private int edgeType;

		public SetEdgeTypeAction(int _edgeType) {
			edgeType = _edgeType;
		}

		public void actionPerformed(ActionEvent ae) {
			PathwayView pview = (PathwayView) getGraph2DView();
			pview.setEdgeType(edgeType);
			pview.updateView();
		}
	}

	/**
	 * action to change the reaction style property of a PathwayView
	 */
	public static class SetReactionStyleAction extends ViewAction {
		private int style;

		public SetReactionStyleAction(int s) {
			style = s;
		}

		public void actionPerformed(ActionEvent ae) {
			PathwayView pview = (PathwayView) getGraph2DView();
			pview.setReactionStyle(style);
			pview.updateView();
		}
	}

	/**
	 * action to show a property change component frame
	 * and register it to a PathwayView.
	 */
	public static class ShowPropertyChangeComponentFrameAction extends ViewAction {
		private String propertyName;
		private PropertyChangeListenerComponent component;

		public ShowPropertyChangeComponentFrameAction(PropertyChangeListenerComponent _component, String _propertyName) {
			component = _component;
			propertyName = _propertyName;
		}

		public void actionPerformed(ActionEvent ae) {
			// The listener is registered once however often this action runs; repeated use opens
			// another dialog, which takes the component from the earlier one.
			getGraph2DView().removePropertyChangeListener(propertyName, component);
			getGraph2DView().addPropertyChangeListener(propertyName, component);
			JDialog frame = new JDialog();
			frame.setTitle(component.getTitle());
			frame.getContentPane().add(component.getComponent(), BorderLayout.CENTER);
			frame.pack();
			frame.show();
		}
	}
}
