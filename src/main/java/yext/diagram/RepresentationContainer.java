package yext.diagram;

/**
 * RepresentationContainer is a node in a overlying structure for an entity or
 * edge. This structure is used to collect the layouting information,
 * representations etc. that is related to a certain entity/edge no matter if
 * this entity/edge is visible at the moment or not.
 */
public class RepresentationContainer
{
    /**
     * The representation that is shown visible, if the state of this object is
     * the state visible. All elements with the state not visible have a null
     * representation.
     */
    private Representation representation;

    /**
     * The state of the visible representation of the element. Also if the
     * representation is deleted, it can hold the state of the deleted
     * representation.
     */
    private Object representationState;

    /**
     * The privately passed message to create the representation. This message
     * may only specify a part of the possible creation arguments. This object
     * is a proxy for the private creation message that represents only a part
     * of the message parameters. Note: This variable is only used, if the state
     * of the representation function is STATE_NOTCREATED.
     */
    private Object privateMessage;

    /**
     * The publicly passed message that is used to create the representation.
     * This message may only specify a part of the possible creation arguments.
     * This object is a proxy for the public creation message. It represents only
     * a part of the parameters.
     */
    private Object publicMessage;

    /**
     * The current state of the visibility of the representation
     */
    private int state;

    /**
     * State of a representations that has not yet been created once.
     */
    private static final int STATE_NOTCREATED = 0;
    /**
     * State of a representation that was once created and is visible at the
     * current displayed diagramroot. This state is only valid together with a
     * real representation of this entity.
     */
    private static final int STATE_VISIBLE = 1;
    /**
     * State of a representation that was once created but is not visible at the
     * current displayed diagramroot. This state is only valid together with a
     * public and a private creation message needed for the creation of the
     * representation.
     */
    private static final int STATE_NOTVISIBLE = 2;

    public RepresentationContainer()
    {
    }

    /**
     * A fresh container starts in STATE_NOTCREATED because the int field defaults to 0.
     */
    public boolean isVisible()
    {
        return (state == STATE_VISIBLE);
    }

    /**
     * Returns true if the representing object this container corresponds to
     * has been created once.
     */
    public boolean isCreated()
    {
        // True for both visible and hidden states.
        return state != STATE_NOTCREATED;
    }

    /**
     * Sets the container into the non created state. If the object this
     * container refers to is created later, the stored private and public
     * messages can be used.
     */
    public void setNonCreated()
    {
        state = STATE_NOTCREATED;
    }

    /**
     * Sets the container into the visible state.
     */
    public void setVisible()
    {
        state = STATE_VISIBLE;
    }

    /**
     * Sets the container into the non visible state. Creation messages and
     * representation state hold current valid state, the representation itself
     * is null.
     */
    public void setNonVisible()
    {
        state = STATE_NOTVISIBLE;
    }

    public void setState(Object value)
    {
        representationState = value;
    }

    public Object getState()
    {
        return representationState;
    }

    public void setRepresentation(Representation value)
    {
        representation = value;
    }

    public Representation getRepresentation()
    {
        return representation;
    }

    public void setCreationMessage(Object _publicMessage,
                                   Object _privateMessage)
    {
        publicMessage = _publicMessage;
        privateMessage = _privateMessage;
    }

    /**
     * Returns the publicly passed message that is used to create the
     * representation. This message may only specify a part of the possible
     * creation arguments. This object is a proxy for the public creation
     * message. It represents only a part of the parameters.
     */
    public Object getPublicMessage()
    {
        return publicMessage;
    }

    /**
     * Returns the privately passed message to create the representation. This
     * message may only specify a part of the possible creation arguments. This
     * object is a proxy for the private creation message that represents only a
     * part of the message parameters.
     */
    public Object getPrivateMessage()
    {
        return privateMessage;
    }
}
