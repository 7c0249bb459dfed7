/*
 * Native part of com.valrobex.weam.utils.Crypto: the CRC of an advertised reading and the
 * decryption of an encrypted one.
 * computeCRC: CRC-8 over all bytes, polynomial 0x31, initial value 0xFF, MSB first, no final XOR.
 * xtead: XTEA decipher of each 8-byte block with the 16-byte key, 32 cycles, delta 0x9E3779B9,
 * key and data as big-endian 32-bit words. A trailing part shorter than a block is copied as is.
 */
#include <jni.h>
#include <stdint.h>

static uint32_t read_be32(const jbyte *p) {
    return ((uint32_t) (uint8_t) p[0] << 24) | ((uint32_t) (uint8_t) p[1] << 16)
            | ((uint32_t) (uint8_t) p[2] << 8) | (uint32_t) (uint8_t) p[3];
}

static void write_be32(jbyte *p, uint32_t v) {
    p[0] = (jbyte) (v >> 24);
    p[1] = (jbyte) (v >> 16);
    p[2] = (jbyte) (v >> 8);
    p[3] = (jbyte) v;
}

JNIEXPORT jbyte JNICALL Java_com_valrobex_weam_utils_Crypto_computeCRC(JNIEnv *env, jobject self, jbyteArray data) {
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    uint8_t crc = 0xFF;
    for (jsize i = 0; i < length; i++) {
        crc ^= (uint8_t) bytes[i];
        for (int bit = 0; bit < 8; bit++) {
            crc = (crc & 0x80) ? (uint8_t) ((crc << 1) ^ 0x31) : (uint8_t) (crc << 1);
        }
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    return (jbyte) crc;
}

JNIEXPORT jbyteArray JNICALL Java_com_valrobex_weam_utils_Crypto_xtead(JNIEnv *env, jobject self, jbyteArray key, jbyteArray data) {
    jbyte keyBytes[16] = {0};
    jsize keyLength = (*env)->GetArrayLength(env, key);
    (*env)->GetByteArrayRegion(env, key, 0, keyLength < 16 ? keyLength : 16, keyBytes);
    uint32_t k[4];
    for (int i = 0; i < 4; i++) {
        k[i] = read_be32(keyBytes + 4 * i);
    }
    jsize length = (*env)->GetArrayLength(env, data);
    jbyte *bytes = (*env)->GetByteArrayElements(env, data, NULL);
    jbyteArray result = (*env)->NewByteArray(env, length);
    jbyte *out = (*env)->GetByteArrayElements(env, result, NULL);
    for (jsize i = 0; i < length; i++) {
        out[i] = bytes[i];
    }
    for (jsize block = 0; block + 8 <= length; block += 8) {
        uint32_t v0 = read_be32(out + block), v1 = read_be32(out + block + 4);
        uint32_t delta = 0x9E3779B9, sum = delta * 32;
        for (int cycle = 0; cycle < 32; cycle++) {
            v1 -= (((v0 << 4) ^ (v0 >> 5)) + v0) ^ (sum + k[(sum >> 11) & 3]);
            sum -= delta;
            v0 -= (((v1 << 4) ^ (v1 >> 5)) + v1) ^ (sum + k[sum & 3]);
        }
        write_be32(out + block, v0);
        write_be32(out + block + 4, v1);
    }
    (*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
    (*env)->ReleaseByteArrayElements(env, result, out, 0);
    return result;
}
