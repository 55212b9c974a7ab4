/*
 * Writes Logger output to the Android log, adding caller location and thread name only when the
 * shared LogConfig level is DEBUG or lower.
 */
package cn.sharesdk.framework.util;

import android.util.Log;

public class LogPrinter
{
  // At debug level, tags the log with the caller's file and line taken from the stack
  protected static String getCallerTag(int depth)
  {
	    if (Logger.config.level <= Log.DEBUG)
	    {
	      StackTraceElement[] stack = Thread.currentThread().getStackTrace();
	      if ((depth >= 0) && (depth < stack.length))
	      {
	        StackTraceElement caller = stack[depth];
	        String fileName = caller.getFileName();
	        String tag;
	        if ((fileName != null) && (fileName.length() > 0))
	        	tag = Logger.config.tag + "/" + fileName;
	        else
	        	tag = caller.getClassName();
	        String location = String.valueOf(caller.getLineNumber());
	        if (caller.getLineNumber() < 0)
	        {
	          location = caller.getMethodName();
	          if ((location == null) || (location.length() <= 0))
	            location = "Unknown Source";
	        }
	        return tag + "(" + location + ")";
	      }
	    }
	    return Logger.config.tag;
  }

  public int println(int priority, String message)
  {
	    return Log.println(priority, getCallerTag(5), formatMessage(message));
  }

  protected String formatMessage(String message)
  {
	    if (Logger.config.level <= Log.DEBUG)
	    {
	      Thread thread = Thread.currentThread();
	      return String.format("%s %s", new Object[] { thread.getName(), message });
	    }
	    return message;
  }
}
