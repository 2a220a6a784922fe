/*
 * Creates the diagram representation for a subject, choosing its kind by which marker object
 * arrives as the public message and passing on the style settings held here.
 */
package talbeMex.viewer;

import talbeMex.base.Enzyme;
import talbeMex.layout.ReactionNetDiagram;

import yext.diagram.Diagram;
import yext.diagram.Representation;

public class RepresentationFactory implements yext.diagram.RepresentationFactory
{
  private int style = ReactionNetDiagram.BOEHRINGER_STYLE;
  private int edgeType = ReactionRepresentation.EDGETYPE_POLYLINE;
  private int reactionStyle = ReactionNetDiagram.EDGE_BASED_REACTION_STYLE;

  /**
   * Markers are compared by identity, so only these exact instances select a representation.
   */
  public final static Object CATALYST = new Object();
  public final static Object COMPOUND = new Object();
  public final static Object COCOMPOUND = new Object();
  public final static Object REACTION = new Object();

  public RepresentationFactory()
  {
  }

  public Representation getRepresentation(Diagram d, Object subject, Object publicMessage, Object privateMessage)
  {
    Representation rep = null;

    // A catalyst that is an Enzyme gets an enzyme representation; any other catalyst is drawn like
    // a main compound.
    if (publicMessage == CATALYST)
    {
      if (subject instanceof Enzyme)
      {
        rep = new EnzymRepresentation(style);
      }
      else
      {
        rep = new MainCompoundRepresentation(style);
      }
    }

    if (publicMessage == COMPOUND)
    {
      rep = new MainCompoundRepresentation(style);
    }

    if (publicMessage == COCOMPOUND)
    {
      rep = new CoCompoundRepresentation(style);
    }

    if (publicMessage == REACTION)
    {
      rep = new ReactionRepresentation(style, edgeType, reactionStyle);
    }

    // Each new representation is initialised with the private message and then updated once more
    // before it is returned.
    rep.init(d, subject, privateMessage);
    rep.update(null, null);
    return rep;
  }

  public int getStyle()
  {
    return style;
  }

  public void setStyle(int _style)
  {
    style = _style;
  }

  /**
   * style could be EDGE_BASED_REACTION_STYLE or NODE_BASED_REACTION_STYLE
   */
  public void setReactionStyle(int _reactionStyle)
  {
    // Changes reach only representations created afterwards; existing ones keep their settings.
    reactionStyle = _reactionStyle;
  }

  public int getReactionStyle()
  {
    return reactionStyle;
  }

  public void setEdgeType(int _value)
  {
    edgeType = _value;
  }

  public int getEdgeType()
  {
    return edgeType;
  }
}
