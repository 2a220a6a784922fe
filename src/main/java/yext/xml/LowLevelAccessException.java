package yext.xml;

/**
 * This Exception is a child of Exception and associated to class LowLevelAccess.
 * It is thrown by readFile if not all parameters are available.
 */
public class LowLevelAccessException extends Exception
{
	public LowLevelAccessException()
	{
		super();
	}

	public LowLevelAccessException(String s)
	{
		super(s);
	}

	/**
	 * Always returns this fixed text, even when a message was passed in.
	 */
	public String getMessage()
	{
		return "Exception occured in class LowLevelAccess, not all parameters are available!";
	}
}// LowLevelAccessException
