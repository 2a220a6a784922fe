package yext.xml;

/**
 * This Exception is a child of Exception and associated to class LowLevelAccess.
 * It is thrown by readFile if not all parameters are available, or, with the failure as its
 * cause, if the file cannot be read or parsed.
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
	 * Returns a fixed text, even when a message was passed in; when a read or parse failure is the
	 * cause, the text names that failure.
	 */
	public String getMessage()
	{
		if (getCause() != null)
			return "Exception occured in class LowLevelAccess: " + getCause().getMessage();
		return "Exception occured in class LowLevelAccess, not all parameters are available!";
	}
}// LowLevelAccessException
