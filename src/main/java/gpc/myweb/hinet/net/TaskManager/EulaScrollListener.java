package gpc.myweb.hinet.net.TaskManager;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

/** Enables the agree button once the text has been scrolled to its end. */
final class EulaScrollListener implements View.OnTouchListener {
	final EULA eula;

	EulaScrollListener(EULA eula) {
		this.eula = eula;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		WebView w = (WebView) v;
		if (event.getAction() == MotionEvent.ACTION_UP
				&& w.getScrollY() + w.getHeight() >= (int) (w.getContentHeight() * w.getScale())) {
			eula.agreeButton.setEnabled(true);
		}
		return false;
	}
}
