package yext.control;

import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.SwingUtilities;

import y.view.ViewMode;

/**
 * A SubViewMode is an extended ViewMode with an active state, 
 * the type of the element under the mouse and click detection.
 */
public class SubViewMode extends ViewMode
{
	/**
	 * PropertyChangeSupport is necessary to fire property change events.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	
	/**
	 * This constants mark the element under the mouse 
	 * press position within the view.
	 */
	protected static final int PAPER_PRESS = 0; 	
	protected static final int NODE_PRESS = 1; 			
	protected static final int SELECTED_NODE_PRESS = 2; 
	protected static final int BEND_PRESS = 3; 			
	protected static final int SELECTED_BEND_PRESS = 4; 
	protected static final int EDGE_PRESS = 5; 			
	protected static final int SELECTED_EDGE_PRESS = 6; 
	protected static final int NODE_LABEL_PRESS = 7; 	
	protected static final int EDGE_LABEL_PRESS = 8; 	
	protected static final int HOTSPOT_PRESS = 9; 		
	protected static final int PORT_PRESS = 10;
	
	private int pressType;
	
	private boolean temporary = false;
	
	/**
	 * Controls the transient behaviour of a mode.
	 */
	private boolean finished = true;
	
	/**
	 * Controls the active behavior of a mode.
	 */
	private boolean active = true;
	
	/**
	 * This type determines which element is under the mouse.
	 */
	private int coveredType = SubViewMode.PAPER_PRESS;
	
	/**
	 * Instance variables memorizing clicks.
	 */
    private boolean isPossibleClick;
    /**
     * The press position is kept in component pixels rather than world coordinates, so the click
     * tolerance does not change with zoom.
     */
    private int originalXPress;
    private int originalYPress;
	
    public void setTemporaryMode(boolean value)
    {
    	temporary=value;
    }
    
    public boolean isTemporaryMode()
    {
    	return temporary;
    }
    
    /**
     * Returns, whether the mode is finished or not.
     */
    public boolean isFinished()
    {
        return finished;
    }

    /**
     * Sets the finished state of the mode.
     * If a temporary mode is finished, it will automatically be 
     * removed from the mode stack.
     * @param value the new finished state.
     */
    public void setFinished(boolean value)
    {
        this.finished = value;
        if (isTemporaryMode() && finished)
        {
            // A finished temporary mode pops itself from the mode stack.
            super.view.getViewControl().popMode();
            // The flag is reset after the pop, so the mode does not appear finished when it is
            // used again.
            finished = false;
        }
    }

    /**
     * Memorizes the type of element that is currently under the mouse.
     * @param value type index
     */
    public void setCoveredType(int value)
    {
    	this.coveredType = value;
    }
    
    /**
     * Returns the type of element under the mouse
     * @return index
     */
    public int getCoveredType()
    {
    	return coveredType;
    }

	/**
	 * Returns the active state of the mode.
	 */
	public boolean isActive() 
	{
		return active;
	}

	/**
	 * Sets the active state of this mode.
	 */
	public void setActive(boolean value) 
	{
		this.active = value;
	}

	/**
	 * Registers the location of the mouse press for later click detection
	 * and forwards the press to the matching handler.
	 */
	public void internalMousePressed(MouseEvent e, double x, double y)
	{
        // Every press starts as a possible click until a drag leaves the click bounds.
        isPossibleClick = true;
        originalXPress = e.getX();
        originalYPress = e.getY();
        if (SwingUtilities.isLeftMouseButton(e))
        {
            if (e.isShiftDown())
            {
                mouseShiftPressedLeft(x,y);
            }
            else
            {
                mousePressedLeft(x,y);
            }
        }
        else if (SwingUtilities.isMiddleMouseButton(e))
        {
            mousePressedMiddle(x,y);
        }
        else
        {
            // Any button that is neither left nor middle is treated as the right button.
            mousePressedRight(x,y);
        }
	}
	
	/**
	 * Forwards the release to the matching handlers.
	 */
    public void internalMouseReleased(MouseEvent e, double x, double y)
    {
        // The generic release handler always runs before the handler for the specific button.
        mouseReleased(x,y);    
        if (SwingUtilities.isLeftMouseButton(e))
        {
            if (e.isShiftDown())
            {
                mouseShiftReleasedLeft(x,y);
            }
            else
            {
                mouseReleasedLeft(x,y);
            }
        }
        else if (SwingUtilities.isMiddleMouseButton(e))
        {
            if (e.isShiftDown())
            {
                mouseShiftReleasedMiddle(x,y);
            }
            else
            {
                mouseReleasedMiddle(x,y);
            }
        }
        else
        {
            mouseReleasedRight(x,y);
        }
    }

	/**
	 * The clicks are forwarded without any checks.
	 */
    public void internalMouseClicked(MouseEvent e, double x, double y)
    {
        mouseClicked(x,y);
    }

	/**
	 * The drag events are forwarded once the mouse has left the click bounds.
	 */
    public void internalMouseDragged(MouseEvent e, double x, double y)
    {
        // Drags within 3 pixels of the press are ignored. Once the mouse leaves that radius,
        // isPossibleClick becomes false, so inClickBounds stays false for the rest of the gesture,
        // even back at the origin.
        if (!inClickBounds(e.getX(),e.getY()))
        {
            isPossibleClick = false;
            if (SwingUtilities.isLeftMouseButton(e))
            {
                 mouseDraggedLeft(x,y);
            }
            else if (SwingUtilities.isMiddleMouseButton(e))
            {
                mouseDraggedMiddle(x,y);
            }
            else
            {
                mouseDraggedRight(x,y);
            }
        }
    }

	/**
	 * The mouse move events are forwarded without any checks.
	 */
    public void internalMouseMoved(MouseEvent e, double x, double y)
    {
        mouseMoved(x,y);
    }
    
    /**
     * Checks if the current mouse position lies within the clicking bounds
     * or not. The clicking bounds are the positions closer than 3 pixels
     * to the position of the last mouse press.
     * @param x the current x press position.
     * @param y the current y press position.
     * @return true for a clicking bound position, else false.
     */
    private boolean inClickBounds(int x, int y)
    {
        int dx = x - originalXPress;
        int dy = y - originalYPress;
        // Squared distances avoid a square root; below 9 means closer than 3 pixels. For example,
        // dx=2 and dy=2 give 8, which is inside, while dx=3 and dy=0 give 9, which is outside.
        return isPossibleClick && dx*dx+dy*dy < 9;
    }
    
	/**
	 * Adds a PropertyChangeListener for the given property of this Mode.
	 */
    public void addPropertyChangeListener(String propertyName, PropertyChangeListener pcl)
    {
        propertyChangeSupport.addPropertyChangeListener(propertyName, pcl);
    }
    public void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }
}
