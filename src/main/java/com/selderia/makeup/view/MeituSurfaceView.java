package com.selderia.makeup.view;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import com.selderia.makeup.view.render.FaceRenderer;

import java.util.ArrayList;
import java.util.List;

/**
 * 使用 OpenGL ES 2.0 渲染的 SurfaceView
 */
public class MeituSurfaceView extends GLSurfaceView {

    /**
     * renderer
     */
    FaceRenderer renderer;
    private List<String> pathList = new ArrayList<String>();
    private boolean autoRender = true;

    public MeituSurfaceView(Context context) {
        super(context);
        setupRenderer(context);
    }

    public MeituSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupRenderer(context);
    }

    /**
     * Setup renderer
     */
    private void setupRenderer(Context context) {
        // Must be called before setRenderer so the EGL context is created for OpenGL ES 2.0.
        setEGLContextClientVersion(2);

        renderer = new FaceRenderer();
        // setRenderMode is valid only after a renderer is set. In dirty mode, callers must request
        // a render after changing renderer data.
        setRenderer(renderer);

        // Render the view only when there is a change in the drawing data
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
    }

    /**
     * get renderer
     */
    public FaceRenderer getRenderer() {
        return renderer;
    }

}
