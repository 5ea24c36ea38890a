/*
 * Declares an empty public class with no fields or methods.
 */
package com.example.Test;

public class PassingRecord {

}
