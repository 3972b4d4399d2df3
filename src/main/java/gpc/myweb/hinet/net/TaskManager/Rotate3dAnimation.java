package gpc.myweb.hinet.net.TaskManager;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Turns a view around its vertical axis from one angle to another, about the pivot (centerX,
 * centerY), pushed back along Z by depthZ; reverse moves it away while turning, else toward.
 */
public class Rotate3dAnimation extends Animation {
	private final float fromDegrees, toDegrees, centerX, centerY, depthZ;
	private final boolean reverse;
	private Camera camera;

	public Rotate3dAnimation(float fromDegrees, float toDegrees, float centerX, float centerY, float depthZ, boolean reverse) {
		this.fromDegrees = fromDegrees;
		this.toDegrees = toDegrees;
		this.centerX = centerX;
		this.centerY = centerY;
		this.depthZ = depthZ;
		this.reverse = reverse;
	}

	@Override
	public void initialize(int width, int height, int parentWidth, int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);
		camera = new Camera();
	}

	@Override
	protected void applyTransformation(float t, Transformation tr) {
		float degrees = fromDegrees + (toDegrees - fromDegrees) * t;
		Matrix matrix = tr.getMatrix();
		camera.save();
		camera.translate(0.0f, 0.0f, depthZ * (reverse ? t : 1.0f - t));
		camera.rotateY(degrees);
		camera.getMatrix(matrix);
		camera.restore();
		matrix.preTranslate(-centerX, -centerY);
		matrix.postTranslate(centerX, centerY);
	}
}
