/*
 * Builds a RIFF/WAVE header for PCM audio as little-endian bytes. The constructors set the two
 * size fields from the PCM byte count and the format fields. toBytes writes the fields in header
 * order: chunk ids, sizes, format code 1, channels, sample rate, byte rate, block align, bits per
 * sample and data size.
 */
package com.welnovo.lib;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WavHeader {

    private char[] riffChunkId = {};
    private int riffChunkSize;
    private char[] waveFormatId = {};
    private char[] fmtChunkId = {};
    private int fmtChunkSize = 16;
    private short audioFormat = 1;
    public short channels = 1;
    public int sampleRate = 16000;
    public short bitsPerSample = 16;
    /**
     * Field initializers run in declaration order, so these use the defaults above: blockAlign =
     * 1*16/8 = 2 bytes per frame, and byteRate = 2*16000 = 32000.
     */
    private short blockAlign = (short) (channels * bitsPerSample / 8);
    private int byteRate = blockAlign * sampleRate;
    private char[] dataChunkId = {};
    private int dataSize;

    public WavHeader(int pcmAudioByteCount) {
        // In the standard layout, 36 is the size of everything between the RIFF size field and the
        // audio: 4 for the WAVE id, 24 for the fmt chunk and 8 for the data chunk header.
        riffChunkSize = pcmAudioByteCount + 36;
        dataSize = pcmAudioByteCount;
    }

    public WavHeader(int pcmAudioByteCount, short channels, int sampleRate, short bitsPerSample) {
        riffChunkSize = pcmAudioByteCount + 36;
        dataSize = pcmAudioByteCount;
        this.channels = channels;
        this.sampleRate = sampleRate;
        this.bitsPerSample = bitsPerSample;
        // These are recomputed because the initializers used the defaults; stereo 44100 Hz 16-bit
        // gives 4 and 176400.
        blockAlign = (short) (channels * bitsPerSample / 8);
        byteRate = blockAlign * sampleRate;
    }

    /**
     * Shifting left and then arithmetic-shifting right by 24 isolates each byte, lowest first, so
     * 0x12345678 is written as 78 56 34 12.
     */
    private void writeInt(ByteArrayOutputStream output, int value) throws IOException {
        byte[] buffer = new byte[4];
        buffer[3] = (byte) (value >> 24);
        buffer[2] = (byte) (value << 8 >> 24);
        buffer[1] = (byte) (value << 16 >> 24);
        buffer[0] = (byte) (value << 24 >> 24);
        output.write(buffer);
    }

    /**
     * Only the low eight bits of each char are written.
     */
    private void writeChars(ByteArrayOutputStream output, char[] value) {
        for (int i = 0; i < value.length; i++)
            output.write(value[i]);
    }

    /**
     * Writes the low two bytes of value, least significant byte first.
     */
    private void writeShort(ByteArrayOutputStream output, int value) throws IOException {
        byte[] buffer = new byte[2];
        buffer[1] = (byte) (value << 16 >> 24);
        buffer[0] = (byte) (value << 24 >> 24);
        output.write(buffer);
    }

    public byte[] toBytes() throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        writeChars(output, riffChunkId);
        writeInt(output, riffChunkSize);
        writeChars(output, waveFormatId);
        writeChars(output, fmtChunkId);
        writeInt(output, fmtChunkSize);
        writeShort(output, audioFormat);
        writeShort(output, channels);
        writeInt(output, sampleRate);
        writeInt(output, byteRate);
        writeShort(output, blockAlign);
        writeShort(output, bitsPerSample);
        writeChars(output, dataChunkId);
        writeInt(output, dataSize);
        output.flush();
        byte[] result = output.toByteArray();
        output.close();
        return result;
    }

}
