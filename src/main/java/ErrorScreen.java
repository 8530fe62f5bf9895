/**
 * Final subclass of Platform that adds no members of its own.
 */
public final class ErrorScreen extends Platform {
	
}
