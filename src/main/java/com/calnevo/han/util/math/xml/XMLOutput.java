/*
 * Mutable holder for a byte message, an output string, a single byte value, Unicode and Greek
 * flags and a font number. Each field has a plain setter and getter that only assigns or returns
 * it, and fontNumber stays -1 until set.
 */
package com.calnevo.han.util.math.xml;

public class XMLOutput
{
	/**
	 * Left at 0 until setOutputData3 is called.
	 */
	private byte outputdata3;
	private byte[] message = null;
	private String output = "";
	private boolean isUnicode = false;
	private int fontNumber = -1;
	private boolean isGreek = false;

	public void setMessage(byte[] aMessage)
	{
		message = aMessage;
	}

	public void setOutput(String aOutput)
	{
		output = aOutput;
	}

	public void setOutputData3(byte outputdata)
	{
		this.outputdata3 = outputdata;
	}

	public void setUnicode(boolean aBoolean)
	{
		isUnicode = aBoolean;
	}

	public void setFontNumber(int aInt)
	{
		fontNumber = aInt;
	}

	public void setGreek(boolean aBoolean)
	{
		isGreek = aBoolean;
	}

	public byte[] getMessage()
	{
		return message;
	}

	public String getOutput()
	{
		return output;
	}

	public byte getOutputData3()
	{
		return outputdata3;
	}

	public boolean getUnicode()
	{
		return isUnicode;
	}

	public boolean getGreek()
	{
		return isGreek;
	}

	public int getFontNumber()
	{
		return fontNumber;
	}
}
