// Stand-in for the support library's v4 Fragment (the registry only has an old r7 that lacks what the callers use): the platform Fragment.
package android.support.v4.app;

/**
 * Unlike the support library, whose Fragment does not extend the platform Fragment, this one does.
 */
public class Fragment extends android.app.Fragment {
}
