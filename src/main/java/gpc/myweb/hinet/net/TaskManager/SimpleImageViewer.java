/*
 * Shows the image file named by the intent's data URI. It decodes the file at a smaller sample
 * size chosen from the file length, so large files use less bitmap memory.
 */
package gpc.myweb.hinet.net.TaskManager;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.File;

public class SimpleImageViewer extends Activity {

	String filePath = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Uri data = getIntent().getData();
		if (data == null) {
			finish();
		} else {
			filePath = data.getPath();
			setContentView(R.layout.simple_image_viewer);

			ImageView imageView = (ImageView) (findViewById(R.id.image));
			File file = new File(filePath);
			// Length in KB with truncating division. Under 96 decodes at full size, 96–1000 at
			// half, 1001–3000 at a quarter, and above 3000 at an eighth; for example 1500 KB gives
			// inSampleSize 4.
			long fileSize = file.length() / 1024;
			BitmapFactory.Options options = new BitmapFactory.Options();
			if (fileSize < 96) {
				options.inSampleSize = 1;
			} else if (fileSize > 3000) {
				options.inSampleSize = 8;
			} else if (fileSize > 1000) {
				options.inSampleSize = 4;
			} else {
				options.inSampleSize = 2;
			}
			imageView
					.setImageBitmap(BitmapFactory.decodeFile(filePath, options));
		}
	}
}
