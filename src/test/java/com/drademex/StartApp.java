package com.drademex;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drademex.activity.TvControlActivity;
import com.drademex.entity.FriendEntity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: launches the app from its manifest under Robolectric as the host would, up to the
 * remote screen; prints the TVs that answered and the screen shown, and writes it to target/remote.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends LanTest {

	@Test
	public void start() throws Exception {
		TvControlActivity remote = launch();
		for (FriendEntity tv : MoApplication.getInstance().getIps()) {
			System.out.println("TV answered: " + tv.getNickName() + " (" + tv.getIp() + ")");
		}
		System.out.println("screen shown: " + remote.getClass().getSimpleName() + " \""
				+ ((android.widget.TextView) remote.findViewById(com.drademex.projector.R.id.tv_title)).getText() + "\"");
		// NATIVE graphics mode makes draw render real pixels. The bitmap takes the decor view's
		// laid-out size.
		View screen = remote.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// FileOutputStream does not create directories, so target must already exist.
		try (FileOutputStream out = new FileOutputStream("target/remote.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/remote.png");
	}
}
