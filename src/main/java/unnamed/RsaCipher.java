/*
 * Encrypts data with a public RSA key given as hex strings. encrypt parses the modulus and
 * exponent into an RsaContext, splits the input into chunks of byteLength - 12 bytes, pads each
 * chunk in padPkcs1Block and hands it to rsaEncryptBlock. rsaEncryptBlock converts between
 * BigNumBuffer word arrays and BigNum values to do the modular exponentiation. The powers table is
 * built on first use and shared by all later calls.
 */
package unnamed;

import java.util.Random;

public final class RsaCipher {

	private static boolean initialized;
	/**
	 * powers[n] holds 2^n for n up to 1023; powModChunks reads only powers[32], the radix of one
	 * 32-bit word.
	 */
	private static BigNum powers[];

	public RsaCipher() {
	}

	// Combines the 32-bit words of the buffer into one number
	private static BigNum powModChunks(BigNumBuffer buffer) {
		BigNum result = BigNum.ZERO;
		
		// Index 0 is the least significant word, so the loop starts at the top index and each step
		// multiplies the running total by 2^32 before adding the next word; words {5, 1} give
		// 1·2^32 + 5.
		for (int i = buffer.wordCount - 1; i >= 0; i--) {
			byte[] raw = ByteCodec.longToBytes(buffer.words.longData[i]);
			result = result.multiply(powers[32]).add(new BigNum(raw));
		}
		return result;
	}

	// Raw RSA: output = data ^ exponent mod modulus
	private static int rsaEncryptBlock(RsaContext context, ByteValue data,
			ByteValue output) {
		BigNumBuffer buff = new BigNumBuffer();
		int rcode;

		if (!initialized) {
			initialized = true;
			powers = new BigNum[1024];
			powers[0] = BigNum.ONE;
			powers[1] = new BigNum("2");
			for (int a = 2; a < 1024; a++) {
				powers[a] = powers[a - 1].multiply(powers[1]);
			}
		}
		
		rcode = BigNumMath.readBinary(buff, data);
		if (rcode != 0) {
			return rcode;
		}
		
		// Input not smaller than the modulus is rejected with -1024, because reducing it mod the
		// modulus would change the value.
		if (BigNumMath.compare(buff, context.modulus) >= 0) {
			return -1024;
		}
		
		BigNum temp1 = powModChunks(buff);
		BigNum temp2 = powModChunks(context.exponent);
		BigNum temp3 = powModChunks(context.modulus);
		
		BigNum rem = temp1.modPow(temp2, temp3);
		
		// The result is left-padded with zeros to a multiple of 4 bytes and packed four bytes into
		// the low half of each long. The first (most significant) bytes go to the highest index,
		// matching the order powModChunks reads. A 5-byte result gives 2 words, with 3 leading
		// zero bytes.
		byte[] raw = rem.toByteArray();
		buff = new BigNumBuffer();
		buff.sign = 1;
		buff.wordCount = (raw.length + 4 - 1) / 4;
		buff.words.longData = new long[buff.wordCount];
		
		byte[] arr = new byte[buff.wordCount << 2];
		ByteUtils.fill(arr, (byte) 0);
		System.arraycopy(raw, 0, arr, (buff.wordCount << 2) - raw.length, raw.length);
		byte[] arr2 = new byte[8];
		for (int c = 0, b = buff.wordCount - 1; b >= 0; b--) {
			for (int a = 0; a < 8; a++) {
				if (a < 4) {
					arr2[a] = 0;
				} else {
					arr2[a] = arr[c++];
				}
			}
			buff.words.longData[b] = ByteCodec.bytesToLong(arr2);
		}
		
		if (rcode != 0) {
			return rcode;
		}
		BigNumMath.writeBinary(buff, output);
		return 0;
	}

	// PKCS#1 v1.5 type 2 padding, then encryption of the padded block
	private static int padPkcs1Block(RsaContext context, int mode, int size,
			int offset, byte buff[], ByteValue output) {
		Random randgen;
		int i;
		int i2;
		int byteLen;
		byteLen = context.byteLength;
		output.data = new byte[context.byteLength];
		i2 = 0;
		
		switch (context.padType) {
		case 0:
			// Padding needs 11 bytes: 0, 2, at least eight nonzero random bytes, and a 0
			// separator. With byteLength 128 and size 100 that is 2 + 25 + 1 + 100 = 128.
			if (size < 0 || (size + 11) > byteLen) {
				return -1024;
			}
			
			i2 = 0;
			i = (byteLen - 3) - size;
			output.data[i2++] = 0;
			output.data[i2++] = 2;
			randgen = new Random();
			for (; i-- > 0;) {
				do {
					// Random bytes are redrawn until nonzero, so the first 0 after them marks
					// where the data starts.
					output.data[i2] = (byte) randgen.nextInt();
				} while (output.data[i2] == 0);
				i2++;
			}
			
			output.data[i2++] = 0;
			for (int b = offset; b < offset + size; b++) {
				output.data[i2++] = buff[b];
			}
			
			// The padded block is copied into its own holder, so rsaEncryptBlock reads from a
			// different object than the output it writes.
			ByteValue tempValue = new ByteValue();
			tempValue.data = new byte[context.byteLength];
			System.arraycopy(output.data, 0, tempValue.data, 0,
					output.data.length);
			return rsaEncryptBlock(context, tempValue, output);
			
		// Any padType other than 0 returns -1040.
		default:
			return -1040;
		}
	}

	public static int encrypt(ByteValue encrypted, byte data[], String modulus,
			String exponent) {
		RsaContext value = new RsaContext();
		int encryptedChunks = 0;
		int rcode;

		// Return codes are 2 for a null argument, 6 or 7 for a modulus or exponent that does not
		// parse, 8 for a padding or encryption failure, and 0 on success. Only success sets
		// encrypted.data.
		if (data == null || modulus == null || exponent == null)
			return 2;

		value.padType = 0;
		rcode = BigNumMath.readString(value.modulus, 16, modulus);
		if (rcode != 0) {
			return 6;
		}
		
		rcode = BigNumMath.readString(value.exponent, 16, exponent);
		if (rcode != 0) {
			return 7;
		}
		
		// The key size is the modulus bit length rounded up to whole bytes; 1024 bits give 128.
		value.byteLength = BigNumMath.bitLength(value.modulus) + 7 >> 3;

		byte[] data2;
		ByteValue byteval = new ByteValue();
		
		int dataLength = data.length;		
		// Each chunk carries byteLength - 12 bytes, one byte under the padding limit, and the
		// chunk count is rounded up. With a 128-byte key and 300 bytes of data, chunks hold 116
		// bytes: 2 full chunks plus 68 bytes make 3 chunks and 384 bytes of output.
		encryptedChunks = dataLength / (value.byteLength - 12);
		
		if (dataLength % (value.byteLength - 12) != 0) {
			encryptedChunks++;
		}
		
		data2 = new byte[encryptedChunks * value.byteLength];
		
		if (dataLength < value.byteLength - 12) {
			rcode = padPkcs1Block(value, 0, dataLength, 0, data, byteval);
			if (rcode != 0) {
				return 8;
			}
			
			System.arraycopy(byteval.data, 0, data2, 0, value.byteLength);
		} else {
			for (int j = 0; j < encryptedChunks; j++) {
				int k = value.byteLength - 12;
				if (j == encryptedChunks - 1) {
					// The last chunk takes whatever remains: 300 - 2·116 = 68 in the example
					// above.
					k = dataLength - (j * (value.byteLength - 12));
				}
				
				rcode = padPkcs1Block(value, 0, k, j
						* (value.byteLength - 12), data, byteval);
				
				if (rcode != 0) {
					return 8;
				}
				
				System.arraycopy(byteval.data, 0, data2, j * value.byteLength,
						value.byteLength);
			}

		}
		encrypted.data = data2;
		return 0;
	}

}
