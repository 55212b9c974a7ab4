/*
 * Sends messages through one shared Handler, each paired with its own callback. wrapMessage packs
 * the message and callback into the obj of a fresh carrier, and dispatch unpacks a carrier and
 * hands the inner message to that callback, ignoring a null callback. init must run before any
 * send, since the handler stays null until then.
 */
package cn.sharesdk.framework.util;

import android.os.Handler;
import android.os.Message;

public class HandlerUtils
{
	private static Handler handler;

	public static void init()
	{
		// Handler(Callback) binds to the Looper of the calling thread, so init belongs on a thread
		// that has one; repeated calls keep the first handler.
		if (handler == null)
			handler = new Handler(new HandlerCallback());
	}

	public static boolean sendDelayed(int what, long delay, Handler.Callback callback)
	{
		Message message = new Message();
		message.what = what;
		return handler.sendMessageDelayed(wrapMessage(message, callback), delay);
	}

	public static boolean send(int what, Handler.Callback callback)
	{
		Message message = new Message();
		message.what = what;
		return handler.sendMessage(wrapMessage(message, callback));
	}

	public static boolean sendDelayed(Message message, long delay, Handler.Callback callback)
	{
		return handler.sendMessageDelayed(wrapMessage(message, callback), delay);
	}

	public static boolean send(Message message, Handler.Callback callback)
	{
		return handler.sendMessage(wrapMessage(message, callback));
	}

	// Packs the original message and its callback so the shared handler can route it back
	private static Message wrapMessage(Message message, Handler.Callback callback)
	{
		Message wrapped = new Message();
		wrapped.obj = new Object[] { message, callback };
		return wrapped;
	}

	static void dispatch(Message wrapped)
	{
		Object[] parts = (Object[])wrapped.obj;
		Message message = (Message)parts[0];
		Handler.Callback callback = (Handler.Callback)parts[1];
		if (callback != null)
			callback.handleMessage(message);
	}
}
