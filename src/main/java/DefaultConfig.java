//--------------------------------------------------------------------
// default player state values
//--------------------------------------------------------------------
public final class DefaultConfig
{
	/**
	 * Six starting values; final fixes only the reference, so any code can still change the
	 * elements.
	 */
	public static final int[] defaults = new int[]
	{
		3, 122, 0, 0, 0, 0
	};
}
