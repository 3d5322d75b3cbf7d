/*
 * Encodes bytes to Base64 text and back, using the alphabet and pad from a Base64Dic given at
 * construction. The constructors turn the alphabet into an encode table (6-bit value to character)
 * and a 128-entry decode table (character to value). Every later call reads only these tables and
 * the pad. The Object and String entry points route to the byte[] methods, converting strings
 * through ISO-8859-1 on both sides.
 */
package com.talletra.codec.binary;

import com.talletra.codec.BinaryDecoder;
import com.talletra.codec.BinaryEncoder;
import com.talletra.codec.DecoderException;
import com.talletra.codec.EncoderException;
import com.talletra.codec.StringDecoder;
import com.talletra.codec.StringEncoder;

import java.io.UnsupportedEncodingException;

public class Base64Codec implements BinaryDecoder, BinaryEncoder, StringDecoder, StringEncoder {
    /**
     * ISO-8859-1 maps each char from U+0000 to U+00FF to one byte and back, so string calls keep
     * such chars byte for byte.
     */
    private static final String ISO_8859_1 = "ISO-8859-1";

    /**
     * Indexed by character code 0..127; the value 0xFF marks a character outside the alphabet.
     */
    private byte decodeTable[];
    private byte encodeTable[];
    private byte pad;

    private Base64Dic base64Dic;

    public Base64Codec() {
        base64Dic = new Base64Dic();
        initTableAndPad();
    }

    public Base64Codec(Base64Dic pBase64Dic) {
        this.base64Dic = pBase64Dic;
        initTableAndPad();
    }

    /**
     * Fills all 128 slots with the 0xFF sentinel, then stores each character's position; with the
     * default alphabet 'A' maps to 0 and '/' to 63.
     */
    private byte[] generateDecodeTable(String factorTable) {
        if (factorTable == null) {
            throw new NullPointerException("rawTable");
        }

        byte[] dTable= new byte[128];

        for(int i=0; i<128; i++) {
            dTable[i] = (byte) 0xFF;
        }

        for(int i=0; i<factorTable.length(); i++) {
            dTable[(byte) factorTable.charAt(i)] = (byte) i;
        }

        return dTable;
    }


    private byte[] generateEncodeTable(String factorTable) {
        if (factorTable == null) {
            throw new NullPointerException("rawTable");
        }


        byte[] eTable = new byte[factorTable.length()];

        for (int i=0; i<factorTable.length(); i++) {
            eTable[i] = (byte) factorTable.charAt(i);
        }

        return eTable;
    }

    /**
     * Both constructors must call this before any encode or decode, since the tables start null;
     * only the first char of the pad string is used.
     */
    private void initTableAndPad(){
        String factorTable = base64Dic.getFactorTable();

        pad = (byte)base64Dic.getPad().charAt(0);

        encodeTable = generateEncodeTable(factorTable);

        decodeTable = generateDecodeTable(factorTable);
    }

    @Override
    public Object decode(Object pObject) throws DecoderException {
        Object result = null;

        if (pObject == null) {
            throw new NullPointerException();
        }

        if (pObject instanceof byte[]) {
            result = decode((byte []) pObject);
        } else if (pObject instanceof String) {
            result = decode((String)pObject);
        } else {
            throw new DecoderException("Illegal type.");
        }
        return result;
    }

    @Override
    public String decode(String pStr) throws DecoderException {
        String result = null;
        if (pStr == null) {
            throw new NullPointerException();
        }

        byte [] binaryContent;
        try
        {
            binaryContent = pStr.getBytes(ISO_8859_1);
        } catch (UnsupportedEncodingException e) {
            throw new DecoderException("getBytes:", e);
        }
        byte [] decodeBuf = decode(binaryContent);
        try
        {
            result = new String(decodeBuf, ISO_8859_1);
        } catch (UnsupportedEncodingException e) {
            throw new DecoderException("new String():", e);
        }
        return result;
    }

    /**
     * Negative bytes are rejected before indexing, so the lookup stays inside the 128-entry table;
     * the pad itself is not in the alphabet and is rejected here as well.
     */
    private byte decodeChar(byte c) {
        if (c < 0 || decodeTable[c] == (byte) 0xFF) {
            throw new IllegalArgumentException("source contains a character outside the alphabet");
        }
        return decodeTable[c];
    }

    @Override
    public byte[] decode(byte[] srcBytes) {

        if (srcBytes == null) {
            throw new NullPointerException("srcBytes");
        }

        int sLen = srcBytes.length;

        if (sLen % 4 != 0) {
            throw new IllegalArgumentException("source's length must be a multiple of 4");
        }

        // Must come before the pad checks, which read srcBytes[length - 2] and would run out of
        // bounds on empty input.
        if (sLen == 0) {
            return new byte[0];
        }

        // Three bytes per quad, less one or two for padding: for "QQ==" (sLen 4) the pad at index
        // 2 gives (1 - 1) * 3 + 1 = 1 byte.
        int tmpLen = sLen / 4 * 3;
        boolean hasPad = false;
        if (srcBytes[srcBytes.length - 2] == pad) {
            tmpLen = (sLen / 4 - 1) * 3 + 1;
            hasPad = true;
        } else if (srcBytes[srcBytes.length - 1] == pad) {
            tmpLen = (sLen / 4 - 1) * 3 + 2;
            hasPad = true;
        }

        byte[] dBuf = new byte[tmpLen];

        // A padded final quad is left out of the loop and decoded after it.
        int loopTimes = hasPad ? sLen / 4 - 1 : sLen / 4;

        for (int i = 0; i < loopTimes; i++) {
            int baseIndex = i * 4;

            byte b1 = decodeChar(srcBytes[baseIndex]);
            byte b2 = decodeChar(srcBytes[baseIndex + 1]);
            byte b3 = decodeChar(srcBytes[baseIndex + 2]);
            byte b4 = decodeChar(srcBytes[baseIndex + 3]);

            // Packs four 6-bit values into 24 bits; since the values are 0..63, no sign bit is
            // set. For "TWFu" the values 19, 22, 5 and 46 give 0x4D616E, split into 77, 97, 110.
            int buffer = 0;
            buffer = buffer | b1 << 18;
            buffer = buffer | b2 << 12;
            buffer = buffer | b3 << 6;
            buffer = buffer | b4;

            dBuf[3 * i] = (byte) (buffer >> 16);
            dBuf[3 * i + 1] = (byte) ((0xFF00 & buffer) >> 8);
            dBuf[3 * i + 2] = (byte) (0xFF & buffer);
        }

        if (hasPad) {
            // Two pads: the last byte is built from the first char's six bits plus the top two
            // bits of the second, e.g. for "QQ==" 16 << 2 | 16 >> 4 = 65.
            if (srcBytes[srcBytes.length - 2] == pad) {
                byte b1 = decodeChar(srcBytes[srcBytes.length - 4]);
                byte b2 = decodeChar(srcBytes[srcBytes.length - 3]);

                dBuf[dBuf.length - 1] = (byte) (b1 << 2 | b2 >> 4);
            } else if (srcBytes[srcBytes.length - 1] == pad) {
                byte b1 = decodeChar(srcBytes[srcBytes.length - 4]);
                byte b2 = decodeChar(srcBytes[srcBytes.length - 3]);
                byte b3 = decodeChar(srcBytes[srcBytes.length - 2]);

                dBuf[dBuf.length - 2] = (byte) (b1 << 2 | b2 >> 4);
                dBuf[dBuf.length - 1] = (byte) (b2 << 4 | b3 >> 2);
            }
        }

        return dBuf;
    }

    @Override
    public Object encode(Object pObject) throws EncoderException {
        Object result = null;
        if (pObject == null) {
            throw new NullPointerException();
        }
        if (pObject instanceof byte[]) {
            result = encode((byte[])pObject);
        } else if (pObject instanceof String) {
            result = encode((String)pObject);
        } else {
            throw new EncoderException("Illegal type.");
        }
        return result;
    }

    @Override
    public String encode(String pStr) throws EncoderException {
        if (pStr == null) {
            throw new NullPointerException();
        }
        String result = null;

        byte [] binaryContent;
        try{
            binaryContent = pStr.getBytes(ISO_8859_1);
        } catch (UnsupportedEncodingException e) {
            throw new EncoderException("getBytes:", e);
        }

        byte [] encodeBuf = encode(binaryContent);

        try{
            result = new String(encodeBuf, ISO_8859_1);
        } catch (UnsupportedEncodingException e) {
            throw new EncoderException("new String():", e);
        }

        return result;
    }

    @Override
    public byte[] encode(byte[] srcBytes) {
        if (srcBytes == null) {
            throw new NullPointerException("srcBytes");
        }

        int sLen = srcBytes.length;
        // group counts full 3-byte blocks, and last holds the 0 to 2 leftover bytes, which need
        // one more 4-char block; 4 bytes give group 1, last 1, eLen 8.
        int group = sLen / 3;
        int last = sLen % 3;
        int eLen = 0;
        byte[] destBuf;

        // 如果有剩余，进行补位， 例如A，要变成QQ==
        if (last > 0) {
            eLen = (group + 1) * 4;
            destBuf = new byte[eLen];

            // sLen is at most eLen - 2 here, so the trailing pad slots are filled; earlier slots
            // filled too are overwritten by the group loop or the tail code, which is why this
            // runs first.
            for (int i = sLen; i < eLen; i++) {
                destBuf[i] = pad;
            }
        } else {
            // 说明要加密的字节数是3的整数倍
            eLen = group * 4;
            destBuf = new byte[eLen];
        }

        for (int i = 0; i < group; i++) {
            int baseIndex = i * 3;
            byte a = srcBytes[baseIndex];
            byte b = srcBytes[baseIndex + 1];
            byte c = srcBytes[baseIndex + 2];
            // Bytes are signed, so they are masked with 0xff before right shifts, and & 0x3f keeps
            // each index in 0..63; for bytes 77, 97, 110 the indices are 19, 22, 5, 46.
            byte d = encodeTable[((a & 0xff) >> 2)];
            byte e = encodeTable[((a << 4) | ((b & 0xff) >> 4)) & 0x3f];
            byte f = encodeTable[((b << 2) | ((c & 0xff) >> 6)) & 0x3f];
            byte g = encodeTable[c & 0x3f];

            destBuf[i * 4] = d;
            destBuf[i * 4 + 1] = e;
            destBuf[i * 4 + 2] = f;
            destBuf[i * 4 + 3] = g;
        }

        // One leftover byte gives two chars, from its top six bits and its low two bits shifted
        // up; the last two slots keep the pad.
        if (1 == last) {
            byte a = srcBytes[sLen - 1];

            destBuf[eLen - 4] = encodeTable[(a & 0xfc) >> 2];
            destBuf[eLen - 3] = encodeTable[((a & 0x03)) << 4];
        } else if (2 == last) {
            byte a = srcBytes[sLen - 2];
            byte b = srcBytes[sLen - 1];

            destBuf[eLen - 4] = encodeTable[(a & 0xfc) >> 2];
            destBuf[eLen - 3] = encodeTable[((a & 0x03) << 4) | (b & 0xf0) >> 4];
            destBuf[eLen - 2] = encodeTable[(b & 0x0F) << 2];
        }

        return destBuf;
    }
}
