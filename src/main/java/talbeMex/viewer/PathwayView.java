/*
 * Shows a reaction net in a yFiles Graph2DView. It fills a FlatDiagram with compound and reaction
 * representations built by a RepresentationFactory, and acts as the layout and rendering info for
 * the ReactionNetDiagram it shows whenever that diagram brings none of its own.
 * setReactionNetDiagram is the entry point: it copies styles, builds the entities, then either
 * sizes compounds or applies the stored layout, optionally runs an automatic layout, applies
 * rendering info and fits the view. The layoutBuffered flag marks a diagram with a separate layout
 * object; getReactionNetDiagram then copies view positions into it, and updateLayout copies that
 * layout back after layout or labeling algorithms run. The style, edge type and visibility setters
 * update the factory for future representations, push the change to existing ones and fire
 * property change events.
 */
package talbeMex.viewer;

import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import y.base.Edge;
import y.base.Node;
import y.base.YCursor;
import y.base.YList;
import y.view.Graph2DView;

import talbeMex.autolayout.AbstractLayoutAlgorithm;
import talbeMex.autolayout.labeling.LabelingAlgorithm;
import talbeMex.base.Compound;
import talbeMex.base.Reaction;
import talbeMex.base.ReactionNet;
import talbeMex.layout.CompoundLayout;
import talbeMex.layout.CompoundRenderingInfo;
import talbeMex.layout.LayoutUtil;
import talbeMex.layout.ReactionLayout;
import talbeMex.layout.ReactionNetDiagram;
import talbeMex.layout.ReactionNetDiagramContainer;
import talbeMex.layout.ReactionNetLayout;
import talbeMex.layout.ReactionNetRenderingInfo;
import talbeMex.layout.ReactionRenderingInfo;

import yext.diagram.Diagram;
import yext.diagram.FlatDiagram;

/**
 * A view for reaction nets.
 */
public class PathwayView extends Graph2DView implements
		ReactionNetDiagramContainer, ReactionNetLayout,
		ReactionNetRenderingInfo {
	
	/**
	 * Builds the representations that baseDiagram creates; its style, edge type and reaction style
	 * are kept equal to this view's fields so entities added later match the ones already shown.
	 */
	private RepresentationFactory factory;
	
	/**
	 * The reaction net this graph represents
	 */
	private ReactionNetDiagram diagram;
    
    /**
     * The underlying diagram holding the representations
     */
    private Diagram baseDiagram;

	//Rendering info
	private int style = ReactionNetDiagram.BOEHRINGER_STYLE;
	/**
	 * Defaults handed to the factory in setRepresentationFactory, before any diagram is set.
	 */
	private int reactionStyle = ReactionNetDiagram.EDGE_BASED_REACTION_STYLE;
	private int edgeType = ReactionRepresentation.EDGETYPE_POLYLINE;

	/**
	 * Whether catalysts and co-compounds are present in baseDiagram; initReactionNet reapplies
	 * both flags each time a net is loaded.
	 */
	private boolean showCatalysts = true;
	private boolean showCoCompounds = true;
	
	/**
	 * True when the diagram arrived with its own ReactionNetLayout, so view positions and that
	 * layout are two copies that prepareReactionNetLayout and updateLayout keep in step; false
	 * when this view is itself the diagram's layout.
	 */
	private boolean layoutBuffered = false;

	private boolean automaticLabeling = false;
	private boolean automaticLayout = false;

	/**
	 * Stays null until set; setReactionNetDiagram runs it only when it is non-null and
	 * automaticLayout is on.
	 */
	private AbstractLayoutAlgorithm layoutAlgorithm = null;
	private LabelingAlgorithm labelingAlgorithm = new LabelingAlgorithm();

      /**
       * baseDiagram must exist before setRepresentationFactory, which hands the factory to it; its
       * Graph2D then becomes the displayed graph, so every entity added to baseDiagram appears
       * here, with edges painted beneath nodes.
       */
      public PathwayView() {
              baseDiagram = new FlatDiagram();
              setRepresentationFactory(new RepresentationFactory());
              setDrawEdgesFirst(true);
              setGraph2D(baseDiagram.getGraph2D());
      }
      
      /**
       * Pushes the current style fields into the new factory so that a replacement factory starts
       * with the view's present settings.
       */
      public void setRepresentationFactory(RepresentationFactory factory){
    	  this.factory = factory;
    	  baseDiagram.setRepresentationFactory(factory);
    	  factory.setStyle(style);
    	  factory.setEdgeType(edgeType);
    	  factory.setReactionStyle(reactionStyle);
      }

      /*
       * ReactionNetDiagramContainer implementation:
       * gets the diagram and prepares the layout for storing
       */
      public ReactionNetDiagram getReactionNetDiagram() {
    	  // Syncs view positions into a buffered layout first, so the caller gets a diagram whose
    	  // layout matches what is on screen.
    	  prepareReactionNetLayout();
    	  diagram.setStyle(getStyle());
    	  diagram.setReactionStyle(getReactionStyle());
          return diagram;
      }

      /**
       * sets this to a new reaction net map
       */
      public void setReactionNetDiagram(ReactionNetDiagram _pathwayMap) {
              // A null diagram only clears the reference; the entities already in baseDiagram and
              // the view stay as they were.
              diagram = _pathwayMap;
              if (diagram == null) {
                      return;
              }
              // A stored NO_GLOBAL_STYLE is treated as unset, and the view's current style is
              // written into the diagram instead.
              if (diagram.getStyle() != ReactionNetDiagram.NO_GLOBAL_STYLE) {
                  setStyle(diagram.getStyle(), false);
              } else {
            	  diagram.setStyle(getStyle());
              }
              // apply is false because the representations do not exist yet; initReactionNet
              // creates them through the factory, which already holds the new styles.
              setReactionStyle(diagram.getReactionStyle(), false);
              ReactionNetLayout layout = diagram.getReactionNetLayout();
              ReactionNetRenderingInfo rendering = diagram
                              .getPathwayRenderingInfo();
              // Must happen before initReactionNet: the show setters it calls reach setShowValue,
              // which reads diagram.getReactionNetLayout() for each compound it adds.
              if (layout == null) {
            	  diagram.setReactionNetLayout(this);
              }
              if (rendering == null) {
            	    diagram.setPathwayRenderingInfo(this);
              }
              initReactionNet(diagram.getReactionNet());
              // With no stored layout this view is the layout, so compounds only get a size fitted
              // to their content.
              if (layout == null) {
            	  layoutBuffered = false;
            	  diagram.setReactionNetLayout(this);
                  Iterator it = diagram.getReactionNet().compounds();
                  while (it.hasNext()) {
                	  CompoundRepresentation rep = getRepresentation((Compound)it.next());
                	  rep.adaptSize();
                  }
              } else {
              	  // For example, a diagram loaded with saved positions takes this branch, and
              	  // those positions are copied into the freshly built representations.
              	  layoutBuffered = true;
                  applyReactionNetLayout(layout);
              }
              // Runs after positions are in place; updateLayout copies the algorithm's result back
              // into the view when the layout is buffered.
              if (automaticLayout && layoutAlgorithm != null) {
                  layoutAlgorithm.setReactionNetDiagram(diagram);
                  layoutAlgorithm.doLayout();
                  updateLayout();
              }
              // Rendering info is copied only when the diagram brought its own; otherwise this
              // view already is the rendering info.
              if (rendering != null) {
            	  applyReactionNetRenderingInfo(rendering);
              }
              // Scrolls and zooms so the whole graph is visible, then repaints.
              fitContent();
              updateView();
      }

      public void setReactionNet(ReactionNet _topology) {
              // Wraps the bare net in a new diagram and sends it through the same path as any
              // other diagram.
              setReactionNetDiagram(new ReactionNetDiagram(_topology, null));
      }

      /**
       * Requires a diagram to have been set.
       */
      public ReactionNet getReactionNet() {
              return diagram.getReactionNet();
      }

      /**
       * Entities are added in order: plain compounds, then catalysts and co-compounds through the
       * show setters (only if showing), then reactions.
       */
      protected void initReactionNet(ReactionNet topology) {
    	  ModelAdapter model = new ModelAdapter(topology);
    	  baseDiagram.setModel(model);
          Iterator it = topology.compounds();
          while (it.hasNext()) {
        	  Compound comp = (Compound) it.next();
        	  baseDiagram.addEntity(comp, RepresentationFactory.COMPOUND, null);
          }
          setShowCatalysts(showCatalysts);
          setShowCoCompounds(showCoCompounds);
          Iterator it1 = topology.reactions();
          while (it1.hasNext()) {
                  Reaction reac = (Reaction) it1.next();
            	  baseDiagram.addEntity(reac, RepresentationFactory.REACTION, null);
          }
      }

      /*
       * applying layout and rendering info to this view
       */
      public void applyReactionNetLayout(ReactionNetLayout layout) {
              // Copies from the given layout into this view, which is the target here.
              LayoutUtil.applyLayout(diagram.getReactionNet(), layout, this, showCatalysts, showCoCompounds);
      }

      public void applyReactionNetRenderingInfo(ReactionNetRenderingInfo rendering) {
              LayoutUtil.applyRendering(diagram.getReactionNet(), rendering, this, showCatalysts, showCoCompounds);
      }

      protected void prepareReactionNetLayout() {
              if (!layoutBuffered) {
                      return;
              }
              // Opposite direction to applyReactionNetLayout: this view is the source and the
              // diagram's own layout is the target.
              LayoutUtil.applyLayout(diagram.getReactionNet(), this, diagram.getReactionNetLayout(), showCatalysts, showCoCompounds);
      }

      public int getStyle() {
              return style;
      }

      public void setStyle(int _style) {
              setStyle(_style, true);
      }
      /**
       * With apply false the representations are left alone, but listeners are still told; the int
       * form of firePropertyChange sends nothing when the old and new styles are equal.
       */
      protected void setStyle(int _style, boolean apply) {
              int oldStyle = style;
              style =  _style;
              factory.setStyle(style);
              if (apply && diagram != null) {
        		applyStyle();
              }
              firePropertyChange("Style", oldStyle, style);
      }

      /**
       * Each representation is refreshed by update(null, null) after its style changes; compounds
       * are expected to be represented, while catalysts may be hidden and thus absent, hence the
       * null check.
       */
      protected void applyStyle() {
              ReactionNet pathway = diagram.getReactionNet();
              Iterator it = pathway.compounds();
              while (it.hasNext()) {
                  Compound comp = (Compound) it.next();
                  CompoundRepresentation rep = getRepresentation(comp);
                  rep.setStyle(getStyle());
                  rep.update(null, null);
              }
              Iterator it1 = pathway.catalysts();
              while (it1.hasNext()) {
                  Compound comp = (Compound) it1.next();
                  CompoundRepresentation rep = getRepresentation(comp);
                  if (rep != null) {
                      rep.setStyle(getStyle());
                      rep.update(null, null);
                  }
              }
      }

      /**
       * The factory is updated before the early returns, so reactions created later still get the
       * new edge type even when no net is loaded.
       */
      public void setEdgeType(int _value) {
              int oldEdgeType = edgeType;
              edgeType = _value;
              firePropertyChange("EdgeType", oldEdgeType, edgeType);
              factory.setEdgeType(edgeType);
              if (diagram == null) {
            	   return;
              }
              ReactionNet pathway = diagram.getReactionNet();
              if (pathway == null) {
            	   return;
              }
              Iterator it = pathway.reactions();
              while (it.hasNext()) {
            	      Reaction reaction = (Reaction) it.next();
            	      ReactionRepresentation rep = getRepresentation(reaction);
            	      rep.setEdgeType(edgeType);
            	      rep.update(null, null);
              }
      }

      public int getEdgeType() {
              return edgeType;
      }

      public void setReactionStyle(int _reactionStyle) {
              setReactionStyle(_reactionStyle, true);
      }
      /**
       * applyReactionStyle itself returns when no diagram or net exists, so this can run before
       * any net is shown.
       */
      protected void setReactionStyle(int _reactionStyle, boolean apply) {
              int oldReactionStyle = reactionStyle;
              reactionStyle = _reactionStyle;
              if (apply) {
            	  applyReactionStyle();
              }
              firePropertyChange("ReactionStyle", oldReactionStyle, reactionStyle);
              factory.setReactionStyle(reactionStyle);
      }
      protected void applyReactionStyle() {
              if (diagram == null) {
            	   return;
              }
              ReactionNet pathway = diagram.getReactionNet();
              if (pathway == null) {
            	   return;
              }
              Iterator it = pathway.reactions();
              while (it.hasNext()) {
            	      Reaction reaction = (Reaction) it.next();
            	      ReactionRepresentation rep = getRepresentation(reaction);
            	      rep.setReactionStyle(reactionStyle);
            	      rep.update(null, null);
              }
      }
      public int getReactionStyle() {
                return reactionStyle;
        }

      /**
       * With no diagram only the flag is stored; initReactionNet applies it once a net is loaded.
       * Listeners must use the name "ShowEnzyms".
       */
      public void setShowCatalysts(boolean value) {
              if (diagram != null) {
                      setShowValue(diagram.getReactionNet().catalysts(), RepresentationFactory.CATALYST, value);
              }
              boolean oldValue = showCatalysts;
              showCatalysts = value;
              firePropertyChange("ShowEnzyms", oldValue, value);
      }

      public boolean getShowCatalysts() {
              return showCatalysts;
      }

      /**
       * Reactions are refreshed after co-compounds are added or removed so their drawing reflects
       * the change; reactions not yet represented are skipped, which is the case when
       * initReactionNet calls this before adding reactions.
       */
      public void setShowCoCompounds(boolean value) {
              if (diagram != null) {
                      setShowValue(diagram.getReactionNet().cocompounds(), RepresentationFactory.COCOMPOUND, value);
                      Iterator it = diagram.getReactionNet().reactions();
                      while (it.hasNext()) {
                             Reaction reac = (Reaction) it.next();
                            	if(baseDiagram.getRepresentation(reac)!=null){
                      				baseDiagram.updateRepresentation(reac);
                              }
                      }
              }
              boolean oldValue = showCoCompounds;
              showCoCompounds = value;
              firePropertyChange("ShowCoCompounds", oldValue, value);
      }

      public boolean getShowCoCompounds() {
              return showCoCompounds;
      }

      /**
       * Adding skips compounds already present, sizes each new one, then applies its entry from
       * the diagram's layout (a null entry falls back to adaptSize in setCompoundLayout). Both
       * branches record visibility in the diagram for every compound, present or not.
       */
      private void setShowValue(Iterator it, Object type, boolean value) {
              if (value) {
      					while(it.hasNext()){
      						Compound c = (Compound) it.next();
      						if(!baseDiagram.containsEntity(c)){
      							baseDiagram.addEntity(c, type, null);
      							getRepresentation(c).adaptSize();
                      			setCompoundLayout(c, diagram.getReactionNetLayout().getCompoundLayout(c));
      						}
      						diagram.setVisible(c, true);
      					}
              } else {
                      while(it.hasNext()){
                  		Compound c = (Compound) it.next();
                		if(baseDiagram.containsEntity(c)){
                  			baseDiagram.removeEntity(c);
                  		}
                  		diagram.setVisible(c, false);
              		}
              }
      }

      /*
       * implementation of the layout and rendering info interfaces
       */
      public CompoundLayout getCompoundLayout(Compound co) {
              // Returns null for a compound with no representation, such as a hidden catalyst.
              return (CompoundRepresentation)baseDiagram.getRepresentation(co);
      }

      public ReactionLayout getReactionLayout(Reaction re) {
              return (ReactionRepresentation)baseDiagram.getRepresentation(re);
      }

      public void setReactionLayout(Reaction re, ReactionLayout l) {
    	  		ReactionRepresentation rep = (ReactionRepresentation) baseDiagram.getRepresentation(re);
              LayoutUtil.applyReactionLayout(re, l, rep);
      }

      /**
       * Hidden compounds have no representation and are ignored; a null layout leaves the compound
       * at its content-fitted size.
       */
      public void setCompoundLayout(Compound co, CompoundLayout l) {
    	  		CompoundRepresentation rep = (CompoundRepresentation)baseDiagram.getRepresentation(co);
              if (rep == null) {
            	   return;
              }
              if (l == null) {
            	  rep.adaptSize();
              } else {
            	  LayoutUtil.applyCompoundLayout(l, rep);
              }
      }


      public CompoundRenderingInfo getCompoundRenderingInfo(Compound co) {
              return (CompoundRepresentation)baseDiagram.getRepresentation(co);
      }

      public ReactionRenderingInfo getReactionRenderingInfo(Reaction re) {
              return (ReactionRepresentation)baseDiagram.getRepresentation(re);
      }

      public void setReactionRenderingInfo(Reaction re, ReactionRenderingInfo l) {
    	  		ReactionRepresentation rep = (ReactionRepresentation)baseDiagram.getRepresentation(re);
    	  		LayoutUtil.applyReactionRenderingInfo(re, l, rep);
      }

      public void setCompoundRenderingInfo(Compound co, CompoundRenderingInfo l) {
    	  		CompoundRepresentation rep = (CompoundRepresentation) baseDiagram.getRepresentation(co);
              if (rep == null) {
            	  return;
              }
              LayoutUtil.applyCompoundRenderingInfo(l, rep);
      }

      /**
       * Walks the net's compounds rather than the graph's selection, so the result follows net
       * order; each compound walked must have a representation.
       */
      public YCursor getSelectedCompounds(){
			YList selected = new YList();
			Iterator it = diagram.getReactionNet().compounds();
			while(it.hasNext()){
				Compound c = (Compound) it.next();
				if(getGraph2D().isSelected(((CompoundRepresentation)baseDiagram.getRepresentation(c)).getNode())){
					selected.add(c);
				}

			}
			return selected.cursor();
		}

      //SELECTION
      public void setSelected(Reaction reaction, boolean value) {
              if (reaction == null) {
            	  return;
              }
              ReactionRepresentation rep = getRepresentation(reaction);
              rep.setEdgesSelected(value);
              firePropertyChange("ReactionSelection", null, reaction);
      }

      public void setSelected(Compound compound, boolean value) {
              if (compound == null) {
            	  return;
              }
              CompoundRepresentation rep = getRepresentation(compound);
              getGraph2D().setSelected(rep.getNode(), value);
              firePropertyChange("CompoundSelection", null, compound);
      }

     //ACCESS TO DATA STRUCTURES
      public Reaction getReaction(Edge edge){
        	// Assumes the edge's model element is a Reaction or null.
        	return (Reaction) baseDiagram.getModelElement(edge);
        }
        /**
         * A reaction's label node belongs to the reaction, so it gives null like any node that is
         * not a compound's.
         */
        public Compound getCompound(Node node){
        	Object element = baseDiagram.getModelElement(node);
        	return (element instanceof Compound) ? (Compound) element : null;
        }
        public CompoundRepresentation getRepresentation(Compound c){
        	return (CompoundRepresentation)baseDiagram.getRepresentation(c);
        }
        public ReactionRepresentation getRepresentation(Reaction r){
        	return (ReactionRepresentation)baseDiagram.getRepresentation(r);
        }

        public Rectangle getBoundingBox(){
        	return getGraph2D().getBoundingBox();
        }
        
	//ZOOM
	public void setZoom(double zoom) {
		double oldZoom = zoom;
		super.setZoom(zoom);
	}
	public void addPropertyChangeListener(String name, PropertyChangeListener listerner){
		super.addPropertyChangeListener(name, listerner);
	}
	public double getZoom(){
		return super.getZoom();
	}
	/**
	 * Each step multiplies by 1.2 and zoomOut by 0.8, so they do not cancel: 1.0 in then out gives
	 * 0.96.
	 */
	public void zoomIn() {
		double zoom = getZoom();
		zoom *= 1.2;
		if(zoom <= 0){
			return;
		}
		setZoom(zoom);
		updateView();
	}

	public void zoomOut() {
            double zoom = getZoom();
		zoom *= 0.8;
		if(zoom <= 0){
			return;
		}
			setZoom(zoom);
            updateView();
	}

      //LAYOUT AND LABELING
	  public void setAutomaticLayout(boolean value) {
	        automaticLayout = value;
	  }

	  public boolean getAutomaticLayout() {
	          return automaticLayout;
	  }

	  public AbstractLayoutAlgorithm getLayoutAlgorithm() {
	          return layoutAlgorithm;
	  }

	  public void setLayoutAlgorithm(AbstractLayoutAlgorithm _layoutAlgorithm) {
	   	  layoutAlgorithm = _layoutAlgorithm;
	  }

	  public LabelingAlgorithm getLabelingAlgorithm() {
	          return labelingAlgorithm;
	  }

	  public void doLabeling(boolean selection) {
	          doLabeling();
	  }

	  /**
	   * getReactionNetDiagram syncs positions into a buffered layout before labeling, and
	   * updateLayout copies the result back into the view.
	   */
	  public void doLabeling() {
	   	  labelingAlgorithm.setReactionNetDiagram(getReactionNetDiagram());
	          labelingAlgorithm.doLayout();
	          updateLayout();
	  }

	  /**
	   * Does nothing without a diagram; otherwise the same sync, run and copy-back as doLabeling.
	   */
	  public void executeLayout() {
	   	  if (diagram == null) {
	   		  return;
	   	  }
	          layoutAlgorithm.setReactionNetDiagram(getReactionNetDiagram());
	          layoutAlgorithm.doLayout();
	          updateLayout();
	  }
	  /**
	   * When not buffered the diagram's layout is this view itself, so there is nothing to copy.
	   */
	  protected void updateLayout() {
	          if (layoutBuffered) {
	                   applyReactionNetLayout(diagram.getReactionNetLayout());
	           }
	   }

      /**
       * updateViews repaints every view attached to the graph, not only this one.
       */
      public void updateAll(){
    	  	updateLayout();
            getGraph2D().updateViews();
      }

      /**
       * Requires a diagram; redraws each reaction from its current settings.
       */
      public void updateRepresentations() {
              Iterator it = diagram.getReactionNet().reactions();
              while (it.hasNext()) {
                      Reaction r = (Reaction) it.next();
                      getRepresentation(r).update(null, null);
              }
      }
   }
