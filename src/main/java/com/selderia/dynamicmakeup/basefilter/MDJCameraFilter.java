/*
 * Draws face-mesh geometry held in a shared FaceDataManager with a two-input GPUImage program,
 * putting the base frame on texture unit 0 and the filter's second texture on unit 3. Each onDraw
 * sets the manager's lock, runs queued tasks, lets subclasses push uniforms through
 * setUniformValue, binds the manager's buffers once per init and draws mTriangleCount triangles.
 * onInit sets firstRun back to true, so a re-created program gets its attribute pointers bound
 * again.
 */
package com.selderia.dynamicmakeup.basefilter;

import android.opengl.GLES20;

import com.selderia.dynamicmakeup.gpuimage.ReflectUtils;

import java.nio.FloatBuffer;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageTwoInputFilter;

public class MDJCameraFilter extends GPUImageTwoInputFilter {

    /**
     * onDraw reads this directly, so it must be set before the first draw.
     */
    public FaceDataManager mDataManager;

    /**
     * Stays true until the attribute pointers are bound after the latest onInit.
     */
    protected boolean firstRun = true;

    public MDJCameraFilter(String fragmentShaderSource) {
        super(fragmentShaderSource);
    }

    public MDJCameraFilter(String vertexShaderSource, String fragmentShaderSource) {
        super(vertexShaderSource, fragmentShaderSource);
    }

    public void setDataManager(FaceDataManager manager) {
        mDataManager = manager;
    }

    public FaceDataManager getFaceDataManager() {
        return mDataManager;
    }

    /**
     * Called every draw after glUseProgram and the pending tasks, so glUniform calls made here
     * reach this filter's program.
     */
    public void setUniformValue() {
    }

    @Override
    public void onDraw(int textureId, FloatBuffer cubeBuffer,
                       FloatBuffer textureBuffer) {

        // Covers every read of the manager's buffers and triangle count in this draw.
        mDataManager.lock = true;

        GLES20.glUseProgram(getProgram());
        runPendingOnDrawTasks();

        setUniformValue();

        if (isInitialized()) {
            // The attribute pointers are set once after each init. Later writes into the same
            // buffers are still seen, but a replaced buffer object is not.
            if (firstRun) {
                firstRun = false;
                mDataManager.mPositionBuffer.position(0);
                GLES20.glVertexAttribPointer(getAttribPosition(), 2, GLES20.GL_FLOAT, false,
                        0, mDataManager.mPositionBuffer);
                GLES20.glEnableVertexAttribArray(getAttribPosition());

                mDataManager.mBaseTexCoordBuffer.position(0);
                GLES20.glVertexAttribPointer(getAttribTextureCoordinate(), 2, GLES20.GL_FLOAT, false, 0,
                        mDataManager.mBaseTexCoordBuffer);
                GLES20.glEnableVertexAttribArray(getAttribTextureCoordinate());

                mDataManager.mMaskTexCoordBuffer.position(0);
                // The location is a field of the library base class, looked up by name through
                // ReflectUtils, so renaming that field stops this lookup.
                GLES20.glVertexAttribPointer((Integer) ReflectUtils.getFieldValue(this, "filterSecondTextureCoordinateAttribute"), 2, GLES20.GL_FLOAT, false, 0,
                        mDataManager.mMaskTexCoordBuffer);
                GLES20.glEnableVertexAttribArray((Integer) ReflectUtils.getFieldValue(this, "filterSecondTextureCoordinateAttribute"));
            }

            // A textureId of -1 skips unit 0 and leaves whatever texture is already bound there.
            if (textureId != -1) {
                GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
                GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
                GLES20.glUniform1i(getUniformTexture(), 0);
            }
            GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, (Integer) ReflectUtils.getFieldValue(this, "filterSourceTexture2"));
            GLES20.glUniform1i((Integer) ReflectUtils.getFieldValue(this, "filterInputTextureUniform2"), 3);

            // Three vertices per triangle: 4 triangles draw 12 vertices, so each buffer needs at
            // least 24 floats.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLES, 0, mDataManager.mTriangleCount * 3);
        }

        mDataManager.lock = false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        recycleBitmap();
    }

    @Override
    public void onInit() {
        super.onInit();
        firstRun = true;
    }

}
