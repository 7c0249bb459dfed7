/*
 * Static helpers for decoding sensor bytes and deriving the dew point.
 */
package com.valrobex.weam.utils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Convertor {
    // Magnus formula with 17.62 / 243.12 coefficients
    public static double calculateDewPoint(double temperature, double humidity) {
        // Dividing the log10 term by 0.4343 turns it into ln(RH/100); for example 20 and 50 give
        // about 9.3, while a humidity of 0 has no finite result.
        double gamma = (Math.log10(humidity) - 2.0) / 0.4343 + (17.62 * temperature) / (243.12 + temperature);

        return 243.12 * gamma / (17.62 - gamma);
    }

    public static double bytes2double(byte msb, byte lsb) {
        return (double)Convertor.bytes2int(msb, lsb);
    }

    public static float bytes2float(byte msb, byte lsb) {
        return (float)Convertor.bytes2int(msb, lsb);
    }

    /**
     * (byte)0xF0 becomes 240 instead of -16.
     */
    public static short fixByte(byte b) {
        return (short)(b & 0xFF);
    }

    /**
     * Returns a signed value: 0x09, 0xC4 gives 2500, but 0xFF, 0xFF gives -1, not 65535.
     */
    public static int bytes2int(byte msb, byte lsb) {
        ByteBuffer bb;
        bb = ByteBuffer.allocate(2);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.put(lsb);
        bb.put(msb);
        return bb.getShort(0);
    }

    public static boolean bitIsSet(byte num, int bit){
        return ((num >> (bit % 8)) & 1) == 1;
    }
}
