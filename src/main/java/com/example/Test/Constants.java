/*
 * Holds one public static String field that any code can reassign at runtime.
 */
package com.example.Test;

public class Constants {

	public static String DBUrl = "";
}
