/*
 * Exposes the app's custom permission name as a compile-time string constant.
 */
package galmerix.voicecalculator;

public final class Manifest {
	public final static class permission {
		public final static String C2D_MESSAGE = "galmerix.voicecalculator.permission.C2D_MESSAGE";
	}
}
