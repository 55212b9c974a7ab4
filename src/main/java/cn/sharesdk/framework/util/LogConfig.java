/*
 * Holds the level, tag and prefix for Logger; the default ASSERT level silences every Logger
 * method.
 */
package cn.sharesdk.framework.util;

import android.util.Log;

public class LogConfig
{
  protected int level = Log.ASSERT;
  protected String prefix;
  protected String tag;

  protected LogConfig()
  {
	    this.prefix = "";
	    this.tag = "";
  }
}
