/**
 * A KeyMapper subclass that adds no members of its own.
 */
public final class PlaceholderPage extends KeyMapper {
}
