/*
 * Byte helpers for scanning a byte buffer.
 */
package com.calnevo.han.util.math;

public class Utils
{
    private Utils() {
		throw new IllegalStateException("Utils class");
	}

    protected static int getUnsignedValue(byte value)
    {
        // Masks off sign extension: byte -1 gives 255, while 127 stays 127.
        return ( value & 0xFF);
    }

	public static Byte getNextChar(byte[] pTemp, int nPos, int nLength)
	{
		// Returns null at or past nLength, which may be below the array length to end the scan
		// early.
		if(nPos < nLength)
		{
			return pTemp[nPos];
		}
		
		return null;
	}			
}
