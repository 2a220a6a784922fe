package talbeMex.viewer;

import java.awt.Color;

import talbeMex.base.Compound;

/**
 * A NodeRealizer for co-compounds: a plain text tag beside its reaction that looks the same in
 * every style. Its label may be placed along the reaction's edges like that of an enzyme.
 */
class CoCompoundNodeRealizer extends LabelNodeRealizer {

  /**
   * Fully transparent, so the border is not visible.
   */
  private final static Color TRANSPARENT = new Color(0, 0, 0, 0);

  public CoCompoundNodeRealizer(Compound c) {
    model = modelCoCompounds;
    setTransparent(true);
    // The line colour has zero alpha, so no border shows even where the line is drawn.
    setLineColor(TRANSPARENT);
    setFillColor(Color.white);
    setLabelText(HyphenationSupport.hyphenate(c.getName()));
    getLabel().setTextColor(Color.darkGray);
  }

}
