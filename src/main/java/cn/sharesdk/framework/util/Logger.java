/*
 * Static logging entry point used by the helpers here. Each method first compares config.level
 * with its own priority and returns 0 without formatting when the message is suppressed. Otherwise
 * it formats the text, passes it to the shared LogPrinter and returns that result.
 */
package cn.sharesdk.framework.util;

import android.util.Log;

public class Logger {
  protected static LogConfig config = new LogConfig();
  protected static LogPrinter printer = new LogPrinter();

  public static int debug(Object message, Object... args) {
    if (config.level > Log.DEBUG)
      return 0;
    String text = message.toString();
    // Formatting runs only when args are given, so a bare message containing "%" is printed
    // literally rather than throwing.
    if (args.length > 0)
      text = String.format(text, args);
    return printer.println(Log.DEBUG, text);
  }

  public static int debug(Throwable t) {
    if (config.level <= Log.DEBUG)
      return printer.println(Log.DEBUG, Log.getStackTraceString(t));
    return 0;
  }

  public static int error(Throwable t, Object message, Object... args) {
    if (config.level > Log.ERROR)
      return 0;
    String text = message.toString();
    if (args.length > 0)
      text = String.format(text, args);
    // The message comes first, then a newline, then the full stack trace of t.
    return printer.println(Log.ERROR, text + '\n' + Log.getStackTraceString(t));
  }

  public static int info(Object message, Object... args) {
    if (config.level > Log.INFO)
      return 0;
    String text = message.toString();
    if (args.length > 0)
      text = String.format(text, args);
    return printer.println(Log.INFO, text);
  }

  public static int error(Throwable t) {
    if (config.level <= Log.ERROR)
      return printer.println(Log.ERROR, Log.getStackTraceString(t));
    return 0;
  }

  public static int error(Object message, Object... args) {
    if (config.level > Log.ERROR)
      return 0;
    String text = message.toString();
    if (args.length > 0)
      text = String.format(text, args);
    return printer.println(Log.ERROR, text);
  }
}
