package cn.sharesdk.framework.util;

import android.util.Log;

public class Logger {
  protected static LogConfig config = new LogConfig();
  protected static LogPrinter printer = new LogPrinter();

  public static int debug(Object paramObject, Object... paramArrayOfObject) {
    if (config.level > 3)
      return 0;
    String str = paramObject.toString();
    if (paramArrayOfObject.length > 0)
      str = String.format(str, paramArrayOfObject);
    return printer.println(3, str);
  }

  public static int debug(Throwable paramThrowable) {
    if (config.level <= 3)
      return printer.println(3, Log.getStackTraceString(paramThrowable));
    return 0;
  }

  public static int error(Throwable paramThrowable, Object paramObject, Object... paramArrayOfObject) {
    if (config.level > 6)
      return 0;
    String str = paramObject.toString();
    if (paramArrayOfObject.length > 0)
      str = String.format(str, paramArrayOfObject);
    return printer.println(6, str + '\n' + Log.getStackTraceString(paramThrowable));
  }

  public static int info(Object paramObject, Object... paramArrayOfObject) {
    if (config.level > 4)
      return 0;
    String str = paramObject.toString();
    if (paramArrayOfObject.length > 0)
      str = String.format(str, paramArrayOfObject);
    return printer.println(4, str);
  }

  public static int error(Throwable paramThrowable) {
    if (config.level <= 6)
      return printer.println(6, Log.getStackTraceString(paramThrowable));
    return 0;
  }

  public static int error(Object paramObject, Object... paramArrayOfObject) {
    if (config.level > 6)
      return 0;
    String str = paramObject.toString();
    if (paramArrayOfObject.length > 0)
      str = String.format(str, paramArrayOfObject);
    return printer.println(6, str);
  }
}
