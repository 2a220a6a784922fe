/*
 * Reports direction 0 for reversible reactions and 1 otherwise, keeping the value in a field.
 */
package talbeMex.autolayout;

import y.util.D;

import talbeMex.base.Reaction;

public class ReverseRule
    implements ConstraintRules
{
  int direction;

  public int getDir(Reaction r){
     direction = 1;
    if (r.isReversible())
    {
      D.bug("Reaktion ist reversibel");
       direction=0;
    }
    return direction;
  }
}
