package com.calnevo.han.util.math;

/**
 * Fields are package-private, so only this package reads or sets them.
 */
public class MathOutputData 
{
	byte[] braille = null;                  //수식 중 점자변환 할 내용
	byte[] output = null;
	byte[] docData = null;
	
	boolean isNumber = false;               //이 문자는 숫자 의미상 True 아니면 False 
	boolean isFunc = false;                 //이 문자는 함수이다
	boolean isShape = false;                //이문자는 기호이다
}
