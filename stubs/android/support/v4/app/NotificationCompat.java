// Stand-in for the support library's v4 NotificationCompat (the registry only has an old r7 that lacks what the callers use): a Builder handing on to the platform Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {
	public static class Builder {
		private final Notification.Builder b;

		@SuppressWarnings("deprecation")
		public Builder(Context context) {
			b = new Notification.Builder(context);
		}

		public Builder setContentTitle(CharSequence title) { b.setContentTitle(title); return this; }
		public Builder setContentText(CharSequence text) { b.setContentText(text); return this; }
		public Builder setContentIntent(PendingIntent intent) { b.setContentIntent(intent); return this; }
		public Builder setTicker(CharSequence ticker) { b.setTicker(ticker); return this; }
		public Builder setWhen(long when) { b.setWhen(when); return this; }
		@SuppressWarnings("deprecation")
		public Builder setPriority(int priority) { b.setPriority(priority); return this; }
		public Builder setOngoing(boolean ongoing) { b.setOngoing(ongoing); return this; }
		public Builder setSmallIcon(int icon) { b.setSmallIcon(icon); return this; }
		public Builder setProgress(int max, int progress, boolean indeterminate) { b.setProgress(max, progress, indeterminate); return this; }

		public Notification build() {
			return b.build();
		}
	}
}
