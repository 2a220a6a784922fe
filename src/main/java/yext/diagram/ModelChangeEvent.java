package yext.diagram;

/**
 * Carries the kind of change and the changed model object to ModelChangeListener.
 */
public class ModelChangeEvent
{
  private int type;
  private Object subject;

  /**
   * The type constants are distinct values 0 to 8 and are compared directly against getType.
   */
  public static final int TYPE_ENTITY_REMOVAL = 0;
  public static final int TYPE_ENTITY_ADDITION = 1;

  public static final int TYPE_EDGE_REMOVAL = 2;
  public static final int TYPE_EDGE_ADDITION = 3;

  public static final int TYPE_RELATION_REMOVAL = 4;
  public static final int TYPE_RELATION_ADDITION = 5;

  public static final int TYPE_UPDATE = 6;

  public static final int TYPE_OWNER_CHANGED = 7;

  /**
   * Specifies that there should more than one object have been changed. The subject
   * object of this type of model-change-notification will be the root-object
   * of the whole model.
   */
  public static final int TYPE_RESET = 8;

  /**
   * The constructor of the class. The changed object has to be passed with
   * the _subject parameter and the _type has to specify the kind of change.
   */
  public ModelChangeEvent(int _type, Object _subject)
  {
    type = _type;
    subject = _subject;
  }

  public Object getSubject()
  {
    return subject;
  }

  public int getType()
  {
    return type;
  }
}
