/*
 * Turns a text of spoken math descriptions into wording read from Android string resources by
 * running a fixed chain of substring replacements over it. convertDenmarkTTS rewrites operators,
 * currencies, set terms, shapes, arrows, units and layout markers, then hands its result to
 * convertGreekDenmarkTTS, which rewrites six Greek letter names. Neither method keeps state, and
 * every resource string is looked up through the Context passed in.
 */
package com.calnevo.han.util.math;

import android.content.Context;

import com.calnevo.han.R;

/**
 * Holds only static methods; each takes the text and a Context and returns a new String, leaving
 * the caller's string as it was because Java strings are immutable.
 */
public class DenmarkMathFunc {

	/**
	 * Private so the helper cannot be created with new; the thrown exception also stops creation
	 * through reflection that forces access.
	 */
	private DenmarkMathFunc()
	{
		// Reached only if the private constructor is invoked anyway; the message just names the
		// class.
		throw new IllegalStateException("DenmarkMathFunc class");
	}
	  
	// Longer phrases are replaced before the shorter phrases they contain.
	public static String convertDenmarkTTS(String data, Context context)
	{
		// Each replaceAll works on the output of the one before, so later patterns also see text
		// inserted by earlier ones, and matching is case-sensitive and by substring: "<equal"
		// becomes the less-than-or-equal string before the bare "equal" step runs, while "equal"
		// still fires inside any remaining word containing it. Both capitalisations of
		// "approximately equal to" are listed because one pattern does not match the other. The
		// patterns are regular expressions and the resource strings are replacement templates, so
		// a $ or \ in either has special meaning. A null data throws NullPointerException.
		return  convertGreekDenmarkTTS(data.replaceAll("not equals", 								context.getString(R.string.COMMON_MATH_NOT_EQUAL_TO))
				.replaceAll("approximately equals", 						context.getString(R.string.COMMON_MATH_APPROXIMATELY_EQUAL))
				.replaceAll("Approximately equal to",						context.getString(R.string.COMMON_MATH_ASYMPTOTICALLY_EQUALS_TO))
				.replaceAll("approximately equal to",						context.getString(R.string.COMMON_MATH_ASYMPTOTICALLY_EQUALS_TO))
				.replaceAll("geometrically equal to",						context.getString(R.string.COMMON_MATH_GEO_EQUAL_TO))
				.replaceAll("much less than", 								context.getString(R.string.COMMON_MATH_MUCH_LESS_THAN))
				.replaceAll("much greater than", 							context.getString(R.string.COMMON_MATH_MUCH_GREATER_THAN))
				.replaceAll("<equal", 										context.getString(R.string.COMMON_MATH_LESS_THAN_OR_EQUAL_TO))
				.replaceAll(">equal", 										context.getString(R.string.COMMON_MATH_GREATER_THAN_OR_EQUAL_TO))
				.replaceAll("equal", 										context.getString(R.string.COMMON_MATH_EQUALS))
				.replaceAll("Proportional To", 								context.getString(R.string.COMMON_MATH_PROPORTIONAL_TO))
				.replaceAll("SubSet of", 									context.getString(R.string.COMMON_MATH_SUBSET_OF))
				.replaceAll("cent", 											context.getString(R.string.COMMON_MATH_CENTS))
				.replaceAll("euro", 											context.getString(R.string.COMMON_MATH_EURO))
				.replaceAll("pound", 										context.getString(R.string.COMMON_MATH_POUNDS))
				.replaceAll("yen", 											context.getString(R.string.COMMON_MATH_YEN))
				.replaceAll("franc", 										context.getString(R.string.COMMON_MATH_FRANC))
				.replaceAll("naria", 										context.getString(R.string.COMMON_MATH_NAIRA))
				
				.replaceAll("null set", 										context.getString(R.string.COMMON_MATH_NULL_SET))
				.replaceAll("element of", 									context.getString(R.string.COMMON_MATH_ELEMENT_OF))
				.replaceAll("Open Fraction", 								context.getString(R.string.COMMON_MATH_OPEN_FRACTION_INDICATOR))
				.replaceAll("Close Fraction", 								context.getString(R.string.COMMON_MATH_CLOSE_FRACTION_INDICATOR))
				.replaceAll("over",											context.getString(R.string.COMMON_MATH_FRACTION_LINE))
				.replaceAll("Angle",										context.getString(R.string.COMMON_MATH_ANGLE))
		
				.replaceAll("right-pointing, contracted form",				context.getString(R.string.COMMON_MATH_RIGHT_ARROW))
				.replaceAll("left-pointing, single shaft",					context.getString(R.string.COMMON_MATH_LEFT_ARROW))
				.replaceAll("down arrow",									context.getString(R.string.COMMON_MATH_DOWN_ARROW))
				.replaceAll("parallel lines",								context.getString(R.string.COMMON_MATH_PARALLEL))
				
				.replaceAll("ë", 										    context.getString(R.string.COMMON_MATH_OPEN_SHAPE_INDICATOR))
				.replaceAll("Triangle", 										context.getString(R.string.COMMON_MATH_EQUILATERAL_TRIANGLE))
				.replaceAll("Square", 										context.getString(R.string.COMMON_MATH_SQUARE))
				.replaceAll("Heptagon", 										context.getString(R.string.COMMON_MATH_HEPTAGON))
				.replaceAll("Pentagon", 										context.getString(R.string.COMMON_MATH_PENTAGON))
				.replaceAll("Circle", 										context.getString(R.string.COMMON_MATH_CIRCLE))
				.replaceAll("Inverted triangle", 							context.getString(R.string.COMMON_MATH_INVERTED_TRIANGLE))
				.replaceAll("Integral", 										context.getString(R.string.COMMON_MATH_INTEGRAL_SIGN))
				.replaceAll("infinity", 										context.getString(R.string.COMMON_MATH_INFINITY))
				.replaceAll("minutes", 										context.getString(R.string.COMMON_MATH_MINUTES))
				.replaceAll("seconds", 										context.getString(R.string.COMMON_MATH_SECONDS))
				.replaceAll("degree C", 										context.getString(R.string.COMMON_MATH_CELSIUS))
				.replaceAll("degree F", 										context.getString(R.string.COMMON_MATH_FAHRENHEIT))
				.replaceAll("degree", 										context.getString(R.string.COMMON_MATH_DEGREE))
				.replaceAll("times", 										context.getString(R.string.COMMON_MATH_TIMES))
				.replaceAll("divided-by", 									context.getString(R.string.COMMON_MATH_DIVIDED_BY))
				.replaceAll("hollow", 										context.getString(R.string.COMMON_MATH_HOLLOW_DOT))
				.replaceAll("union", 										context.getString(R.string.COMMON_MATH_UNION))
				.replaceAll("intersection", 									context.getString(R.string.COMMON_MATH_INTERSECTION))
				.replaceAll("asterisk",										context.getString(R.string.COMMON_MATH_ASTERIST_TIMES_SIGN))
				.replaceAll("plus or minus", 								context.getString(R.string.COMMON_MATH_PLUS_AND_MINUS))
				.replaceAll("minus and plus", 								context.getString(R.string.COMMON_MATH_MINUS_AND_PLUS))
				.replaceAll("plus",  										context.getString(R.string.COMMON_MATH_PLUS_SIGN))
				.replaceAll("minus",											context.getString(R.string.COMMON_MATH_MINUS_SIGN))
				.replaceAll("Identity Sign",									context.getString(R.string.COMMON_MATH_IDENTITY))
				.replaceAll("multi",											context.getString(R.string.COMMON_MATH_MULTIPLICATION))
				.replaceAll("factorial", 									context.getString(R.string.COMMON_MATH_FACTORIAL))
				.replaceAll("double vertical-line",                         context.getString(R.string.COMMON_MATH_DOUBLE_VERTICAL))
				.replaceAll("vertical-line",									context.getString(R.string.COMMON_MATH_VERTICAL_BAR))
				.replaceAll("Start Root", 									context.getString(R.string.COMMON_MATH_ROOT_START))
				.replaceAll("End Root", 										context.getString(R.string.COMMON_MATH_ROOT_END))
				.replaceAll("superscript", 									context.getString(R.string.COMMON_MATH_SUPERSCRIPT_INDICATOR))
				.replaceAll("subscript", 									context.getString(R.string.COMMON_MATH_SUBSCRIPT_INDICATOR))
				.replaceAll("Close Mixed Number", 							context.getString(R.string.COMMON_MATH_CLOSE_MIXED_NUMBNER))
				.replaceAll("cap", 											context.getString(R.string.COMMON_MATH_CAP))
				.replaceAll("Interrobang", 									context.getString(R.string.COMMON_MATH_INTERERRO))
				.replaceAll("Double question mark", 							context.getString(R.string.COMMON_MATH_DOUBLE_QUESTION))
				.replaceAll("for all", 										context.getString(R.string.COMMON_MATH_FOR_ALL))
				.replaceAll("difference between", 							context.getString(R.string.COMMON_MATH_DIFFERENCE))
				.replaceAll("double low line", 								context.getString(R.string.COMMON_MATH_DOUBLE_LINE))
				.replaceAll("bullet", 										context.getString(R.string.COMMON_MATH_BULLET))
				.replaceAll("up-pointing, single shaft",				    context.getString(R.string.COMMON_MATH_UP_ARROW))
				.replaceAll("double-barb at both ends",                     context.getString(R.string.COMMON_MATH_DOUBLE_ARROW))
				.replaceAll("left-right double arrow",					    context.getString(R.string.COMMON_MATH_LEFT_RIGHT_ARROW))
				.replaceAll("Northwest arrow",							    context.getString(R.string.COMMON_MATH_NORTHWEST_ARROW))
				.replaceAll("Northeast arrow",						        context.getString(R.string.COMMON_MATH_NORTHEAST_ARROW))
				.replaceAll("Southeast arrow",						        context.getString(R.string.COMMON_MATH_SOUTHEAST_ARROW))
				.replaceAll("Southwest arrow",							    context.getString(R.string.COMMON_MATH_SOUTHWEST_ARROW))
				.replaceAll("Double Exclamation Mark",                      context.getString(R.string.COMMON_MATH_DOUBLE_EXCLARMATION))
				.replaceAll("Exclamation question mark",                    context.getString(R.string.COMMON_MATH_EXCLAMATION_QUESTION))
				.replaceAll("hyphen",                                       context.getString(R.string.COMMON_MATH_HYPHEN))
				.replaceAll("quotation mark",                               context.getString(R.string.COMMON_MATH_QUOTATION_MARK))
				.replaceAll("base line",									context.getString(R.string.COMMON_MATH_BASE_LINE))
				.replaceAll("baseline",										context.getString(R.string.COMMON_MATH_BASE_LINE))
				, context);
	}

	/**
	 * Replaces six Greek letter names with their resource strings and is public, so it can be used
	 * on text that did not go through the main conversion. When reached from convertDenmarkTTS it
	 * runs last, so it also rewrites any of these names found inside the resource strings inserted
	 * by the earlier replacements.
	 */
	public static String convertGreekDenmarkTTS(String data, Context context)
	{
	  // The names are matched case-sensitively and anywhere in the text, not only as whole words:
	  // "Mu" also matches the start of any capitalised word beginning with those letters, and
	  // lower-case "alpha" stays as it is. Order among the six matters only if one resource string
	  // contains another listed name, since a later step would then rewrite it. A null data or
	  // context throws NullPointerException.
	  return  data.replaceAll("Alpha", 								context.getString(R.string.COMMON_MATH_ALPHA))
		  .replaceAll("Mu", 										context.getString(R.string.COMMON_MATH_MU))
		  .replaceAll("Nu",										context.getString(R.string.COMMON_MATH_NU))
		  .replaceAll("Omicron", 									context.getString(R.string.COMMON_MATH_OMICRON))
		  .replaceAll("Rho", 										context.getString(R.string.COMMON_MATH_RHO))
		  .replaceAll("Upsilon", 									context.getString(R.string.COMMON_MATH_UPSILON));
     }
	
}
