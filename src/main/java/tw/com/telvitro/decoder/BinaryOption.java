/*
 * Two stateless constants, ON and OFF, compared by identity; the private constructor allows no
 * others.
 */
package tw.com.telvitro.decoder;

public final class BinaryOption
{
	public static final BinaryOption ON = new BinaryOption();

	public static final BinaryOption OFF = new BinaryOption();

	private BinaryOption()
	{
	}
}
