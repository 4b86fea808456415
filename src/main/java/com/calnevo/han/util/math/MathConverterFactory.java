/*
 * Builds a MathConverter of a given class through its no-argument constructor, found by
 * reflection, and reports any failure as an unchecked MathConverterFactoryException.
 */
package com.calnevo.han.util.math;

import java.lang.reflect.Constructor;

public class MathConverterFactory {
	
	private MathConverterFactory()
	{
		throw new IllegalStateException("MathConverterFactory class");
	}
	
	public static MathConverter create(Class<? extends MathConverter> klass)
	{
	
		try {
			
			Constructor<? extends MathConverter> cons = klass.getDeclaredConstructor();
			MathConverter converter = cons.newInstance();
			return converter;
			
		}catch(Exception ex)
		{
			ex.printStackTrace();
		}
		
		// Reached only after a caught failure, such as a null class, no no-argument constructor,
		// an abstract class, an inaccessible constructor or one that throws; the original
		// exception appears only in the printed trace.
		throw new MathConverterFactoryException("Use wrong class");
	}
	
	@SuppressWarnings("serial")
	public static class MathConverterFactoryException extends RuntimeException
	{
		public MathConverterFactoryException(String msg) {
			super(msg);
		}
	}
	
	
}
