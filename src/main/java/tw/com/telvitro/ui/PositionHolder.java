package tw.com.telvitro.ui;

/**
 * 
 * Holds a position.
 *
 */
public interface PositionHolder
{
	/**
	 * Returns the position currently held
	 */
	public int getPosition();
	
	/**
	 * Sets the position to hold
	 */
	public void setPosition(int position);
}
