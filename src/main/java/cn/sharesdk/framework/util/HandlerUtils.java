package cn.sharesdk.framework.util;

import android.os.Handler;
import android.os.Message;

public class HandlerUtils
{
	private static Handler handler;

	public static void init()
	{
		if (handler == null)
			handler = new Handler(new HandlerCallback());
	}

	public static boolean sendDelayed(int paramInt, long paramLong, Handler.Callback paramCallback)
	{
		Message message = new Message();
		message.what = paramInt;
		Message wrapped = wrapMessage(message, paramCallback);
		return handler.sendMessageDelayed(wrapped, paramLong);
	}

	public static boolean send(int paramInt, Handler.Callback paramCallback)
	{
		Message message = new Message();
		message.what = paramInt;
		Message wrapped = wrapMessage(message, paramCallback);
		return handler.sendMessage(wrapped);
	}

	public static boolean sendDelayed(Message paramMessage, long paramLong, Handler.Callback paramCallback)
	{
		Message localMessage = wrapMessage(paramMessage, paramCallback);
		return handler.sendMessageDelayed(localMessage, paramLong);
	}

	public static boolean send(Message paramMessage, Handler.Callback paramCallback)
	{
		Message localMessage = wrapMessage(paramMessage, paramCallback);
		return handler.sendMessage(localMessage);
	}

	// Packs the original message and its callback so the shared handler can route it back
	private static Message wrapMessage(Message paramMessage, Handler.Callback paramCallback)
	{
		Message localMessage = new Message();
		localMessage.obj = new Object[] { paramMessage, paramCallback };
		return localMessage;
	}

	static void dispatch(Message paramMessage)
	{
		Object[] arrayOfObject = (Object[])paramMessage.obj;
		Message localMessage = (Message)arrayOfObject[0];
		Handler.Callback localCallback = (Handler.Callback)arrayOfObject[1];
		if (localCallback != null)
			localCallback.handleMessage(localMessage);
	}
}
