package unnamed;

/**
 * Holds the one ExtensionRegistry all messages share, under each name the callers use.
 */
public final class DescriptorRegistry
{

	private static final ExtensionRegistry INSTANCE = new ExtensionRegistry();

	private DescriptorRegistry()
	{
	}

	public static ExtensionRegistry getInstance()
	{
		return INSTANCE;
	}

	public static ExtensionRegistry create()
	{
		return INSTANCE;
	}

	public static ExtensionRegistry getRegistry()
	{
		return INSTANCE;
	}

	public static ExtensionRegistry getExtensionRegistry()
	{
		return INSTANCE;
	}
}
