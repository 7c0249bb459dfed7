package com.valrobex.weam.sensor;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for one Bluetooth LE temperature sensor (a device, not rebuilt). It holds what the
 * input file gives it and does a sensor's work: it computes its advertisement frame, answers GATT
 * reads from what it holds and keeps what is written to it. Tests and users read its state here.
 */
public class Sensor {
    static final UUID POWER_SERVICE = UUID.fromString("912A8880-7BE3-11E4-AB0E-0002A5D5C51B");
    static final UUID POWER = UUID.fromString("912A8881-7BE3-11E4-AB0E-0002A5D5C51B");
    static final UUID CRYPTO_SERVICE = UUID.fromString("C57E4440-B1DA-49EF-A39E-E5BEDBF98103");
    static final UUID CRYPTO_PASSWORD = UUID.fromString("C57E4441-B1DA-49EF-A39E-E5BEDBF98103");
    static final UUID CRYPTO_STATUS = UUID.fromString("C57E4442-B1DA-49EF-A39E-E5BEDBF98103");
    static final UUID PIN_SERVICE = UUID.fromString("8F0A7770-7BAE-11E4-B416-0002A5D5C51B");
    static final UUID PIN = UUID.fromString("8F0A7771-7BAE-11E4-B416-0002A5D5C51B");
    static final UUID PIN_STATUS = UUID.fromString("8F0A7772-7BAE-11E4-B416-0002A5D5C51B");
    static final UUID HISTORY_SERVICE = UUID.fromString("69BD6660-76DD-EE75-7839-5B56C4A3D732");
    static final UUID[] HISTORY = {UUID.fromString("69BD6661-76DD-EE75-7839-5B56C4A3D732"),
            UUID.fromString("69BD6662-76DD-EE75-7839-5B56C4A3D732"), UUID.fromString("69BD6663-76DD-EE75-7839-5B56C4A3D732")};
    static final UUID INFO_SERVICE = UUID.fromString("0000180a-0000-1000-8000-00805f9b34fb");
    /** Model number, serial number, firmware, hardware and software revision, manufacturer. */
    static final String[] INFO_KEYS = {"model number", "serial number", "firmware revision", "hardware revision", "software revision", "manufacturer"};
    /** The frame that removes the password instead of setting one. */
    static final byte[] REMOVE_PASSWORD = {0x6B, 0x1B, 0x38, (byte) 0xBE, (byte) 0xEF, 0x16, 0x11, (byte) 0xE4, (byte) 0x90,
            (byte) 0xEC, 0x16, (byte) 0x81, (byte) 0xE6, (byte) 0xB8, (byte) 0x8E, (byte) 0xC1, 0x69};
    static final String[] HISTORY_KEYS = {"history temperature", "history humidity", "history pressure"};
    static final int[] HISTORY_SCALE = {100, 100, 10};

    public final String name;
    public final String address;
    final double temperature;
    final double humidity;
    final double pressure;
    final int battery;
    final int rssi;
    final int firmware;
    final boolean refusesBond;
    final int bondSeconds;
    final String[] info = new String[6];
    final float[][] history = new float[3][];
    final int historyInterval;
    final int historyStart;
    final int historyAge;
    public int bondState;
    public String password;
    public byte txPower;
    public String pin;
    public byte cryptoStatus;
    public byte pinStatus;
    /** Out of range: it sends no advertisement. */
    public boolean away;

    /**
     * One sensor from its block of "key: value" lines; keys that are absent take a default.
     */
    Sensor(Map<String, String> values) {
        name = values.get("name");
        address = values.get("address");
        temperature = Double.parseDouble(values.getOrDefault("temperature", "20"));
        humidity = Double.parseDouble(values.getOrDefault("humidity", "50"));
        pressure = Double.parseDouble(values.getOrDefault("pressure", "1013"));
        battery = Integer.parseInt(values.getOrDefault("battery", "190"));
        rssi = Integer.parseInt(values.getOrDefault("rssi", "-70"));
        firmware = Integer.parseInt(values.getOrDefault("firmware", "1"));
        bondState = "no".equals(values.get("bonded")) ? 10 : 12;
        refusesBond = "yes".equals(values.get("refuses bond"));
        bondSeconds = Integer.parseInt(values.getOrDefault("bond seconds", "0"));
        String givenPassword = values.getOrDefault("password", "");
        password = givenPassword.isEmpty() ? null : givenPassword;
        txPower = (byte) Integer.parseInt(values.getOrDefault("tx power", "0"));
        pin = values.getOrDefault("pin", "000000");
        for (int i = 0; i < 6; i++) {
            info[i] = values.getOrDefault(INFO_KEYS[i], "");
        }
        for (int i = 0; i < 3; i++) {
            String series = values.getOrDefault(HISTORY_KEYS[i], "").trim();
            String[] numbers = series.isEmpty() ? new String[0] : series.split("\\s+");
            history[i] = new float[numbers.length];
            for (int k = 0; k < numbers.length; k++) {
                history[i][k] = Float.parseFloat(numbers[k]);
            }
        }
        historyInterval = Integer.parseInt(values.getOrDefault("history interval", "10"));
        historyStart = Integer.parseInt(values.getOrDefault("history start", "0"));
        historyAge = Integer.parseInt(values.getOrDefault("history age", "0"));
    }

    /**
     * Sensors from the text of an input file: blocks of "key: value" lines, a blank line between
     * two sensors, "#" starting a comment line.
     */
    public static List<Sensor> parse(String text) {
        List<Sensor> sensors = new ArrayList<>();
        Map<String, String> values = new HashMap<>();
        for (String line : (text + "\n").split("\n", -1)) {
            line = line.trim();
            if (line.isEmpty()) {
                if (!values.isEmpty()) {
                    sensors.add(new Sensor(values));
                }
                values = new HashMap<>();
            } else if (!line.startsWith("#")) {
                int colon = line.indexOf(':');
                values.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
            }
        }
        return sensors;
    }

    /**
     * The advertisement: bytes 2-11 the name, 20-21 0x9B 0x01, 22-27 temperature x100, humidity
     * x100 and pressure x10 as big-endian int16, 28 battery, 29 the CRC of 22-28, 30 the flags
     * (bit 1 encrypted, high nibble firmware). With a password, 22-29 are XTEA-enciphered.
     */
    public byte[] frame() {
        byte[] frame = new byte[31];
        frame[0] = 11;
        frame[1] = 0x09;
        System.arraycopy(name.getBytes(StandardCharsets.US_ASCII), 0, frame, 2, 10);
        frame[18] = 12;
        frame[19] = (byte) 0xFF;
        frame[20] = (byte) 0x9B;
        frame[21] = 0x01;
        ByteBuffer.wrap(frame, 22, 6).putShort((short) Math.round(temperature * 100))
                .putShort((short) Math.round(humidity * 100)).putShort((short) Math.round(pressure * 10));
        frame[28] = (byte) battery;
        frame[29] = crc8(Arrays.copyOfRange(frame, 22, 29));
        frame[30] = (byte) (firmware << 4);
        if (password != null) {
            byte[] block = xteaEncipher(key(password), Arrays.copyOfRange(frame, 22, 30));
            System.arraycopy(block, 0, frame, 22, 8);
            frame[30] |= 0x02;
        }
        return frame;
    }

    /**
     * The value of a characteristic, computed from what the sensor holds now.
     */
    byte[] read(UUID uuid) {
        if (uuid.equals(POWER)) {
            return new byte[]{txPower};
        } else if (uuid.equals(CRYPTO_STATUS)) {
            return new byte[]{cryptoStatus};
        } else if (uuid.equals(PIN_STATUS)) {
            return new byte[]{pinStatus};
        }
        for (int i = 0; i < 3; i++) {
            if (uuid.equals(HISTORY[i])) {
                return history(i);
            }
        }
        for (int i = 0; i < 6; i++) {
            if (uuid.equals(infoUuid(i))) {
                return info[i].getBytes(StandardCharsets.UTF_8);
            }
        }
        return new byte[0];
    }

    /**
     * Keeps what the app writes: the transmit power, the crypto status, the password frame (bytes
     * 0-15 the password, byte 16 its length, or the removal frame) and the PIN (kept when it is 6
     * digits).
     */
    void write(UUID uuid, byte[] value) {
        if (uuid.equals(POWER)) {
            txPower = value[0];
        } else if (uuid.equals(CRYPTO_STATUS)) {
            cryptoStatus = value[0];
        } else if (uuid.equals(CRYPTO_PASSWORD)) {
            cryptoStatus = 0;
            if (Arrays.equals(value, REMOVE_PASSWORD)) {
                password = null;
                cryptoStatus = 1;
            } else if (value.length == 17 && value[16] >= 1 && value[16] <= 16) {
                password = new String(value, 0, value[16], StandardCharsets.ISO_8859_1);
                cryptoStatus = 1;
            }
        } else if (uuid.equals(PIN)) {
            String newPin = new String(value, StandardCharsets.ISO_8859_1);
            pinStatus = (byte) (newPin.matches("[0-9]{6}") ? 1 : 0);
            if (pinStatus == 1) {
                pin = newPin;
            }
        }
    }

    /**
     * 192 big-endian int16 values in a ring buffer, read from the start index on from the oldest
     * to the newest (value k, k = 0 the newest, in slot (start + 191 - k) % 192; -32768 where there
     * is none), then the minutes since the newest value, the start index and the interval in minutes.
     */
    byte[] history(int series) {
        ByteBuffer buffer = ByteBuffer.allocate(387);
        for (int k = 0; k < 192; k++) {
            short value = k < history[series].length ? (short) Math.round(history[series][k] * HISTORY_SCALE[series]) : Short.MIN_VALUE;
            buffer.putShort(2 * ((historyStart + 191 - k) % 192), value);
        }
        buffer.put(384, (byte) historyAge).put(385, (byte) historyStart).put(386, (byte) historyInterval);
        return buffer.array();
    }

    static UUID infoUuid(int i) {
        return UUID.fromString(String.format("00002a%02x-0000-1000-8000-00805f9b34fb", 0x24 + i));
    }

    /**
     * CRC-8, polynomial 0x31, initial value 0xFF, MSB first, no final XOR.
     */
    static byte crc8(byte[] data) {
        int crc = 0xFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int bit = 0; bit < 8; bit++) {
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x31) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return (byte) crc;
    }

    /**
     * The password's bytes, zero-padded to the 16-byte key.
     */
    static byte[] key(String password) {
        return Arrays.copyOf(password.getBytes(StandardCharsets.ISO_8859_1), 16);
    }

    /**
     * XTEA encipher of one 8-byte block, 32 cycles, delta 0x9E3779B9, big-endian words.
     */
    static byte[] xteaEncipher(byte[] key, byte[] block) {
        ByteBuffer keyBuffer = ByteBuffer.wrap(key);
        int[] k = {keyBuffer.getInt(), keyBuffer.getInt(), keyBuffer.getInt(), keyBuffer.getInt()};
        ByteBuffer data = ByteBuffer.wrap(block);
        int v0 = data.getInt(0);
        int v1 = data.getInt(4);
        int sum = 0;
        for (int cycle = 0; cycle < 32; cycle++) {
            v0 += (((v1 << 4) ^ (v1 >>> 5)) + v1) ^ (sum + k[sum & 3]);
            sum += 0x9E3779B9;
            v1 += (((v0 << 4) ^ (v0 >>> 5)) + v0) ^ (sum + k[(sum >>> 11) & 3]);
        }
        return ByteBuffer.allocate(8).putInt(v0).putInt(v1).array();
    }
}
