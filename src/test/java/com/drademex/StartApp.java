package com.drademex;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.drademex.activity.TvControlActivity;
import com.drademex.entity.FriendEntity;
import com.drademex.service.MessageService;

import org.junit.Test;
import org.robolectric.Robolectric;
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
		View screen = remote.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/remote.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screen written to target/remote.png");
	}

	/** From the launcher activity to the remote screen, with the service the splash starts. */
	@SuppressWarnings("unchecked")
	TvControlActivity launch() throws Exception {
		Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> splash = (Class<? extends Activity>) Class.forName(launcher.getComponent().getClassName());
		Robolectric.buildActivity(splash, launcher).setup();
		Intent service = shadowOf(app).getNextStartedService();
		if (service.getComponent().getClassName().equals(MessageService.class.getName())) {
			startService();
		}
		idle(com.drademex.activity.SplashActivity.BIND_TIME);
		idleUntil("the remote screen to be started", () -> shadowOf(app).peekNextStartedActivity() != null);
		return nextActivity(TvControlActivity.class);
	}
}
