/*
 * Torch control that tries three routes in order to turn the flash on: a hidden hardware service
 * reached by reflection, the vibrator service's inner service reached by reflection, and the
 * Camera torch flash mode with a running preview. Each failure is printed and the next route is
 * still tried. The camera is opened once through CameraPreview in the constructor and held until
 * ReleaseCamera. The state check and the off path use only the Camera route.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.os.IBinder;
import android.os.Vibrator;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class CameraLight {

	Context context;
	Camera camera;

	public CameraLight(final Context body_) {
		this.context = body_;
		try {
			// If opening fails, camera stays null. Later camera calls then throw inside their own
			// try blocks and do nothing.
			CameraPreview opener = new CameraPreview(this, context);
			camera = opener.getCamera();
		} catch (Exception e) {
			e.printStackTrace();
			camera = null;
		}
	}

	public boolean IsFlashOn() {
		// Returns false when there is no camera, when reading the parameters fails, or when the
		// flash mode is null.
		boolean isOn = false;
		if (camera != null) {
			try {
				Parameters params = camera.getParameters();
				String flashMode = params.getFlashMode();
				isOn = flashMode.equals(Parameters.FLASH_MODE_TORCH);
			} catch (Exception e) {
				// ignored
			}
		}
		return isOn;
	}

	public void TurnOnTheLight() {
		Method set_light = null;
		Object service = null;
		try {
			// If any lookup here fails, set_light stays null and the invoke below throws, which is
			// caught and printed.
			Object binder = Class
					.forName("android.os.ServiceManager")
					.getMethod("getService", String.class)
					.invoke(null,
							"hardware");
			service = Class
					.forName("android.os.IHardwareService$Stub")
					.getMethod("asInterface", IBinder.class)
					.invoke(null, (IBinder) binder);
			set_light = service.getClass().getMethod("setFlashlightEnabled",
					boolean.class);
		} catch (Exception bemt) {
			bemt.printStackTrace();
		}
		try {
			set_light.invoke(service, true);
		} catch (Exception ssf) {
			ssf.printStackTrace();
		}
		Vibrator v = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		try {
			// Reads the private mService field declared on the vibrator's runtime class and calls
			// its setFlashlightEnabled.
			Field mSe = Class.forName(v.getClass().getName())
					.getDeclaredField("mService");
			mSe.setAccessible(true);
			Object mSer = mSe.get(v);
			Method up = mSer.getClass().getMethod("setFlashlightEnabled",
					boolean.class);
			up.invoke(mSer, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// The torch mode, preview size 320x240 and picture size 512x384 are applied together,
			// and the preview is then started.
			Parameters params = camera.getParameters();
			params.setFlashMode(Parameters.FLASH_MODE_TORCH);
			params.setPreviewSize(320, 240);
			params.setPictureSize(512, 384);
			camera.setParameters(params);
			camera.startPreview();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void TurnOffTheLight() {
		try {
			Parameters params = camera.getParameters();
			// Switching to off mode and stopping the preview turns the torch off.
			params.setFlashMode(Parameters.FLASH_MODE_OFF);
			camera.setParameters(params);
			camera.stopPreview();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void ReleaseCamera() {
		if (camera != null) {
			try {
				camera.release();
				// Clearing the field makes IsFlashOn return false afterward, and makes the on and
				// off calls fall into their catch blocks.
				camera = null;
			} catch (Exception ecw) {
				ecw.printStackTrace();
			}
		}
	}
}
