package tw.com.telvitro.decoder;

/**
 * A checked exception that Decoder.encode declares. The message is optional.
 */
public final class DecodeException extends Exception
{
	public DecodeException()
	{
	}

	public DecodeException(String msg)
	{
		super(msg);
	}
}
