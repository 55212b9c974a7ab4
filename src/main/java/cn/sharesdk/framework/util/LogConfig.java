package cn.sharesdk.framework.util;

public class LogConfig
{
  protected int level = 7;
  protected String prefix;
  protected String tag;

  protected LogConfig()
  {
	    this.prefix = "";
	    this.tag = "";
  }
}
