// Stand-in for the support library's v4 FragmentActivity (the registry only has an old r7 that lacks what the callers use): the support fragment manager is the platform one.
package android.support.v4.app;

import android.app.Activity;
import android.app.FragmentManager;

public class FragmentActivity extends Activity {
	/**
	 * Returns the platform FragmentManager, not the support library's own FragmentManager type.
	 */
	public FragmentManager getSupportFragmentManager() {
		return getFragmentManager();
	}
}
