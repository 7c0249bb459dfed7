/*
 * Decodes a byte payload of at least 31 bytes into sensor readings. parse reads a flag byte and,
 * when the encryption flag is set, decrypts the 8-byte reading block in place with decryptionKey.
 * It then takes the name from bytes 2 to 11 and checks a CRC before converting the raw 16-bit
 * values; a CRC mismatch leaves the readings null. Devices compare and hash by name only.
 */
package com.valrobex.weam.model;

import com.valrobex.weam.utils.Convertor;
import com.valrobex.weam.utils.Crypto;

public class Device {
    public String address = "";
    public String name = "";
    public String alias = "";
    public Double temperature = 0.0;
    public Double humidity = 0.0;
    public Double pressure = 0.0;
    public int battery = 0;
    public int rssi = 0;

    public boolean isEncrypted = false;
    public boolean isOtherDeviceConnected = false;
    public short firmwareVersion = 0;

    public long lastSeen;
    public Boolean isDetailVisible = false;

    /**
     * Must be set before parse for encrypted payloads; when it is null or empty, the block is left
     * undecrypted.
     */
    public byte[] decryptionKey;
    /**
     * Keeps the encryption flag as it was read, while isEncrypted is cleared after a successful
     * decrypt; toString uses this field for the "[E] " marker.
     */
    public boolean wasEncrypted = false;

    private int temperature_raw;
    private int humidity_raw;
    private int pressure_raw;

    public Device() {

    }

    @Override
    public boolean equals(Object other) {
        return ((Device)other).name.equals(this.name);
    }

    @Override
    public int hashCode() {
        return this.name.hashCode();
    }

    public void parse(byte[] data) {
        // Flag byte 30: bit 0 is another connection, bit 1 is encryption, and the upper nibble is
        // the firmware version; for example 0x52 gives version 5, encrypted, no other connection.
        short flags = Convertor.fixByte(data[30]);
        this.isEncrypted = Convertor.bitIsSet((byte)flags, 1);
        this.wasEncrypted = this.isEncrypted;

        this.isOtherDeviceConnected = Convertor.bitIsSet((byte)flags, 0);
        this.firmwareVersion  = (short)((flags & 0xF0) >> 4);

        // Bytes 22 to 29 are overwritten in the caller's array, so later reads of that array see
        // the decrypted bytes.
        if (this.isEncrypted) {
            byte[] decrypted_data = new byte[] {data[22], data[23], data[24], data[25], data[26], data[27], data[28], data[29]};
            decrypted_data = this.decrypt(this.decryptionKey, decrypted_data);
            data[22] = decrypted_data[0];
            data[23] = decrypted_data[1];
            data[24] = decrypted_data[2];
            data[25] = decrypted_data[3];
            data[26] = decrypted_data[4];
            data[27] = decrypted_data[5];
            data[28] = decrypted_data[6];
            data[29] = decrypted_data[7];
        }

        // Appends to name rather than replacing it, so parse is meant for a fresh Device whose
        // name starts empty.
        this.name += (char)data[2];
        this.name += (char)data[3];
        this.name += (char)data[4];
        this.name += (char)data[5];
        this.name += (char)data[6];
        this.name += (char)data[7];
        this.name += (char)data[8];
        this.name += (char)data[9];
        this.name += (char)data[10];
        this.name += (char)data[11];

        byte crcByte = data[29];
        Crypto crypto = new Crypto();
        // The CRC over the decrypted bytes 22 to 28 must equal the decrypted byte 29 before any
        // reading is accepted.
        byte crc = crypto.computeCRC(new byte[]{data[22], data[23], data[24], data[25], data[26], data[27], data[28]});

        if (crcByte == crc) {
            this.temperature_raw = Convertor.bytes2int(data[22], data[23]);
            this.humidity_raw = Convertor.bytes2int(data[24], data[25]);
            this.pressure_raw = Convertor.bytes2int(data[26], data[27]);
            this.battery = Convertor.fixByte(data[28]);

            // Raw values are signed big-endian shorts scaled down; for example bytes 0x09 0xC4
            // give 2500, so 25.00, and a pressure raw value of 10132 gives 1013.2.
            this.temperature = (this.temperatureIsInRange()) ? Convertor.bytes2double(data[22], data[23]) / 100: null;
            this.humidity = (this.humidityIsInRange()) ? Convertor.bytes2double(data[24], data[25]) / 100 : null;
            this.pressure = (this.pressureIsInRange()) ? Convertor.bytes2double(data[26], data[27]) / 10 : null;

            // Clearing isEncrypted marks the payload as successfully decrypted.
            if (this.isEncrypted && crcByte == crc && this.valuesAreInRange()) {
                this.isEncrypted = false;
            }
        } else {
            this.battery = 0;
            this.temperature = null;
            this.humidity = null;
            this.pressure = null;
        }
    }

    private byte[] decrypt(byte[] key, byte[] data) {
        // Copies at most 16 key bytes over the start of the 16-byte buffer; a longer key is cut,
        // and a shorter one keeps the remaining default bytes.
        if  (this.decryptionKey != null && key.length != 0) {
            // Default key; its leading bytes are overwritten by the given key
            byte[] _key = new byte[] {(byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00, (byte)0x00};
            int size_key = key.length;
            if (size_key > 16)
                size_key = 16;

            for (int i = 0; i < size_key; i++) {
                _key[i] = key[i];
            }

            Crypto crypto = new Crypto();
            data = crypto.xtead(_key, data);
        }
        return data;
    }

    private boolean temperatureIsInRange() {
        // Since the raw value is a signed 16-bit number, the first clause holds for every value
        // but -32768, so only that value reads as out of range; the same holds for humidity and
        // pressure.
        return Math.abs(this.temperature_raw) != 32768 || (this.temperature_raw >= 0 && this.temperature_raw <= 8500) || (this.temperature_raw >= 65496 && this.temperature_raw <= 65535);
    }

    private boolean humidityIsInRange() {
        return Math.abs(this.humidity_raw) != 32768 || (this.humidity_raw >= 0 && this.humidity_raw <= 10000);
    }

    private boolean pressureIsInRange() {
        return Math.abs(this.pressure_raw) != 32768 || (this.pressure_raw >= 3000 && this.pressure_raw <= 12000);
    }

    private boolean valuesAreInRange() {
        return this.temperatureIsInRange() && this.humidityIsInRange() && this.pressureIsInRange();
    }

    @Override
    public String toString() {
        return (this.wasEncrypted) ? "[E] " : "";
    }
}
