package cn.sharesdk.framework.util;

import android.util.Log;

public class LogPrinter
{
  // At debug level, tags the log with the caller's file and line taken from the stack
  protected static String getCallerTag(int paramInt)
  {
	    if (Logger.config.level <= 3)
	    {
	      StackTraceElement[] arrayOfStackTraceElement = Thread.currentThread().getStackTrace();
	      if ((paramInt >= 0) && (paramInt < arrayOfStackTraceElement.length))
	      {
	        StackTraceElement localStackTraceElement = arrayOfStackTraceElement[paramInt];
	        String fileName = localStackTraceElement.getFileName();
	        String tag;
	        if ((fileName != null) && (fileName.length() > 0))
	        	tag = Logger.config.tag + "/" + fileName;
	        else
	        	tag = localStackTraceElement.getClassName();
	        String location = String.valueOf(localStackTraceElement.getLineNumber());
	        if (localStackTraceElement.getLineNumber() < 0)
	        {
	          location = localStackTraceElement.getMethodName();
	          if ((location == null) || (location.length() <= 0))
	            location = "Unknown Source";
	        }
	        return tag + "(" + location + ")";
	      }
	    }
	    return Logger.config.tag;
  }

  public int println(int paramInt, String paramString)
  {
	    return Log.println(paramInt, getCallerTag(5), formatMessage(paramString));
  }

  protected String formatMessage(String paramString)
  {
	    if (Logger.config.level <= 3)
	    {
	      Thread localThread = Thread.currentThread();
	      return String.format("%s %s", new Object[] { localThread.getName(), paramString });
	    }
	    return paramString;
  }
}
