package backend;

/** Paths of the backend replacement for one area of the app. */
public class DeviceApi {

	public static void register(final Backend backend) {
	}
}
