/*
 * Converts between bytes and standard Base64 text, using the + and / alphabet and = padding. A
 * static block fills two lookup tables once: ENCODE_TABLE maps values 0–63 to characters, and
 * DECODE_TABLE maps ASCII codes back, with 0xFF marking characters outside the alphabet. encode
 * writes whole four-character groups and pads the last one. decode strips whitespace, requires a
 * multiple of four characters, checks every character and returns null on any malformed input
 * instead of throwing.
 */
package com.galnovio.wonderfie.payment.channel.alipay;

/**
 * base64转码
 * 
 */
public final class Base64 {

	private static final char[] ENCODE_TABLE;
	private static final byte[] DECODE_TABLE;

	// initialize tables
	static {
		// decoding table
		DECODE_TABLE = new byte[128];
		for (int i = 0; i < DECODE_TABLE.length; i++) {
			// Every entry starts as 0xFF, so isBase64Char rejects every code not assigned below.
			DECODE_TABLE[i] = (byte) 0xFF;
		}
		for (int i = 'Z'; i >= 'A'; i--) {
			// Example: 'C' maps to 2, 'c' to 28 and '2' to 54.
			DECODE_TABLE[i] = (byte) (i - 'A');
		}
		for (int i = 'z'; i >= 'a'; i--) {
			DECODE_TABLE[i] = (byte) (i - 'a' + 26);
		}
		for (int i = '9'; i >= '0'; i--) {
			DECODE_TABLE[i] = (byte) (i - '0' + 52);
		}
		DECODE_TABLE['+'] = 62;
		DECODE_TABLE['/'] = 63;

		// encoding table
		ENCODE_TABLE = new char[64];
		for (int i = 0; i <= 25; i++) {
			ENCODE_TABLE[i] = (char) ('A' + i);
		}
		for (int i = 26, j = 0; i <= 51; i++, j++) {
			ENCODE_TABLE[i] = (char) ('a' + j);
		}
		for (int i = 52, j = 0; i <= 61; i++, j++) {
			ENCODE_TABLE[i] = (char) ('0' + j);
		}
		ENCODE_TABLE[62] = '+';
		ENCODE_TABLE[63] = '/';
	}

	/**
	 * Encodes byte[] into a Base64 string
	 * 
	 * @param input
	 *            byte[] to encode
	 * @return a Base64 string
	 */
	public static String encode(byte[] input) {
		final String output;
		if (input == null) {
			output = null;
		} else {
			// The length is counted in bits. Each full 24 bits (3 bytes) becomes 4 characters, and
			// a remainder of 8 or 16 bits adds one padded group. Example: 5 bytes are 40 bits,
			// giving one full group plus 16 bits, so oLen is 4 + 4 = 8.
			int iLen = input.length * 8;
			if (iLen == 0) {
				// Empty input gives "", while null input gives null.
				output = "";
			} else {
				int oDataLen = (iLen / 24) * 4;
				int oLen = oDataLen + (iLen % 24 != 0 ? 4 : 0);
				char outBuffer[] = new char[oLen];
				byte byte0, byte1, byte2, byte3, byte4, byte5, byte6, byte7;
				int i = 0, ptr = 0;
				for (; i < iLen / 24; i++) {
					byte0 = input[ptr++];
					byte1 = input[ptr++];
					byte2 = input[ptr++];
					byte3 = (byte) (byte1 & 0x0F);
					byte4 = (byte) (byte0 & 0x03);
					// Java's >> on a negative byte copies in sign bits. The XOR clears them,
					// leaving only the original top 6 bits. Example: byte0 = 0xFF (−1) shifted
					// right by 2 is still −1, and ^ 0xC0 then yields 0x3F, which is 63.
					byte5 = ((byte0 & 0x80) == 0 ? (byte) (byte0 >> 2)
							: (byte) ((byte0 >> 2) ^ 0xc0));
					byte6 = ((byte1 & 0x80) == 0 ? (byte) (byte1 >> 4)
							: (byte) ((byte1 >> 4) ^ 0xf0));
					byte7 = ((byte2 & 0x80) == 0 ? (byte) (byte2 >> 6)
							: (byte) ((byte2 >> 6) ^ 0xfc));
					outBuffer[(i * 4)] = ENCODE_TABLE[byte5];
					// Character 1 combines the low 2 bits of byte0 with the top 4 bits of byte1.
					// Character 2 combines the low 4 bits of byte1 with the top 2 bits of byte2.
					// Character 3 is the low 6 bits of byte2.
					outBuffer[(i * 4) + 1] = ENCODE_TABLE[(byte4 << 4) | byte6];
					outBuffer[(i * 4) + 2] = ENCODE_TABLE[(byte3 << 2) | byte7];
					outBuffer[(i * 4) + 3] = ENCODE_TABLE[byte2 & 0x3f];
				}

				// After the loop, ptr points at the first unused byte and i at the next output
				// group.
				switch (iLen % 24) {
				case 8: // one character left
					byte0 = input[ptr];
					byte4 = (byte) (byte0 & 0x03); // emit 6 bits
					byte5 = ((byte0 & 0x80) == 0 ? (byte) (byte0 >> 2)
							: (byte) ((byte0 >> 2) ^ 0xc0));
					outBuffer[(i * 4)] = ENCODE_TABLE[byte5];
					// A single leftover byte yields two characters plus "==". Example: the byte
					// 0x4D encodes as "TQ==", since its top 6 bits are 19 and its low 2 bits
					// shifted up are 16.
					outBuffer[(i * 4) + 1] = ENCODE_TABLE[byte4 << 4];
					outBuffer[(i * 4) + 2] = '=';
					outBuffer[(i * 4) + 3] = '=';
					break;

				case 16: // two characters left
					byte0 = input[ptr++];
					byte1 = input[ptr];
					byte3 = (byte) (byte1 & 0x0F);
					byte4 = (byte) (byte0 & 0x03);
					byte5 = ((byte0 & 0x80) == 0 ? (byte) (byte0 >> 2)
							: (byte) ((byte0 >> 2) ^ 0xc0));
					byte6 = ((byte1 & 0x80) == 0 ? (byte) (byte1 >> 4)
							: (byte) ((byte1 >> 4) ^ 0xf0));
					outBuffer[(i * 4)] = ENCODE_TABLE[byte5];
					outBuffer[(i * 4) + 1] = ENCODE_TABLE[(byte4 << 4) | byte6];
					// Two leftover bytes yield three characters plus one "=". The low 4 bits of
					// byte1 are shifted into the top of the last 6-bit value.
					outBuffer[(i * 4) + 2] = ENCODE_TABLE[byte3 << 2];
					outBuffer[(i * 4) + 3] = '=';
					break;
				}
				output = new String(outBuffer);
			}
		}
		return output;
	}

	private static boolean isPadding(char octect) {
		return (octect == '=');
	}

	private static boolean isBase64Char(char octect) {
		// Characters at 128 or above are rejected before indexing, so the 128-entry table is never
		// read out of range.
		return (octect < 128 && (DECODE_TABLE[octect] != (byte) 0xFF));
	}

	/**
	 * Decodes Base64 data into octects
	 * 
	 * @param data
	 *            Base64 String
	 * @return Array containing decoded data.
	 */
	public static byte[] decode(String data) {
		final byte[] out;
		if (data == null) {
			out = null;
		} else {
			char[] idata = data.toCharArray();
			// remove white space
			int n = 0;
			if (idata != null) {
				for (char ch : idata) {
					// Spaces, tabs, CR and LF are removed in place. n counts the kept characters,
					// and anything in idata beyond n is ignored from here on.
					if (!(ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t')) {
						idata[n++] = ch;
					}
				}
			}
			// After whitespace removal the length must be a multiple of 4, otherwise the result is
			// null. For example, "TQ=" fails.
			if ((n%4) != 0) {
				out = null;
			} else {
				// oLen assumes no padding. Padded endings return a shorter copy below instead.
				int quadCount = n / 4;
				int oLen = (n / 4) * 3;

				// Empty or whitespace-only input gives an empty array, not null.
				if (oLen == 0) {
					out = new byte[0];
				} else {
					out = new byte[oLen];
					n = 0;
					int i = 0, ptr = 0;
					// all groups but the last one
					while ((i < quadCount - 1)) {
						char ch0 = idata[ptr++];
						if (!isBase64Char(ch0)) {
							return null;
						}

						char ch1 = idata[ptr++];
						if (!isBase64Char(ch1)) {
							return null;
						}

						char ch2 = idata[ptr++];
						if (!isBase64Char(ch2)) {
							return null;
						}

						char ch3 = idata[ptr++];
						if (!isBase64Char(ch3)) {
							return null;
						}

						byte byte0 = DECODE_TABLE[ch0];
						byte byte1 = DECODE_TABLE[ch1];
						byte byte2 = DECODE_TABLE[ch2];
						byte byte3 = DECODE_TABLE[ch3];

						// Four 6-bit values combine into three bytes. Table values are 0–63, so
						// these shifts never bring in sign bits.
						out[n++] = (byte) (byte0 << 2 | byte1 >> 4);
						out[n++] = (byte) ((byte1 & 0xf) << 4 | (byte2 >> 2) & 0xf);
						out[n++] = (byte) (byte2 << 6 | byte3);
						i++;
					}

					char ch0 = idata[ptr++];
					if (!isBase64Char(ch0)) {
						return null;
					}

					char ch1 = idata[ptr++];
					if (!isBase64Char(ch1)) {
						return null;
					}

					byte byte0 = DECODE_TABLE[ch0];
					byte byte1 = DECODE_TABLE[ch1];

					char ch2 = idata[ptr++];
					char ch3 = idata[ptr++];
					if (isBase64Char(ch2) && isBase64Char(ch3)) {
						byte byte2 = DECODE_TABLE[ch2];
						byte byte3 = DECODE_TABLE[ch3];

						out[n++] = (byte) (byte0 << 2 | byte1 >> 4);
						out[n++] = (byte) ((byte1 & 0xf) << 4 | (byte2 >> 2) & 0xf);
						out[n++] = (byte) (byte3 | byte2 << 6);
					} else if (isPadding(ch2) && isPadding(ch3)) {
						// With "==", the last group holds one byte, so the low 4 bits of the
						// second character must be zero. "TQ==" passes (Q is 16) and decodes to
						// 0x4D, while "TR==" returns null.
						if ((byte1 & 0xf) != 0) {
							return null;
						}
						// n equals i*3 here, so the final byte is written right after the bytes
						// copied from the full groups.
						byte[] tmp = new byte[i * 3 + 1];
						System.arraycopy(out, 0, tmp, 0, i * 3);
						tmp[n++] = (byte) (byte0 << 2 | byte1 >> 4);
						return tmp;
					} else if (!isPadding(ch2) && isPadding(ch3)) {
						byte byte2 = DECODE_TABLE[ch2];
						// With a single "=", the last group holds two bytes, so the low 2 bits of
						// the third character must be zero.
						if ((byte2 & 3) != 0) {
							return null;
						}
						byte[] tmp = new byte[i * 3 + 2];
						System.arraycopy(out, 0, tmp, 0, i * 3);
						tmp[n++] = (byte) (byte0 << 2 | byte1 >> 4);
						tmp[n++] = (byte) ((byte1 & 0xf) << 4 | (byte2 >> 2) & 0xf);
						return tmp;
					} else {
						// Any other ending, such as "=" followed by an alphabet character, is
						// rejected.
						return null;
					}
				}
			}
		}

		return out;
	}
}
