/*
 * Starts xUtils image loads and records each one in the TaskGroup given to the constructor. Each
 * request gets a handler from taskGroup.createHandler, which acts as the xUtils callback and is
 * registered through taskGroup.addTask. Null or empty URIs are skipped without creating a handler.
 */
package com.selderia.makeup.util;

import android.widget.ImageView;

import com.selderia.common.util.StringUtil;
import com.selderia.common.util.Logger;

import org.xutils.common.Callback;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ResourceLoader {
    private static final Logger logger = Logger.getLogger(ResourceLoader.class);

    private TaskGroup taskGroup = null;

    public ResourceLoader(TaskGroup taskGroup) {
        this.taskGroup = taskGroup;
    }

    public void loadImage(String uri, TaskGroup.TaskListener listener) {
        this.loadImage(uri, listener, null);
    }

    public void loadImage(String uri, TaskGroup.TaskListener listener, ImageOptions options) {
    	logger.debug("loadImage " + uri);
        if (!StringUtil.isEmpty(uri)) {
            // The handler must exist before the load so it can be passed to loadDrawable; the
            // returned Cancelable is then stored with it.
            TaskGroup.TaskHandler handler = taskGroup.createHandler(listener);
            Callback.Cancelable task = x.image().loadDrawable(uri, options, handler);
            taskGroup.addTask(handler, task);
        }
    }

    public void bindView(ImageView imageView, String uri, ImageOptions options) {
    	logger.debug("bindView " + uri);
        if (!StringUtil.isEmpty(uri)) {
            // bindView has no listener and no Cancelable to keep, so addTask receives null as the
            // task, once before bind and once after.
            TaskGroup.TaskHandler handler = taskGroup.createHandler(null);
            taskGroup.addTask(handler, null);
            x.image().bind(imageView, uri, options, handler);
            taskGroup.addTask(handler, null);
        }
    }
}
