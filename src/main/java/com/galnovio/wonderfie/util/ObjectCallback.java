/*
 * TemplateFileStore calls it with both messages null after a save.
 */
package com.galnovio.wonderfie.util;

import android.os.Message;

/**
 * One-shot "done" callback. The two messages may be null.
 */
public interface ObjectCallback {

	void onResult(Message start, Message end);
}
