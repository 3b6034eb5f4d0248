/*
 * Declares AESHelper as an empty public class with no fields or methods.
 */
package com.torrinix.alawaelPro;

public class AESHelper {
}
