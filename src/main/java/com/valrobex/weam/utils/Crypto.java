/*
 * Declares CRC and block-transform methods implemented in the native cryptoutils library, which is
 * loaded when the class initializes.
 */
package com.valrobex.weam.utils;

public class Crypto {

	static {
        System.loadLibrary("cryptoutils");
    }

  	public native byte computeCRC(byte[] data);
  	public native byte[] xtead(byte[] key, byte[] data);
}
