package cn.sydelia.lib.audio;

import nativelib.NativeBase;

/**
 * Holds only static native methods, so callers need no instance or state; each call goes straight
 * into native code.
 */
public class AudioUtil extends NativeBase {
    /**
     * wav 转 m4a
     */
    public static native int swConvertWav2M4a(String inPcmFile, String outFile, int bitRate) throws Exception;

    /**
     * short[] 转 byte[]
     *
     * @param shortData short[]
     * @param byteData  byte[]
     */
    public static native void shortArray2ByteArray(short[] shortData, byte[] byteData);

    /**
     * byte[] 转 short[]
     *
     * @param byteData  字节数据
     * @param shortData short 数据
     */
    public static native void byteArray2ShortArray(byte[] byteData, short[] shortData);
}
