/*
 * Mutable holder pairing a byte message with a case count, which stays -1 until setCaseCount is
 * called.
 */
package com.calnevo.han.util.math.xml;

public class XMLOver
{
	private byte[] message = null;
	private int caseCount = -1;
	
	public void setMessage(byte[] aMessage)
	{
		message = aMessage;
	}
	
	public void setCaseCount(int aByte)
	{
		caseCount = aByte;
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
