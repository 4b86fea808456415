/*
 * Mutable holder pairing a byte message with a case count, which reads -1 until setCaseCount is
 * called.
 */
package com.calnevo.han.util.math.rtf;

public class RTFOver
{
	private byte[] message = null;
	private int caseCount = -1;

	public void setMessage(byte[] value)
	{
		message = value;
	}

	public void setCaseCount(int value)
	{
		caseCount = value;
	}

	public byte[] getMessage()
	{
		return message;
	}

	public int getCaseCount()
	{
		return caseCount;
	}
}
