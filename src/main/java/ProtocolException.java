/**
 * Checked exception type with no members beyond those inherited from Exception.
 */
public final class ProtocolException extends Exception {
	
}
