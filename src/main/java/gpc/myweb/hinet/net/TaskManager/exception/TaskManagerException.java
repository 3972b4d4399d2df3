/*
 * Checked exception for task manager errors, created with or without a message.
 */
package gpc.myweb.hinet.net.TaskManager.exception;

public final class TaskManagerException extends Exception
{
	public TaskManagerException()
	{
		super();
	}
	
	public TaskManagerException(String message)
	{
		super(message);
	}
}
