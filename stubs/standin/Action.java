// Part of the stand-in for the app's server (a test/dev replacement, not the real server).
package standin;

/**
 * One server action. Returns a JSONObject (sent as JSON) or a String (sent as an HTML page).
 */
public interface Action {
	Object run(Req r) throws Exception;
}
