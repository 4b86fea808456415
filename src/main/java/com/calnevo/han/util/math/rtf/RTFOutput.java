/*
 * Mutable holder for a byte message, an output string, Unicode and Greek flags and a font number.
 * Each field is set and read through its own accessor, with no checks or side effects, and
 * fontNumber stays -1 until setFontNumber is called.
 */
package com.calnevo.han.util.math.rtf;

public class RTFOutput
{
	private byte[] message = null;
	private String output = "";
	private boolean isUnicode = false;
	private int fontNumber = -1;
	private boolean isGreek = false;

	public void setMessage(byte[] value)
	{
		message = value;
	}

	public void setOutput(String value)
	{
		output = value;
	}

	public void setUnicode(boolean value)
	{
		isUnicode = value;
	}

	public void setFontNumber(int value)
	{
		fontNumber = value;
	}

	public void setGreek(boolean value)
	{
		isGreek = value;
	}

	public byte[] getMessage()
	{
		return message;
	}

	public String getOutput()
	{
		return output;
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
