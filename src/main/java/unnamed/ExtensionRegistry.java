package unnamed;

/**
 * Handed to every CodedReader. Unknown fields are skipped, not kept, so it holds nothing.
 */
public final class ExtensionRegistry
{
}
