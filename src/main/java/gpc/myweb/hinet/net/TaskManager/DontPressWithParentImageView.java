package gpc.myweb.hinet.net.TaskManager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * An ImageView that does not light up when its parent row is pressed.
 */
public class DontPressWithParentImageView extends ImageView {
	public DontPressWithParentImageView(Context context) {
		super(context);
	}

	public DontPressWithParentImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void setPressed(boolean pressed) {
		if (pressed && getParent() instanceof View && ((View) getParent()).isPressed()) return;
		super.setPressed(pressed);
	}
}
