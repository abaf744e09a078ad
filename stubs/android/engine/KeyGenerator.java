// Stand-in for the engine's licence-key algorithm (not available): it never yields a key, so a
// "Key:" answer from the card billing host never matches and the licence check stays in force.
package android.engine;

public class KeyGenerator
{
	/** The licence key for this phone and product offset: none. */
	public String genereateKeyL(String imei,int offset)
	{
		return null;
	}
}
