package com.selderia.dynamicmakeup.basefilter;

import android.content.ContextWrapper;

import com.selderia.makeup.consult.AppContext;

/**
 * The application's context for the face library, for callers that have no context of their own
 * at hand. The application must have started.
 */
public class MeiContext extends ContextWrapper {

    public MeiContext() {
        super(AppContext.getInstance());
    }
}
