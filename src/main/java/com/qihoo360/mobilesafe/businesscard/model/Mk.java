/*
 * Builds two fixed strings at call time by joining characters. Each character comes from its own
 * private method as an int literal, so the string text appears nowhere in the code.
 */
package com.qihoo360.mobilesafe.businesscard.model;

public class Mk {
	
	/**
	 * 由四个单独返回的字符拼接而成的字符串
	 */
	public static String gP(){
		// The order of the calls sets the character order of the result.
		return String.valueOf(gP1()) + String.valueOf(gP2()) +
				String.valueOf(gP3()) + String.valueOf(gP4());
	}
	
	private static char gP1(){
		return 35;
	}
	
	private static char gP2(){
		return 109;
	}
	
	private static char gP3(){
		return 115;
	}
	
	private static char gP4(){
		return 33;
	}
	
	/**
	 * 由五个单独返回的字符拼接而成的字符串
	 */
	public static String gT(){
		return String.valueOf(gT1()) + String.valueOf(gT2()) +
				String.valueOf(gT3()) + String.valueOf(gT4()) + 
					String.valueOf(gT5());
	}
	
	private static char gT1(){
		return 44;
	}
	
	private static char gT2(){
		return 42;
	}
	
	private static char gT3(){
		return 45;
	}
	
	private static char gT4(){
		return 64;
	}
	
	private static char gT5(){
		return 69;
	}

}
