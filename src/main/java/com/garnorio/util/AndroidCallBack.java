package com.garnorio.util;

import java.util.List;
import java.util.Map;

/**
 * Callbacks through which dialogs and server requests answer on the UI thread.
 */
public class AndroidCallBack {

	public interface BooleanCallback {
		void setBoolean(boolean confirmed);
	}

	public interface HttpCallback {
		void onBack(String data);

		void onError(String msg);
	}

	public interface TwoHandleCallback {
		void onOneHandle(List<Map<String, Object>> result);

		void onExcpetion(String msg);
	}
}
