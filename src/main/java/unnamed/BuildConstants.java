/*
 * Holds defaultString, read once from AppUtils.getPlatformTag when the class initializes.
 */
package unnamed;

public final class BuildConstants {

	public static final String defaultString = AppUtils.getPlatformTag();

}
