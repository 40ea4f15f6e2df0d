/*
 * Declares an empty class with no fields or methods.
 */
package com.prireno.hunlimaomerchant.helper;

public class LeakCanaryHelper {

}
