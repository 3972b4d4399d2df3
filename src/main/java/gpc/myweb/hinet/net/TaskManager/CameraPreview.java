/*
 * SurfaceView that shows a live camera preview. The camera is opened and bound to the surface
 * holder in the constructor, and again when the surface is created. A size change sets the preview
 * size to the surface size and starts the preview, and destruction stops it and drops the
 * reference.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    final CameraLight light;
    SurfaceHolder     holder;
    Camera            camera;

    public CameraPreview(CameraLight light, Context context) {
        super(context);
        holder = getHolder();
        holder.addCallback(this);
        // Push-buffer surfaces are needed for camera preview on older Android versions; later
        // versions set this type themselves.
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        this.light = light;

        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            camera.release();
            camera = null;
        }
    }

    /**
     * May return null after a failed open or once the surface has been destroyed.
     */
    public final Camera getCamera() {
        return camera;
    }

    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        Camera.Parameters parameters = camera.getParameters();
        parameters.setPreviewSize(width, height);
        camera.setParameters(parameters);
        camera.startPreview();
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        try {
            Log.i("gpc", "Surface created");
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            camera.release();
            camera = null;
        }
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            camera.stopPreview();
            camera = null;
        }
    }

}
