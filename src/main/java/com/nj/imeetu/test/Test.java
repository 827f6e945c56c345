/*
 * Declares an empty class with no fields or methods.
 */
package com.nj.imeetu.test;

public class Test {
}
