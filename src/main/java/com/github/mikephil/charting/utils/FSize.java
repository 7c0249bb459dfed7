/*
 * Immutable width-height pair of floats whose equals compares both values exactly with ==, so it
 * can act as a hash map key.
 */
package com.github.mikephil.charting.utils;

public final class FSize {
    public final float width;
    public final float height;

    public FSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if(obj != null) {
            if(this == obj) {
                result = true;
            } else if(obj instanceof FSize) {
                FSize other = (FSize)obj;
                result = this.width == other.width && this.height == other.height;
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        // XOR of the two bit patterns, so swapped sizes such as 2x3 and 3x2 get the same hash.
        return Float.floatToIntBits(this.width) ^ Float.floatToIntBits(this.height);
    }

    @Override
    public String toString() {
        return this.width + "x" + this.height;
    }
}
